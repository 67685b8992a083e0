/*
 * Serializable pair of board name and course id in public fields, sorted case-sensitively by
 * board_name.
 */
package com.lanlaza.android.learn.model.boardlist;

import java.io.Serializable;

public class BoardLists  implements Serializable,   Comparable<BoardLists> {
public String board_name;

public String course_id;
    @Override
    public int compareTo(BoardLists another) {
        return this.board_name.compareTo(another.board_name);
    }
}
