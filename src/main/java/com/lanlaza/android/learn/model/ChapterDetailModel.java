/*
 * A serializable chapter record with integer correct, incorrect and not-attempted counts, short
 * and full names, and an id.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class ChapterDetailModel implements Serializable {
    public int correct;
    public int incorrect;
    public int notattempted;
    public String chapter;
    public String chapter_fullname;
    public String chapter_id;

}
