/*
 * Wraps one subject name and sorts by it in case-sensitive String order; a null name throws on
 * compare.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class SubjectNameModel implements Serializable, Comparable<SubjectNameModel> {
    public String subject_name;


    @Override
    public int compareTo(SubjectNameModel compare) {
        return this.subject_name.compareTo(compare.subject_name);
    }
}
