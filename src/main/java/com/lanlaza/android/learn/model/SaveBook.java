/*
 * Carries one saved book choice for a user, board, standard and subject. The constructor sets
 * every field, and there are no setters, so the values can only be read back through the getters.
 */
package com.lanlaza.android.learn.model;

/**
 * The board and book a user chose for a subject. book_xml and name_path hold quoted,
 * comma-separated lists such as "'a.xml','b.xml'". mode is "online" or "offline".
 */
public class SaveBook {

    /**
     * Takes nine String parameters by position, so a swapped pair still compiles; callers must
     * follow the declared order.
     */
    public SaveBook(String user_name, String board_name, String standard_name, String subject_name, String choose_board_name,
                    String choose_book_name, String book_xml, String name_path, String mode) {
        this.user_name = user_name;
        this.board_name = board_name;
        this.standard_name = standard_name;
        this.subject_name = subject_name;
        this.choose_board_name = choose_board_name;
        this.choose_book_name = choose_book_name;
        this.book_xml = book_xml;
        this.name_path = name_path;
        this.mode = mode;
    }

    String user_name;
    String board_name;
    String standard_name;
    String subject_name;
    String choose_board_name;
    String choose_book_name;
    /**
     * Stored exactly as given; nothing here splits or unquotes the list, so that is left to
     * whoever reads it.
     */
    String book_xml;
    String name_path;
    String mode;

    public String getUser_name() {
        return user_name;
    }

    public String getBoard_name() {
        return board_name;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getChoose_board_name() {
        return choose_board_name;
    }

    public String getChoose_book_name() {
        return choose_book_name;
    }

    public String getBook_xml() {
        return book_xml;
    }

    public String getName_path() {
        return name_path;
    }

    public String getMode() {
        return mode;
    }
}
