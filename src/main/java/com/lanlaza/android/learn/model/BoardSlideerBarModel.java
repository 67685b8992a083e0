/*
 * A mutable pair of a board name and a selection flag that starts false.
 */
package com.lanlaza.android.learn.model;

public class BoardSlideerBarModel {

    public String BoardName;
    public boolean selected=false;

    public BoardSlideerBarModel(){

    }
}
