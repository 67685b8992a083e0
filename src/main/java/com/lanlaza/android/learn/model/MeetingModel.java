/*
 * Pairs a meeting title with a file value, both package-private Strings behind getters and
 * setters.
 */
package com.lanlaza.android.learn.model;

public class MeetingModel {


    /**
     * Sets both fields at once, while the no-argument form below leaves both null for the setters
     * to fill.
     */
    public MeetingModel(String meeting_title,String meeting_file) {
       this.meeting_title=meeting_title;
       this.meeting_file=meeting_file;

    }

    public MeetingModel() {

    }

    String meeting_title;
    String meeting_file;

    public String getMeeting_title() {
        return meeting_title;
    }

    public void setMeeting_title(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getMeeting_file() {
        return meeting_file;
    }

    public void setMeeting_file(String meeting_file) {
        this.meeting_file = meeting_file;
    }
}
