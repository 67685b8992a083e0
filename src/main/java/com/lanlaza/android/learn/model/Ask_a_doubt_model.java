package com.lanlaza.android.learn.model;

/**
 * An answered doubt: the question and answer texts (HTML) with the standard, subject and chapter
 * they belong to.
 */
public class Ask_a_doubt_model {

    String question_text;
    String standard;
    String subject;
    String chapter;
    String answer_text;

    public String getQuestion_text() {
        return question_text;
    }

    public String getStandard() {
        return standard;
    }

    public String getSubject() {
        return subject;
    }

    public String getChapter() {
        return chapter;
    }

    public String getAnswer_text() {
        return answer_text;
    }
}
