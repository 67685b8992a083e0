/*
 * Pairs a video id with a position, both kept as Strings.
 */
package com.lanlaza.android.learn.model;

public class Resume_video_table {

    public Resume_video_table() {


    }

    /**
     * The position is text, so resuming at a numeric offset means parsing it first. The
     * no-argument constructor leaves both fields null.
     */
    public Resume_video_table (String video_id,String video_pos) {
        this.video_id=video_id;
        this.video_pos=video_pos;

    }
    String video_id;
    String video_pos;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public void setVideo_pos(String video_pos) {
        this.video_pos = video_pos;
    }
}
