/*
 * Groups board, standard, subject and chapter names with their ids. Only standard_id is an int
 * (default 0); the other ids are Strings.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class LookUpTableModel implements Serializable {
    public String board_name;
    public String standard_name;
    public String subject_name;
    public String chapter_name;
    public String board_id;
    public int standard_id;
    public String subject_id;
    public String chapter_id;

}
