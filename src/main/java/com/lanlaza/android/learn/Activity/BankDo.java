/*
 * Holds four string fields that Gson fills from a payment-details JSON object, matched by the key
 * names declared in KeyAbstract and exposed through getters only, with no setters.
 */
package com.lanlaza.android.learn.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlaza.android.learn.api.KeyAbstract;

/**
 * Gson model for the payment gateway details returned by getPaymentDetails.
 */
public class BankDo {
    @SerializedName(KeyAbstract.key_live_key)
    @Expose
    private String live_key;
    @SerializedName(KeyAbstract.key_secret_key)
    @Expose
    private String secret;
    @SerializedName(KeyAbstract.key_email)
    @Expose
    private String emailId;
    @SerializedName(KeyAbstract.key_mobile_number)
    @Expose
    private String mobile_number;

    public String getLive_key() {
        return live_key;
    }

    public String getSecret() {
        return secret;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
