/*
 * Holds a description, a features string and a selection flag, and sorts by description.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class PracticeSubjectList implements Serializable, Comparable<PracticeSubjectList> {

    public PracticeSubjectList() {

    }

    public String description;
    public String features;
    public boolean isselected = false;

    @Override
    public int compareTo(PracticeSubjectList compare) {
        // Uses case-sensitive String order, so "Zoo" sorts before "apple", and a null description
        // throws.
        return this.description.compareTo(compare.description);
    }
}
