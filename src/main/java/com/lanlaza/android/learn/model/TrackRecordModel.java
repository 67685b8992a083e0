/*
 * Holds one record's user, content, date, ids and answer tallies as Strings, with syncstatus and
 * defaultorcustom as ints defaulting to 0.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class TrackRecordModel implements Serializable {
    public String user_name;
    public String content_id;
    public String date;
    public String record_id;
    public String subject_id;
    public String chapter_id;
    public String correct;
    public String incorrect;
    public String notattempted;
    public int syncstatus;
    public int defaultorcustom;
}
