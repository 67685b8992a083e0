package com.lanlaza.android.learn.model;

/**
 * A practice subject offered to a user for a board and standard. standard_name is read as a public
 * field, the others through getters.
 */
public class PracticeSubjectNameList {

    public PracticeSubjectNameList(String standard_name, String subject_name, String board_name, String user_name) {
        this.standard_name = standard_name;
        this.subject_name = subject_name;
        this.board_name = board_name;
        this.user_name = user_name;
    }

    public String standard_name;
    String subject_name;
    String board_name;
    String user_name;

    public String getSubject_name() {
        return subject_name;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getUser_name() {
        return user_name;
    }
}
