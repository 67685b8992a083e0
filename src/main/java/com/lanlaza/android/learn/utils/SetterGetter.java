/*
 * Static strings shared by every caller in the process, starting empty.
 */
package com.lanlaza.android.learn.utils;

public class SetterGetter {

    public static String subjectname = "";
    public static String comefrom = "";
}
