/*
 * Holds a date with correct, incorrect, not-attempted and score values, all Strings that callers
 * must parse for arithmetic.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class TrackRecordPerformanceAnalysisModel implements Serializable {
    public TrackRecordPerformanceAnalysisModel() {
    }
    public String date;
    public String correct;
    public String incorrect;
    public String notattempted;
    public String score;

}
