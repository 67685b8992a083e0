package com.lanlaza.android.learn.model;

/**
 * A branch shown on the branch grid: its name and the id sent on to the next screen.
 */
public class BranchName {

    String branch_name;
    String branch_id;

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }
}
