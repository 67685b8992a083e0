/*
 * Describes one subscription entry from JSON, with Gson filling the annotated fields from keys
 * such as standard_name, board_name, valid_till and is_lifetime. validTillnumber carries no
 * @SerializedName or @Expose and is read and written through its own accessors. Entries sort by
 * standardCode, so a sorted list groups entries by that code.
 */
package com.lanlaza.android.learn.model.subscriptionlistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSubscriptionList implements Comparable<UserSubscriptionList> {

    @SerializedName("standard_name")
    @Expose
    private String standardName;

    @SerializedName("subject_code")
    @Expose
    private String subjectCode;

    /**
     * is_allowed and is_lifetime are boxed Integers, so an absent key leaves them null, and
     * unboxing such a getter's result into an int throws NullPointerException.
     */
    @SerializedName("is_allowed")
    @Expose
    private Integer isAllowed;

    @SerializedName("board_name")
    @Expose
    private String boardName;

    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("base_folder")
    @Expose
    private String baseFolder;

    /**
     * Public as well as having accessors, and the only key compareTo uses.
     */
    @SerializedName("standard_code")
    @Expose
    public String standardCode;

    private String validTillnumber;


    @SerializedName("is_lifetime")
    @Expose
    private Integer isLifetime;


    public String getValidTillnumber() {
        return validTillnumber;
    }

    public void setValidTillnumber(String validTillnumber) {
        this.validTillnumber = validTillnumber;
    }

    public Integer getIsLifetime() {
        return isLifetime;
    }

    public void setIsLifetime(Integer isLifetime) {
        this.isLifetime = isLifetime;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public Integer getIsAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(Integer isAllowed) {
        this.isAllowed = isAllowed;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getBaseFolder() {
        return baseFolder;
    }

    public void setBaseFolder(String baseFolder) {
        this.baseFolder = baseFolder;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Compares standardCode strings character by character, so "10" sorts before "9" because '1'
     * precedes '9'; a null standardCode on either side throws NullPointerException.
     */
    @Override
    public int compareTo(UserSubscriptionList another) {
        return this.standardCode.compareTo(another.standardCode);
    }
}
