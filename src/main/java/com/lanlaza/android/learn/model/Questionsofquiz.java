/*
 * Holds one stored practice question in public, mutable fields that the constructor fills in a
 * single call. Getters exist only for standard, chapter name, subject, board and user; every other
 * value is read as a field.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

/**
 * A stored practice question: the same question fields as QuestionsofQuizModel plus the subject,
 * board and user it was taken under. Serializable because lists of them are intent extras.
 */
public class Questionsofquiz implements Serializable {

    /**
     * All eighteen parameters are positional, and all but time are Strings, so swapping two
     * neighbouring String arguments still compiles. Callers must follow the declared order
     * exactly.
     */
    public Questionsofquiz(String standard, String chapter_id, String chapter_name, String correct, String image_url, String marked,
                           String option1, String option2, String option3, String option4, String option5, String question,
                           String question_orig, String solution, int time, String subject_name, String board_name, String user_name) {
        this.standard = standard;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.correct = correct;
        this.image_url = image_url;
        this.marked = marked;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.question = question;
        this.question_orig = question_orig;
        this.solution = solution;
        this.time = time;
        this.subject_name = subject_name;
        this.board_name = board_name;
        this.user_name = user_name;
    }

    public String standard;
    public String chapter_id;
    public String chapter_name;
    public String correct;
    public String image_url;
    public String marked;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String question;
    public String question_orig;
    public String solution;
    /**
     * Seconds spent as a plain int, unlike the String fields around it.
     */
    public int time;
    public String subject_name;
    public String board_name;
    public String user_name;

    public String getStandard() {
        return standard;
    }

    public String getChapter_name() {
        return chapter_name;
    }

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
