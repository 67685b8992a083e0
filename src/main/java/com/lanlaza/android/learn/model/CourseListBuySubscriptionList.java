/*
 * Carries one subscription offer as plain public String fields and orders offers by standard_code.
 */
package com.lanlaza.android.learn.model;

import java.io.Serializable;

public class CourseListBuySubscriptionList implements Serializable, Comparable<CourseListBuySubscriptionList>  {
    public String description;
    public String board_name;
    public String standard_name;
    public String price;
    public String price_2;
    public String price_description;
    public String validity;
    public String extend_days;
    public String course_id;
    /**
     * Starts as the empty string, so an item never given a code still compares without a null
     * receiver and sorts before any non-empty code.
     */
    public String standard_code = "";
    public String subject_code;
    public String price_description_2;

    @Override
    public int compareTo(CourseListBuySubscriptionList compareCount) {
        return this.standard_code.compareTo(compareCount.standard_code);
    }
}
