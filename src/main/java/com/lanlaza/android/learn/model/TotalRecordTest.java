/*
 * Pairs a subject and a category with an int score.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class TotalRecordTest implements Serializable {
    public String Subject;
    public String category;
    public int score;

}
