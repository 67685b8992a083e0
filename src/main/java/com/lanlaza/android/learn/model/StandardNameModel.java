/*
 * Wraps one standard name and sorts by it in case-sensitive String order; a null name throws on
 * compare.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class StandardNameModel implements Serializable, Comparable<StandardNameModel> {
    public String standard_name;


    @Override
    public int compareTo(StandardNameModel compare) {
        return this.standard_name.compareTo(compare.standard_name);
    }
}
