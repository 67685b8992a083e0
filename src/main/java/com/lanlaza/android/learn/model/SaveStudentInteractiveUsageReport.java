/*
 * Records one usage entry: where the content sits (board, standard, subject, chapter, book), who
 * used it, module counts, a watched percentage, a mode, a server-update marker and a random id.
 * Every value is a String with a getter and setter, and no field is checked or converted. The full
 * constructor fills all fourteen fields at once, while the empty one leaves them null for the
 * setters.
 */
package com.lanlaza.android.learn.model;

public class SaveStudentInteractiveUsageReport {

    String standard_name;
    String subject_name;
    String chapter_name;
    String media_name;
    /**
     * The counts are text, and comparing them as Strings puts "12" before "9", so parse them
     * before doing arithmetic or numeric sorting.
     */
    String total_module_count;
    String interactive_module_count;
    /**
     * Also text, with no range check, so any value a caller passes, including one above 100, is
     * kept.
     */
    String video_watched_percentage;
    String board_name;
    String user_name;
    String book_name;
    String book_board_name;
    String mode;
    String interactive_usage_updated_on_server;
    String random_id;

    /**
     * random_id comes first among the arguments even though its field is declared last; the other
     * thirteen follow field order. With fourteen String parameters, a swap at a call site still
     * compiles, so callers must match this order exactly.
     */
    public SaveStudentInteractiveUsageReport (String random_id,String standard_name, String subject_name, String chapter_name, String media_name, String total_module_count, String interactive_module_count, String video_watched_percentage, String board_name, String user_name, String book_name, String book_board_name, String mode, String interactive_usage_updated_on_server) {

        this.standard_name=standard_name;
        this.subject_name=subject_name;
        this.chapter_name=chapter_name;
        this.media_name=media_name;
        this.total_module_count=total_module_count;
        this.interactive_module_count=interactive_module_count;
        this.video_watched_percentage=video_watched_percentage;
        this.board_name=board_name;
        this.user_name=user_name;
        this.book_name=book_name;
        this.book_board_name=book_board_name;
        this.mode=mode;
        this.interactive_usage_updated_on_server=interactive_usage_updated_on_server;
        this.random_id=random_id;


    }

    /**
     * Used when the object is filled field by field. Until then every getter returns null.
     */
    public SaveStudentInteractiveUsageReport() {

    }

    /**
     * random_id is never generated here. It holds whatever the caller supplied, or null after the
     * empty constructor.
     */
    public String getRandom_id() {
        return random_id;
    }

    public void setRandom_id(String random_id) {
        this.random_id = random_id;
    }

    /**
     * Returns the stored marker unchanged; only the constructor and this setter ever assign it.
     */
    public String getInteractive_usage_updated_on_server() {
        return interactive_usage_updated_on_server;
    }

    public void setInteractive_usage_updated_on_server(String interactive_usage_updated_on_server) {
        this.interactive_usage_updated_on_server = interactive_usage_updated_on_server;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    public String getBook_board_name() {
        return book_board_name;
    }

    public void setBook_board_name(String book_board_name) {
        this.book_board_name = book_board_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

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

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getTotal_module_count() {
        return total_module_count;
    }

    public void setTotal_module_count(String total_module_count) {
        this.total_module_count = total_module_count;
    }

    public String getInteractive_module_count() {
        return interactive_module_count;
    }

    public void setInteractive_module_count(String interactive_module_count) {
        this.interactive_module_count = interactive_module_count;
    }

    public String getVideo_watched_percentage() {
        return video_watched_percentage;
    }

    public void setVideo_watched_percentage(String video_watched_percentage) {
        this.video_watched_percentage = video_watched_percentage;
    }
}
