/*
 * A serializable chapter row whose counts are strings; its natural order follows the chapter name.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class ChapterBarDataProgressCardModel implements Serializable, Comparable<ChapterBarDataProgressCardModel> {
    public ChapterBarDataProgressCardModel(){

    }
    public String correct;
    public String incorrect;
    public String notattempted;
    public String chapter;
    public String chapter_id;



    @Override
    public int compareTo(ChapterBarDataProgressCardModel o) {
        // Orders by chapter text, case-sensitively and character by character. A null chapter
        // throws, and the counts play no part.
        return chapter.compareTo(o.chapter);
    }
}
