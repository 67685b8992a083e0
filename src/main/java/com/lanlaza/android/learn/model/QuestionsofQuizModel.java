/*
 * Holds one question with up to five options, its solution, correct answer, chapter, image url and
 * marked value as Strings, plus an int time.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class QuestionsofQuizModel implements Serializable {

    public QuestionsofQuizModel() {

    }

    /**
     * Defaults to 0 when never assigned. The unit is not fixed here.
     */
    public int time;
    public String question;
    public String question_orig;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String solution;
    public String correct;
    public String chapter_id;
    public String chapter_name;
    public String image_url;
    public String marked;

}
