package com.lanlaza.android.learn.model;

import java.io.Serializable;

/**
 * One point of a usage chart: a date (or month) and the time spent on it. It is Serializable
 * because lists of them are passed in fragment arguments.
 */
public class SaveApplicationUsageData implements Serializable {

    String date;
    String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
