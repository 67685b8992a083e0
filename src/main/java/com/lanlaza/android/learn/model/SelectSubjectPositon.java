package com.lanlaza.android.learn.model;

/**
 * One subject found in the offline content folder: the subject code and the board folder it was
 * found under.
 */
public class SelectSubjectPositon {

    String subject_code;
    String board_name;

    public String getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }
}
