/*
 * Links a user, board and standard to a content path string. All four are package-private Strings
 * behind getters and setters.
 */
package com.lanlaza.android.learn.model;

public class OfflineContentPathClass {

    /**
     * Takes Strings in the order user, board, standard, path. Swapped arguments still compile, so
     * call sites must keep that order.
     */
    public OfflineContentPathClass(String user_name,String board_name,String standard_name,String content_path) {
        this.user_name=user_name;
        this.board_name=board_name;
        this.standard_name=standard_name;
        this.content_path=content_path;

    }

    /**
     * Leaves every field null until the setters run.
     */
    public OfflineContentPathClass() {

    }

    String user_name;
    String board_name;
    String standard_name;
    String content_path;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getContent_path() {
        return content_path;
    }

    public void setContent_path(String content_path) {
        this.content_path = content_path;
    }
}
