/*
 * Groups correct, incorrect and not-attempted tallies with a username and chapter id, every field
 * a String.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class TrackRecordPerformanceModel implements Serializable {
    public TrackRecordPerformanceModel() {
    }

    public String correct;
    public String incorrect;
    public String notattempted;
    public String username;
    public String chapter_id;

}
