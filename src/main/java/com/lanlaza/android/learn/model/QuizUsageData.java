package com.lanlaza.android.learn.model;

/**
 * Time spent on one quiz. date is "yyyy-MM-dd" and time is the elapsed milliseconds as a String.
 */
public class QuizUsageData {

    public QuizUsageData(String random_id, String username, String date, String time) {
        this.random_id = random_id;
        this.username = username;
        this.date = date;
        this.time = time;
    }

    String random_id;
    String username;
    String date;
    String time;

    public String getRandom_id() {
        return random_id;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
