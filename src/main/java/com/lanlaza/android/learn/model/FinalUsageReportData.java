package com.lanlaza.android.learn.model;

/**
 * A summed usage percentage for one subject key, with the number it is averaged over.
 */
public class FinalUsageReportData {

    String subject_name;
    double percentage;
    double average;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }
}
