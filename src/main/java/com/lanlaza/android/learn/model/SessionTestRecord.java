/*
 * Plain record of one answered test question: the constructor copies twelve strings into public
 * fields, and four getters read back the class, status, board and user.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

/**
 * One answered question of a stored practice test. status is "correct", "incorrect" or
 * "not_attempted". Serializable because lists of them are intent extras.
 */
public class SessionTestRecord implements Serializable {

    /**
     * Arguments map one-to-one, in this order, onto the fields of the same name; nothing is
     * checked, so null or empty strings are stored as given.
     */
    public SessionTestRecord(String standard, String uranswer, String correct, String solution, String chapters, String chapter_name,
                             String ifincorrect, String page_no, String chapter_id, String status, String board_name, String user_name) {
        this.standard = standard;
        this.uranswer = uranswer;
        this.correct = correct;
        this.solution = solution;
        this.chapters = chapters;
        this.chapter_name = chapter_name;
        this.ifincorrect = ifincorrect;
        this.page_no = page_no;
        this.chapter_id = chapter_id;
        this.status = status;
        this.board_name = board_name;
        this.user_name = user_name;
    }

    /**
     * Fields are public, so callers can read or change them directly as well as through the
     * getters below.
     */
    public String standard;
    public String uranswer;
    public String correct;
    public String solution;
    public String chapters;
    public String chapter_name;
    public String ifincorrect;
    public String page_no;
    public String chapter_id;
    public String status;
    public String board_name;
    public String user_name;

    public String getStandard() {
        return standard;
    }

    public String getStatus() {
        return status;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getUser_name() {
        return user_name;
    }
}
