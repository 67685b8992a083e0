/*
 * Holds one course record that Gson reads from JSON. Each field is bound to the snake_case key
 * named in its @SerializedName. @Expose keeps the field in use when Gson is configured to skip
 * unannotated fields. Every value, prices and day counts included, stays a String, so any
 * arithmetic on them needs parsing first.
 */
package com.lanlaza.android.learn.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseDo {

    @SerializedName("board_name")
    @Expose
    private String board_name;
    @SerializedName("standard_name")
    @Expose
    private String standard_name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_2")
    @Expose
    private String price_2;

    @SerializedName("price_description")
    @Expose

    private String price_description;
    @SerializedName("web_code")
    @Expose
    private String web_code;
    /**
     * The day count arrives as text and must be parsed to be used as a number. A missing JSON key
     * leaves it null rather than zero.
     */
    @SerializedName("subscription_days")
    @Expose
    private String subscription_days;
    /**
     * Kept as the raw text from the discounts key; nothing here turns it into amounts or
     * percentages.
     */
    @SerializedName("discounts")
    @Expose
    private String discounts;
    /**
     * The id is a String, so comparing two ids compares characters rather than numbers.
     */
    @SerializedName("course_id")
    @Expose
    private String course_id;

    /**
     * Gson can build instances through this no-argument constructor. Every field stays null until
     * a matching JSON key fills it.
     */
    public CourseDo() {

    }

    public String getPrice_2() {
        return price_2;
    }

    public void setPrice_2(String price_2) {
        this.price_2 = price_2;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_description() {
        return price_description;
    }

    public void setPrice_description(String price_description) {
        this.price_description = price_description;
    }

    public String getWeb_code() {
        return web_code;
    }

    public void setWeb_code(String web_code) {
        this.web_code = web_code;
    }

    public String getSubscription_days() {
        return subscription_days;
    }

    public void setSubscription_days(String subscription_days) {
        this.subscription_days = subscription_days;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
