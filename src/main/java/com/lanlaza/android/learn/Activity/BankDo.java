package com.lanlaza.android.learn.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the payment gateway details. Each field's JSON key is set by SerializedName.
 */
public class BankDo {
    @SerializedName("live_key")
    @Expose
    private String live_key;
    @SerializedName("secret_key")
    @Expose
    private String secret;
    @SerializedName("email")
    @Expose
    private String emailId;
    @SerializedName("mobile_number")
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
