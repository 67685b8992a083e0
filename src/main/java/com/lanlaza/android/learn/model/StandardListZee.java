package com.lanlaza.android.learn.model;

/**
 * A standard that can be picked for an access code: its name and id.
 */
public class StandardListZee {

    String standard_name;
    String standard_id;

    public String getStandard_name() {
        return standard_name;
    }

    public String getStandard_id() {
        return standard_id;
    }
}
