/*
 * Holds a finished lecture's image, video URL, name, topic and start date-time as plain strings,
 * read and written through getters and setters.
 */
package com.lanlaza.android.learn.model;

public class CompletedVideo {

    /*
        To get and set data
    */
    String lecture_video_image;
    String lecture_video_url;
    String lecture_name;
    String lecture_topic;
    /**
     * The start date and time stays unparsed text, and no format is checked here.
     */
    String lecture_start_date_and_time;

    /**
     * The arguments map in order onto the five fields and are stored unchanged, with the start
     * date-time last.
     */
    public CompletedVideo(String lecture_video_image, String lecture_video_url,
                          String lecture_name, String lecture_topic,String lecture_start_date_and_time) {
        this.lecture_video_image = lecture_video_image;
        this.lecture_video_url = lecture_video_url;
        this.lecture_name = lecture_name;
        this.lecture_topic = lecture_topic;
        this.lecture_start_date_and_time=lecture_start_date_and_time;
    }

    /**
     * Leaves all five fields null for filling through setters.
     */
    public CompletedVideo(){

    }

    public String getLecture_video_image() {
        return lecture_video_image;
    }

    public void setLecture_video_image(String lecture_video_image) {
        this.lecture_video_image = lecture_video_image;
    }

    public String getLecture_video_url() {
        return lecture_video_url;
    }

    public void setLecture_video_url(String lecture_video_url) {
        this.lecture_video_url = lecture_video_url;
    }

    public String getLecture_name() {
        return lecture_name;
    }

    public void setLecture_name(String lecture_name) {
        this.lecture_name = lecture_name;
    }


    public String getLecture_topic() {
        return lecture_topic;
    }

    public void setLecture_topic(String lecture_topic) {
        this.lecture_topic = lecture_topic;
    }


    public String getLecture_start_date_and_time() {
        return lecture_start_date_and_time;
    }

    public void setLecture_start_date_and_time(String lecture_start_date_and_time) {
        this.lecture_start_date_and_time = lecture_start_date_and_time;
    }

}
