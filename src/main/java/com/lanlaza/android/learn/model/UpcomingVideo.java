/*
 * Describes one lecture by image, video url, name, topic and start date-time, all Strings behind
 * getters and setters.
 */
package com.lanlaza.android.learn.model;

public class UpcomingVideo {


    /**
     * Takes five String arguments in the order image, url, name, topic, start. A swap still
     * compiles, so call sites must follow this order.
     */
    public UpcomingVideo(String lecture_video_image, String lecture_video_url, String lecture_name, String lecture_topic, String lecture_start_date_and_time) {
        this.lecture_video_image = lecture_video_image;
        this.lecture_video_url=lecture_video_url;
        this.lecture_name=lecture_name;
        this.lecture_topic=lecture_topic;
        this.lecture_start_date_and_time=lecture_start_date_and_time;
    }

    /**
     * Leaves all five fields null.
     */
    public UpcomingVideo() {

    }

    String lecture_video_image;
    String lecture_video_url;
    String lecture_name;
    String lecture_topic;
    /**
     * The start date and time is kept as raw text and nothing here parses or validates it, so
     * sorting by it compares characters, not times.
     */
    String lecture_start_date_and_time;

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
