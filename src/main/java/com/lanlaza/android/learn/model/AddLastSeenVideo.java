/*
 * Holds one watched video's URLs, its standard, subject, chapter, module and board, the owner,
 * thumbnail corner and coordinate values, and the last play position, all as strings. equals and
 * hashCode look only at the standard, subject, chapter, module and board names. Two records for
 * the same module are therefore equal even if their URLs, user or play position differ. In a
 * HashSet, or as a HashMap key, a second record for the same module counts as a duplicate of the
 * first.
 */
package com.lanlaza.android.learn.model;

public class AddLastSeenVideo {
    String video_url;
    String standard_name;
    String subject_name;
    String chapter_name;
    String module_name;
    String board_name;
    String video_id;
    String language_url;
    String end_url;
    String user_name;
    String thumbnail_url;
    String bottom_left;
    String bottom_right;
    String top_left;
    String top_right;
    String x_coordinate;
    String y_coordinate;
    String size;
    /**
     * Kept as text like every other field; the class never parses or checks it.
     */
    String last_play_position;

    /**
     * Each argument is stored as given, in field order, with no checks. The five name fields must
     * still be non-null before hashCode is called.
     */
    public AddLastSeenVideo(String video_url, String standard_name, String subject_name, String chapter_name, String module_name,
                            String board_name, String video_id, String language_url, String end_url, String user_name, String thumbnail_url,
                            String bottom_left, String bottom_right, String top_left, String top_right,
                            String x_coordinate, String y_coordinate, String size, String last_play_position) {
        this.video_url = video_url;
        this.standard_name = standard_name;
        this.subject_name = subject_name;
        this.chapter_name = chapter_name;
        this.module_name = module_name;
        this.board_name = board_name;
        this.video_id = video_id;
        this.language_url = language_url;
        this.end_url = end_url;
        this.user_name = user_name;
        this.thumbnail_url = thumbnail_url;
        this.bottom_left = bottom_left;
        this.bottom_right = bottom_right;
        this.top_left = top_left;
        this.top_right = top_right;
        this.x_coordinate = x_coordinate;
        this.y_coordinate = y_coordinate;
        this.size = size;
        this.last_play_position = last_play_position;
    }

    /**
     * Leaves every field null. Set the five name fields before hashing or comparing the object.
     */
    public AddLastSeenVideo() {

    }

    public String getLast_play_position() {
        return last_play_position;
    }

    public void setLast_play_position(String last_play_position) {
        this.last_play_position = last_play_position;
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

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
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

    public void setEnd_url(String end_url) {
        this.end_url = end_url;
    }

    public String getEnd_url() {
        return this.end_url;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17 and 31 combination over exactly the fields equals compares, so equal
        // objects hash alike. For example, if each field's hashCode were 1, the value goes 17,
        // 528, 16369, 507440, 15730641, 487649872. Real string hashes can overflow and wrap
        // silently. A null in any of the five fields throws NullPointerException.
        int strings = 17;
        strings = 31 * strings + standard_name.hashCode();
        strings = 31 * strings + subject_name.hashCode();
        strings = 31 * strings + chapter_name.hashCode();
        strings = 31 * strings + module_name.hashCode();
        strings = 31 * strings + board_name.hashCode();
        return strings;

    }

    @Override
    public boolean equals(Object obj) {

        // The same reference is equal without comparing any fields.
        if (obj == this) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(obj instanceof AddLastSeenVideo)) {
            return false;
        }

        boolean value = false;
        AddLastSeenVideo user = (AddLastSeenVideo) obj;

        // All five names must match exactly, with case counted; video_id, user_name, the URLs and
        // last_play_position are ignored. A null name on the other object throws
        // NullPointerException, while a null on this one just gives false.
        if (user.standard_name.equals(standard_name) && user.subject_name.equals(subject_name) &&
                user.chapter_name.equals(chapter_name) && user.module_name.equals(module_name) && user.board_name.equals(board_name)) {
            value = true;
        }
        return value;
    }
}
