/*
 * Records one usage entry whose fields are set only by the constructor and read through getters.
 * SmartSchoolHomeFragment keeps only the entries matching the stored user, board and standard,
 * ignoring case, and sums their times per date.
 */
package com.lanlaza.android.learn.model;

/**
 * Time spent in one visit of a subject ("m:ss"), with the date, the place in the course and the
 * owner. app_usage_updated_on_server is "0" until the row has been sent, then "1".
 */
public class SaveStudentAppUsageDesc {

    /**
     * Nine positional String parameters, so callers must keep the declared order; a swapped pair
     * still compiles.
     */
    public SaveStudentAppUsageDesc(String random_id, String date, String time, String subject, String standard, String board_name, String user_name, String book_name, String app_usage_updated_on_server) {
        this.random_id = random_id;
        this.date = date;
        this.time = time;
        this.subject = subject;
        this.standard = standard;
        this.board_name = board_name;
        this.user_name = user_name;
        this.book_name = book_name;
        this.app_usage_updated_on_server = app_usage_updated_on_server;
    }

    String random_id;
    String date;
    String time;
    String subject;
    String standard;
    String board_name;
    String user_name;
    String book_name;
    /**
     * Has no setter, so recording that an entry has been sent means building a new instance with
     * "1".
     */
    String app_usage_updated_on_server;

    public String getRandom_id() {
        return random_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }

    public String getStandard() {
        return standard;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getApp_usage_updated_on_server() {
        return app_usage_updated_on_server;
    }
}
