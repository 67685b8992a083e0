/*
 * Holds one subscription entry that Gson maps from snake_case JSON keys into camelCase fields,
 * each with a getter and setter. The lifetime and allowed values are boxed Integers, so an absent
 * key yields null rather than 0, and unboxing such a value into an int throws
 * NullPointerException. Entries compare against UserSubscriptionList objects, not against each
 * other, using the standard code of each side.
 */
package com.lanlaza.android.learn.model;

import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineUserList implements Comparable<UserSubscriptionList> {

    /**
     * @return The isLifetime
     */
    public Integer getIsLifetime() {
        // Returns the boxed value as is, so a caller comparing it with an int must handle null
        // first.
        return isLifetime;
    }

    /**
     * @param isLifetime The is_lifetime
     */
    public void setIsLifetime(Integer isLifetime) {
        this.isLifetime = isLifetime;
    }

    /**
     * @return The validTill
     */
    public String getValidTill() {
        // Returned as the raw string from the valid_till key; no date parsing happens here.
        return validTill;
    }

    /**
     * @param validTill The valid_till
     */
    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }


    /**
     * @return The isAllowed
     */
    public Integer getIsAllowed() {
        return isAllowed;
    }

    /**
     * @param isAllowed The is_allowed
     */
    public void setIsAllowed(Integer isAllowed) {
        this.isAllowed = isAllowed;
    }

    /**
     * This field sits between accessors, but Gson binds fields by annotation, so its position in
     * the class has no effect on mapping.
     */
    @SerializedName("board_name")
    @Expose
    private String boardName;

    /**
     * @param boardName The board_name
     */
    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }


    /**
     * @return The standardName
     */
    public String getStandardName() {
        return standardName;
    }

    /**
     * @param standardName The standard_name
     */
    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    /**
     * @return The boardName
     */
    public String getBoardName() {
        return boardName;
    }

    @SerializedName("standard_name")
    @Expose
    private String standardName;


    /**
     * @return The baseFolder
     */
    public String getBaseFolder() {
        return baseFolder;
    }

    /**
     * @param baseFolder The base_folder
     */
    public void setBaseFolder(String baseFolder) {
        // Stores the folder string unchanged, with no check that such a folder exists.
        this.baseFolder = baseFolder;
    }

    @SerializedName("is_lifetime")
    @Expose
    private Integer isLifetime;
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("is_allowed")
    @Expose
    private Integer isAllowed;
    @SerializedName("base_folder")
    @Expose
    private String baseFolder;
    @SerializedName("standard_code")
    @Expose
    private String standardCode;
    @SerializedName("subject_code")
    @Expose
    private String subjectCode;

    /**
     * @return The standardCode
     */
    public String getStandardCode() {
        return standardCode;
    }

    /**
     * @param standardCode The standard_code
     */
    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    /**
     * @return The subjectCode
     */
    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * @param subjectCode The subject_code
     */
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }


    @Override
    public int compareTo(UserSubscriptionList compareCount) {
        // Compares this entry's standardCode with the other object's standardCode in String order,
        // so "10" sorts before "9" because '1' precedes '9'. A null standardCode on this side
        // throws NullPointerException.
        return this.standardCode.compareTo(compareCount.standardCode);
    }
}
