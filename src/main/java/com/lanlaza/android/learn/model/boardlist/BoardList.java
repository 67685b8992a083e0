/*
 * Holds one board entry read from JSON; Gson maps board_name, base_folder, subject_code,
 * standard_name and standard_code onto the private fields, and entries sort by board name.
 */
package com.lanlaza.android.learn.model.boardlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardList implements Comparable<BoardList> {

    @SerializedName("board_name")
    @Expose

   private String boardName;
    @SerializedName("base_folder")
    @Expose

    private String baseFolder;
    @SerializedName("subject_code")
    @Expose

    private String subject_code;

    @SerializedName("standard_name")
    @Expose
    private String standard_name;

    @SerializedName("standard_code")
    @Expose
    private String standard_code;


    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBaseFolder() {
        return baseFolder;
    }

    public void setBaseFolder(String baseFolder) {
        this.baseFolder = baseFolder;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getStandard_code() {
        return standard_code;
    }

    public void setStandard_code(String standard_code) {
        this.standard_code = standard_code;
    }

    /**
     * Orders entries by boardName using String.compareTo, which is case-sensitive and goes by
     * character codes, so "CBSE" sorts before "ICSE" but "cbse" sorts after it; a null boardName
     * on either side throws NullPointerException.
     */
    @Override
    public int compareTo(BoardList another) {
        return this.boardName.compareTo(another.boardName);
    }
}
