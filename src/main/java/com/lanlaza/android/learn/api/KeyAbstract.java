/*
 * Holds string constants shared by the networking code: form field names, action values and the
 * endpoint URLs that RequestAPI puts in its Retrofit annotations. Annotation arguments must be
 * compile-time constants, so each one is a static final String literal.
 */
package com.lanlaza.android.learn.api;

public class KeyAbstract {

    public static final String key_batch_name = "batch_name";
    public static final String key_zee_branch_name = "branch_name";
    public static final String key_batch_id = "batch_id";
    public static final String key_branch_id = "branch_id";
    public static final String key_secret_key = "secret_key";
    public static final String key_live_key = "live_key";
    public static final String key_price = "price";
    public static final String key_price_2 = "price_2";
    public static final String key_price_description = "price_description";
    public static final String key_discounts = "discounts";
    /**
     * API_NEW_WHITELABEL and API_NEW hold the same URL, so the branch, batch and payment requests
     * all post to one endpoint and differ only in their form fields.
     */
    public final static String API_NEW_WHITELABEL = "https://www.learnportal.example/app/white_lable/whitelable.php";
    /**
     * API_NEW_STANDARD is the one different URL, and only requestGetStandard uses it.
     */
    public final static String API_NEW_STANDARD = "https://www.learnportal.example/app/white_lable/grid_data/api_webservice.php";
    public final static String API_NEW = "https://www.learnportal.example/app/white_lable/whitelable.php";
    /**
     * Name of the form field that every RequestAPI method sends first; the ACTION_ strings below
     * are values for it, picked by the caller.
     */
    public final static String key_action = "action";
    public final static String ACTION_GET_ALL_BATCHES = "get_list_of_batches";
    public final static String ACTION_GET_ALL_BRANCHES = "get_list_of_branches_with_batches";
    public final static String ACTION_GET_PAYMENT_DETAILS = "get_payment_details_new";
    public final static String key_customer_name ="customer_name";
    public final static String key_standard_name="standard_name";
    public final static String key_board_name="board_name";
    public final static String ACTION_FETCH_CLIENT_COURSES = "fetch_client_courses";
    public final static String key_student_id = "student_id";
    public final static String key_course_id = "course_id";
    public final static String key_response = "response";
    public final static String key_web_code = "web_code";
    public final static String key_description = "description";
    public final static String key_subscription_days = "subscription_days";
    public final static String key_email="email";
    public final static String key_mobile_number="mobile_number";


}
