package com.lanlaza.android.learn.model;

/**
 * An activity note waiting to be sent: what was studied (standard, subject, chapter, video), for
 * how long, and on which board.
 */
public class SaveStudentDesc {

    public SaveStudentDesc(String standard_name, String subject_name, String chapter_name, String video_name, String time, String board_name) {
        this.standard_name = standard_name;
        this.subject_name = subject_name;
        this.chapter_name = chapter_name;
        this.video_name = video_name;
        this.time = time;
        this.board_name = board_name;
    }

    String standard_name;
    String subject_name;
    String chapter_name;
    String video_name;
    String time;
    String board_name;

    public String getStandard_name() {
        return standard_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getTime() {
        return time;
    }

    public String getBoard_name() {
        return board_name;
    }
}
