/*
 * Holds a chapter name, a score String, a numeric suggestion and its text. Ordering uses only the
 * chapter name and ignores the suggestion value.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class SuggestionModel implements Serializable, Comparable<SuggestionModel> {
    public String chapter_name;
    public String score;
    public double suggestion;
    public String suggestion_text;

    @Override
    public int compareTo(SuggestionModel compare) {

        return this.chapter_name.compareTo(compare.chapter_name);
    }
}
