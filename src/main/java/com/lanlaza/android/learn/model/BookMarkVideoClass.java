/*
 * Holds a bookmarked video's id, thumbnail and URL parts, corner and coordinate values, size,
 * selection marker, course position and user name, all as strings. There is no equals or hashCode,
 * so collections compare instances by identity. Two bookmarks with the same video_id are separate
 * entries in a set, unlike AddLastSeenVideo.
 */
package com.lanlaza.android.learn.model;

public class BookMarkVideoClass {
    String thumbnail_url;
    String bottom_left;
    String bottom_right;
    String top_left;
    String top_right;
    String x_coordinate;
    String y_coordinate;
    /**
     * Stored as text like the coordinates; the class never parses it.
     */
    String size;
    String video_id;
    String language_url;
    String end_url;
    /**
     * Selection is kept as a String, not a boolean. Nothing here limits its values, so callers
     * must agree on the text they use.
     */
    String is_selected;
    String subject_name;
    String chapter_name;
    String module_name;
    String user_name;

    /**
     * Leaves every field null so the object can be filled through setters.
     */
    public BookMarkVideoClass() {
    }

    /**
     * The parameter order differs from the field order. It runs: video_id, thumbnail_url, the four
     * corners, the coordinates, size, language_url, end_url, is_selected, then subject, chapter,
     * module and user name. All are Strings stored without checks, so swapped arguments compile
     * and go unnoticed.
     */
    public BookMarkVideoClass(String video_id, String thumbnail_url, String bottom_left, String bottom_right, String top_left, String top_right,
                              String x_coordinate, String y_coordinate, String size, String language_url, String end_url, String is_selected,
                              String subject_name, String chapter_name, String module_name, String user_name) {
        this.video_id = video_id;
        this.thumbnail_url = thumbnail_url;
        this.bottom_left = bottom_left;
        this.bottom_right = bottom_right;
        this.top_left = top_left;
        this.top_right = top_right;
        this.x_coordinate = x_coordinate;
        this.y_coordinate = y_coordinate;
        this.size = size;
        this.language_url = language_url;
        this.end_url = end_url;
        this.is_selected = is_selected;
        this.subject_name = subject_name;
        this.chapter_name = chapter_name;
        this.module_name = module_name;
        this.user_name = user_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getBottom_left() {
        return bottom_left;
    }

    public void setBottom_left(String bottom_left) {
        this.bottom_left = bottom_left;
    }

    public String getBottom_right() {
        return bottom_right;
    }

    public void setBottom_right(String bottom_right) {
        this.bottom_right = bottom_right;
    }

    public String getTop_left() {
        return top_left;
    }

    public void setTop_left(String top_left) {
        this.top_left = top_left;
    }

    public String getTop_right() {
        return top_right;
    }

    public void setTop_right(String top_right) {
        this.top_right = top_right;
    }

    public String getX_coordinate() {
        return x_coordinate;
    }

    public void setX_coordinate(String x_coordinate) {
        this.x_coordinate = x_coordinate;
    }

    public String getY_coordinate() {
        return y_coordinate;
    }

    public void setY_coordinate(String y_coordinate) {
        this.y_coordinate = y_coordinate;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getLanguage_url() {
        return language_url;
    }

    public void setLanguage_url(String language_url) {
        this.language_url = language_url;
    }

    public String getEnd_url() {
        return end_url;
    }

    public void setEnd_url(String end_url) {
        this.end_url = end_url;
    }

    /**
     * Returns the stored text as is, or null if it was never set.
     */
    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
