/*
 * A Gson model for a batch response. Each field binds to the JSON key named in its SerializedName
 * annotation, and Expose includes it both when reading and when writing JSON. The key message maps
 * to the course list and branch_name maps to zee_branch_name, so field names differ from the JSON
 * keys.
 */
package com.lanlaza.android.learn.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BatchDo {
    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("batch_id")
    @Expose
    private String batch_id;
    @SerializedName("message")
    @Expose
    private ArrayList<CourseDo> courseData = new ArrayList<CourseDo>();

    @SerializedName("branch_id")
    @Expose
    private String branch_id;

    @SerializedName("branch_name")
    @Expose
    private String zee_branch_name;

    @SerializedName("response")
    @Expose
    private String response;

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public ArrayList<CourseDo> getCourseData() {
        return courseData;
    }

    public void setCourseData(ArrayList<CourseDo> courseData) {
        this.courseData = courseData;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getZee_branch_name() {
        return zee_branch_name;
    }

    public void setZee_branch_name(String zee_branch_name) {
        this.zee_branch_name = zee_branch_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }
}
