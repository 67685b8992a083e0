/*
 * Links a book name and an xml string to a board name; it can be filled through the constructor or
 * the setters.
 */
package com.lanlaza.android.learn.model;

public class ChooseBookList {

    String board_name;
    String xml;
    String book_name;

    public ChooseBookList() {
    }

    /**
     * The arguments go board, xml, book. All three are Strings, so a swapped order is not caught
     * when compiling.
     */
    public ChooseBookList(String board_name, String xml, String book_name) {
        this.board_name = board_name;
        this.xml = xml;
        this.book_name = book_name;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
}
