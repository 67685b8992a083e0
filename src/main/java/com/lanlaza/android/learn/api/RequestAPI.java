/*
 * Declares the form-encoded POST calls that Retrofit turns into HTTP requests for standards,
 * branches, batches and payment details. Each @POST holds a full URL, which Retrofit uses in place
 * of any base URL, and each @Field name comes from KeyAbstract. The returned Call objects send
 * nothing until the caller runs execute or enqueue.
 */
package com.lanlaza.android.learn.api;

import com.lanlaza.android.learn.Activity.BankDo;
import com.lanlaza.android.learn.model.BatchDo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestAPI {

    /**
     * The only call whose reply is read as a single BatchDo rather than a list.
     */
    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW_STANDARD)
    Call<BatchDo> requestGetStandard(@Field(KeyAbstract.key_action) String action, @Field(KeyAbstract.key_customer_name) String key_customer_name);

    /**
     * Same endpoint and fields as requestGetBranchList; the two differ only in name.
     */
    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW_WHITELABEL)
    Call<List<BatchDo>> requestBranchListZee(@Field(KeyAbstract.key_action) String action, @Field(KeyAbstract.key_customer_name) String key_customer_name);

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW_WHITELABEL)
    Call<List<BatchDo>> requestGetBranchList(@Field(KeyAbstract.key_action) String action, @Field(KeyAbstract.key_customer_name) String customerName);

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW_WHITELABEL)
    Call<List<BatchDo>> requestGetBatches(@Field(KeyAbstract.key_action) String action, @Field(KeyAbstract.key_branch_id) String branchId, @Field(KeyAbstract.key_customer_name) String customerName);

    @FormUrlEncoded
    @POST(KeyAbstract.API_NEW)
    Call<List<BankDo>> getPaymentDetails(@Field(KeyAbstract.key_action) String action, @Field(KeyAbstract.key_student_id) String studentId, @Field(KeyAbstract.key_customer_name) String customerName);
}
