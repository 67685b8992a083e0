/*
 * Wraps the user_subscription_list array of a JSON response, which Gson fills into the list.
 */
package com.lanlaza.android.learn.model.subscriptionlistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionModel {

    /**
     * Starts as an empty list, so a response lacking this key leaves it empty rather than null.
     */
    @SerializedName("user_subscription_list")
    @Expose
    private List<UserSubscriptionList> userSubscriptionList = new ArrayList<UserSubscriptionList>();

    public List<UserSubscriptionList> getUserSubscriptionList() {
        return userSubscriptionList;
    }

    public void setUserSubscriptionList(List<UserSubscriptionList> userSubscriptionList) {
        this.userSubscriptionList = userSubscriptionList;
    }
}
