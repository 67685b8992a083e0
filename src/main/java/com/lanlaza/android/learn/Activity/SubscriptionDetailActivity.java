/*
 * Shows the details of one course subscription, passed in through the launching Intent, and lets
 * the user pay for it by chaining server calls through Volley callbacks. The submit button reads
 * an optional discount code and asks the server for an order. The order's id, amount and currency
 * open Razorpay checkout, which reports back through onPaymentSuccess (capture the signature, then
 * record the payment) or onPaymentError (report the order as cancelled). A second chain fetches a
 * transaction id, gets a checksum, runs a Paytm transaction, saves its tracking id and then
 * refreshes the stored subscription before restarting the menu screen. Order, amount and
 * transaction values live in fields so later callbacks can reuse what earlier replies set, and
 * each request shows a non-cancelable progress dialog that its reply or error handler dismisses.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PaymentResultWithDataListener so that the Checkout opened from this activity delivers
 * its result to onPaymentSuccess or onPaymentError. The four setup methods overridden below are
 * run in a fixed order by onCreate.
 */
public class SubscriptionDetailActivity extends BaseActivity implements ActivitySetup,PaymentResultWithDataListener{
    RelativeLayout buylayout;
    /**
     * Copied from Intent extras in initialize. The price is both shown and sent as the requested
     * order amount, and validity is shown and later sent with the recorded Razorpay payment.
     */
    String board_name,standard_name,price,
            price_off, description, validity,extend_days;
    TextView txtheading;
    RippleView rectback;

    TextView txtboard_standard,txtoffer_price,txtprice,txtpricevalidity,txtvalidity,txtextenddays,txtdesciption;
    EditText edtdist_id;
    Button btnsubmit;

    /**
     * Filled from the order reply in GetOrderId. final_amount is read again when the payment is
     * recorded, so it must be set before checkout finishes.
     */
    String final_amount;
    String currency;
    String order_id;

    /**
     * transaction_id is set either by parseresponse or by the Paytm success callback, and it is
     * the value SaveTransactionDetail posts. payment_type and amount hold values from the Paytm
     * reply.
     */
    String transaction_id = "";
    String payment_type = "";
    String amount = "";

    /**
     * course_id is replaced in initialize by the Intent extra. partner_id starts as an empty
     * string and stays non-null, because submit replaces it with the typed code or with an empty
     * string.
     */
    String course_id = "";
    String partner_id = "";
    /**
     * standard_code comes from the Intent. It is both the fallback header label and the standard
     * sent with the payment record, while standrd_name_for_subscription is the standard name with
     * its ordinal suffixes removed.
     */
    String standard_code,standrd_name_for_subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // referView must run before initialize, since initialize writes text to and attaches
        // listeners on the views it looks up. Reversing the order would dereference null view
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_detail_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        buylayout= (RelativeLayout) findViewById(R.id.buylayout);
        txtheading= (TextView) findViewById(R.id.txtheading);
        rectback= (RippleView) findViewById(R.id.rectback);

        txtboard_standard= (TextView) findViewById(R.id.txtboard_standard);
        txtprice= (TextView) findViewById(R.id.txtprice);
        txtoffer_price= (TextView) findViewById(R.id.txtoffer_price);
        txtpricevalidity= (TextView) findViewById(R.id.txtpricevalidity);
        txtdesciption= (TextView) findViewById(R.id.txtdesciption);
        txtvalidity= (TextView) findViewById(R.id.txtvalidity);
        txtextenddays= (TextView) findViewById(R.id.txtextenddays);
        edtdist_id= (EditText) findViewById(R.id.edtdist_id);
        btnsubmit= (Button) findViewById(R.id.btnsubmit);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Subscription Details");

        // Extras are read as strings, and a missing extra gives null. Because standard_name and
        // board_name are dereferenced below, the launching screen must supply both of them.
        course_id= getIntent().getStringExtra("course_id");
        board_name=getIntent().getStringExtra("board_name");
        standard_name=getIntent().getStringExtra("standard_name");
        price= getIntent().getStringExtra("price");
        price_off=getIntent().getStringExtra("price_off");
        description=getIntent().getStringExtra("description");
        validity=getIntent().getStringExtra("validity");
        extend_days=getIntent().getStringExtra("extend_days");

        standard_code=getIntent().getStringExtra("standard_code");

        // strip ordinal suffixes ("1st", "2nd", ...) to get the bare standard number
        standrd_name_for_subscription=standard_name.replaceAll("st","")
                .replaceAll("nd","").replaceAll("rd","")
                .replaceAll("th","");
        Log.i("standard_code",standard_code);

        // Both price views show the same listed price from the Intent, prefixed with a rupee
        // label.
        txtprice.setText("Rs. "+price);
        txtpricevalidity.setText("Rs. "+price);
        txtdesciption.setText(description);
        txtvalidity.setText("Validity: "+validity+" Day(s)");
        txtextenddays.setText("Extend Subscription to : "+extend_days);

        // Turns the stripped name into a number for RomanNumerals. For example, "10th" becomes
        // "10" and then 10. A name that still holds other text, such as "Class 10", fails
        // Integer.valueOf and drops to the catch.
        try
        {
            // A board equal to CBSE, ignoring case, is labelled with the INDIA prefix in place of
            // its own name. Any other board name is shown as it is.
            if(board_name.equalsIgnoreCase("CBSE"))
            {
                txtboard_standard.setText("INDIA " + RomanNumerals(Integer.valueOf(standrd_name_for_subscription)));
            }
            else
            {
                txtboard_standard.setText(board_name+" "+RomanNumerals(Integer.valueOf(standrd_name_for_subscription)));
            }

        }
        catch (NumberFormatException e)
        {
            // The fallback keeps the same board rule but shows the raw standard_code, so the
            // header is still filled when the name is not a plain number.
            e.printStackTrace();
            if(board_name.equalsIgnoreCase("CBSE"))
            {
                txtboard_standard.setText("INDIA " + standard_code);
            }
            else
            {
                txtboard_standard.setText(board_name+" "+standard_code);
            }
        }


        // The back ripple acts like the system back key and simply leaves this screen.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

      btnsubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // getText never gives null here, so an empty box sets partner_id to an empty string.
              // The order request then sends an empty discount_code rather than leaving the field
              // out.
              String str_edtdist_id= edtdist_id.getText().toString();
              if(!str_edtdist_id.isEmpty())
              {
                  partner_id=str_edtdist_id;
              }
              else
              {
                  partner_id="";
              }

              // The connectivity check runs before any dialog is shown. When offline, only a toast
              // appears and no order is created on the server.
              if(BaseActivity.isNetworkAvailable(getApplicationContext()))
              {
                  GetOrderId();
              }
              else
              {
                  Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
              }

          }
      });

    }

    /**
     * Starts the Razorpay path. It posts the course, discount code, listed price and user details,
     * and expects JSON with id, amount and currency. It stores these in the fields and opens
     * checkout with them. The amount used later comes from this reply, so final_amount may differ
     * from the price that was sent.
     */
    private void GetOrderId()
    {
        hideKeyboard();
        // The user cannot dismiss this dialog, so it stays until one of the callbacks below
        // dismisses it. This holds the user on this screen while the order is pending.
        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/white_lable/razorpay_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {


                        // The progress dialog is dismissed only inside this non-null branch,
                        // before the reply is parsed, so a parse failure still clears it.
                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            try
                            {
                                // A non-JSON body or a missing id, amount or currency key throws
                                // JSONException. The catch shows the same server message as a
                                // network failure, and checkout is not opened.
                                JSONObject jsonObject=new JSONObject(s);

                                order_id=jsonObject.getString("id");
                                final_amount=jsonObject.getString("amount");
                                currency=jsonObject.getString("currency");

                                // The values are passed as arguments and also kept in the fields,
                                // because sendPaymentstatus later reads final_amount from the
                                // field rather than from checkout.
                                startPayment(order_id,final_amount,currency);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                showSnakebar("There is some problem at our server");
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the request body, so course_id, partner_id and
                // price are read at send time rather than when GetOrderId is called.
                Map<String, String> params = new HashMap<String, String>();
                // The action field selects the operation on this endpoint. sendCaptureSignature
                // posts to the same URL with a different action value.
                params.put("action", "create_order_in_server");
                params.put("course_id", course_id);
                params.put("discount_code", partner_id);
                params.put("amount", price);
                params.put("username", AppPreference.getUserName(SubscriptionDetailActivity.this));
                params.put("customer_name", AppPreference.getCustomerName(SubscriptionDetailActivity.this));

                return params;
            }
        };

        // Caching is turned off so that every submit sends a fresh POST to the server instead of
        // reusing a stored reply.
        stringRequest.setShouldCache(false);
        // The request goes onto the queue held by MySingleton. Volley delivers replies on the main
        // thread, which is why the listeners can touch views and dialogs directly.
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the Razorpay checkout screen for an order the server has already created. Only the
     * order id and currency identify the payment to checkout, along with a display name and theme
     * colour.
     */
    public void startPayment(String order_id,String final_amount,String currency) {

        Checkout checkout = new Checkout();

        // you need to pass the key inside the Checkout instance
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        try {


            JSONObject options = new JSONObject();

            // to set the name
            options.put("name", "SmartSchool");

            // set the order ID
            options.put("order_id", order_id);

            // set the color
            options.put("theme.color", "#3399cc");

            // to set the currency
            options.put("currency", currency);

            // put the whole json data in the checkout object
            checkout.open(SubscriptionDetailActivity.this, options);
        } catch (Exception e) {
            // A failure to build the options or open checkout is only logged. The user sees no
            // message and can tap submit again, which asks the server for a new order.
            Log.e("ImageCropActivity", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Runs a Paytm production transaction with the checksum from getHash. The fields other than
     * the order id, amount, mobile number and hash come from MID, channelid, Industrytypeid,
     * website and callback. These must hold the same values getHash sent, since the checksum was
     * computed over that same field set.
     */
    private void StartTransactions(String ORDER_ID,final String TXN_AMOUNT,String EMAIL,String MOBILE_NO,String hash) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", ORDER_ID);
        paramMap.put("MID", MID);
        paramMap.put("CUST_ID", MOBILE_NO);
        paramMap.put("CHANNEL_ID", channelid);
        paramMap.put("INDUSTRY_TYPE_ID", Industrytypeid);
        paramMap.put("WEBSITE", website);
        paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paramMap.put("MOBILE_NO", MOBILE_NO);
        paramMap.put("CHECKSUMHASH",hash );
        // The callback URL is the base callback with the order id appended, which matches the
        // value posted when the checksum was requested.
        paramMap.put("CALLBACK_URL", callback+ORDER_ID);


        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(SubscriptionDetailActivity.this, true, true, new PaytmPaymentTransactionCallback() {


            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {

                // Any STATUS other than TXN_FAILURE, compared ignoring case, goes down the success
                // path.
                if(inResponse.getString("STATUS").equalsIgnoreCase("TXN_FAILURE"))
                {
                    Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled "  ,
                            Toast.LENGTH_LONG).show();
                }
                else
                {

                    Toast.makeText(getApplicationContext(), "Payment Transaction is successful" , Toast.LENGTH_LONG).show();
                    // ORDERID overwrites transaction_id so that SaveTransactionDetail posts the
                    // order id Paytm reports. TXNID becomes the tracking id passed to that call.
                    transaction_id=inResponse.getString("ORDERID");
                    payment_type=inResponse.getString("PAYMENTMODE");
                    final String TXNID=inResponse.getString("TXNID");
                    final String BANKTXNID=inResponse.getString("BANKTXNID");
                    amount=inResponse.getString("TXNAMOUNT");
                    // payment_type is first read from PAYMENTMODE and then replaced with a fixed
                    // label for this gateway.
                    payment_type="Paytm";
                    // If the network drops after a successful payment, the payment is not saved
                    // and only a toast is shown, so the subscription refresh never runs.
                    if(isNetworkAvailable(getApplicationContext()))
                    {
                        SaveTransactionDetail(TXNID,TXN_AMOUNT);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "No internet connection" , Toast.LENGTH_LONG).show();
                    }
                }

            }
            @Override
            public void networkNotAvailable() {

            }

            // Authentication and page-load errors show the SDK's own message text. UI errors and a
            // missing network are received here without any action.
            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

                Toast.makeText(getApplicationContext(), inErrorMessage  , Toast.LENGTH_LONG).show();

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(getApplicationContext(),inErrorMessage , Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getApplicationContext(), "Payment Transaction is Cancelled "  ,
                        Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

        });
    }




    /**
     * Starts the Paytm path by asking the server for a transaction id for this user, course and
     * partner code. A reply beginning with done is unpacked by parseresponse, which continues to
     * getHash. The other known replies map to fixed dialog messages.
     */
    private void GETTRANSACTIONID()
    {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/user_app/18_11_2016/paytm_app/get_transaction_id_2.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            String returnstring="";
                            returnstring=s;

                            try
                            {

                                // correct_returnstring is applied before any test, so the prefix
                                // and exact-match checks below all run on its result rather than
                                // on the raw reply.
                                returnstring=correct_returnstring(s);
                                // substring(0, 4) throws on a reply shorter than four characters.
                                // The catch below only prints that error, so no dialog appears in
                                // that case.
                                if(returnstring.substring(0, 4).equalsIgnoreCase("done"))
                                {

                                    parseresponse(returnstring);
                                }
                                else if(returnstring.equalsIgnoreCase("not_found"))
                                {

                                    // not_found must match the whole reply, ignoring case, and is
                                    // shown to the user as a login failure.
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Incorrect Username or password");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                }

                                else if(returnstring.equalsIgnoreCase("invalid_partner"))
                                {

                                    // invalid_partner is the reply for a rejected discount code,
                                    // as typed into the box before submit.
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Invalid discount code");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                }
                                else
                                {
                                    // Any other reply, including an unrecognised one, falls back
                                    // to the generic server message with only an OK button.
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("There is some problem at our server");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // partner_id is sent here under its own name, while GetOrderId sends the same
                // value as discount_code.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("course_id", course_id);
                params.put("partner_id", partner_id);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }


    // response layout: "done" + 4-digit id length + transaction id + 4-digit price length + price
    private void parseresponse(String returnstring)
    {
        // For example, take "done0005AB1230003499". Dropping done leaves "0005AB1230003499", and
        // the length 5 picks the id "AB123". That leaves "0003499", whose length 3 picks the price
        // "499".
        String firstparsedtext=returnstring.substring(4, returnstring.length());
        // A non-digit length field makes parseInt throw, and a length longer than what remains
        // makes substring throw. Both propagate to the catch in GETTRANSACTIONID, which only
        // prints them.
        int transaction_id_length=Integer.parseInt(firstparsedtext.substring(0, 4));

        String secondparsetext=firstparsedtext.substring(4,firstparsedtext.length());
        // The parsed id is stored in the field as well as passed to getHash, so it becomes the
        // Paytm order id used for the checksum and the transaction.
        transaction_id=secondparsetext.substring(0,transaction_id_length);
        String thirdparsetext=secondparsetext.substring(transaction_id_length, secondparsetext.length());
        int price_length=Integer.parseInt(thirdparsetext.substring(0,4));
        String fourparsetext= thirdparsetext.substring(4, thirdparsetext.length());
        String price_string=fourparsetext.substring(0, price_length);

        // The third argument is an empty email. The mobile number is the stored username with
        // every occurrence of +91 removed; for example, "+910000000000" gives "0000000000".
        getHash(transaction_id,price_string,"",AppPreference.getUserName(getApplicationContext()).replace("+91",""));


    }

    /**
     * Asks the server for a Paytm checksum over the same fields StartTransactions will send, then
     * starts the transaction with the returned CHECKSUMHASH. The s parameter is passed through to
     * StartTransactions as its EMAIL argument.
     */
    private void getHash(final String transaction_id,final String price_string,final String s,final String mobile) {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/user_app/18_11_2016/paytm_app/generateChecksum.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        if(response!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();


                            try
                            {
                                JSONObject obj=new JSONObject(response);
                                // A JSON reply without CHECKSUMHASH gets the generic error dialog.
                                // A non-JSON reply throws and is only printed, so no transaction
                                // starts and no message is shown.
                                if(obj.has("CHECKSUMHASH"))
                                {
                                    String hash=obj.getString("CHECKSUMHASH");

                                    StartTransactions(transaction_id,price_string,s,mobile,hash);

                                }
                                else
                                {
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("There is some problem at our server");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // This is the same field set StartTransactions sends alongside the hash, built
                // from the same fields and arguments, including the callback URL with the order id
                // appended.
                params.put("ORDER_ID", transaction_id);
                params.put("MID", MID);
                params.put("CUST_ID", mobile);
                params.put("CHANNEL_ID", channelid);
                params.put("INDUSTRY_TYPE_ID", Industrytypeid);
                params.put("WEBSITE", website);
                params.put("TXN_AMOUNT", price_string);
                params.put("MOBILE_NO", mobile);
                params.put("CALLBACK_URL", callback+ transaction_id);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Records a completed Paytm payment on the server by posting transaction_id together with the
     * Paytm TXNID as tracking_id. A reply starting with done then refreshes the stored
     * subscription.
     */
    private void SaveTransactionDetail(final String tracking_id,final String TXN_AMOUNT)
    {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/user_app/18_11_2016/paytm_app/add_subscription_after_payment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            String returnstring="";
                            returnstring=s;

                            try
                            {

                              returnstring=correct_returnstring(s);
                                // This is the same four-character prefix test as in
                                // GETTRANSACTIONID, and it throws in the same way on replies
                                // shorter than four characters.
                                if(returnstring.substring(0, 4).equalsIgnoreCase("done"))
                                {
                                    refreshMainSmartSchool();
                                }
                                else if(returnstring.equalsIgnoreCase("invalid_access"))
                                {

                                    // invalid_access and dberror are exact, case-insensitive
                                    // matches on the whole reply, each with its own message.
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Invalid transaction id");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                }
                                else if(returnstring.equalsIgnoreCase("dberror"))
                                {

                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Something went wrong with our server");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });
                                }
                                else
                                {
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("There is some problem at our server");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // transaction_id is read from the field at send time, so it holds the ORDERID that
                // the Paytm callback stored just before this call.
                params.put("transaction_id", transaction_id);
                params.put("tracking_id", tracking_id);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the user's current subscription for this device, stores it in preferences and
     * restarts the menu screen. A reply starting with logout calls LogOutApp instead.
     */
    private void refreshMainSmartSchool() {

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            String returnstring="";
                            returnstring=s;

                            try
                            {

                                returnstring=correct_returnstring(s);
                                // regionMatches with ignoreCase true checks only the first five
                                // characters. For example, "FOUNDabc" matches, and "abc" is stored
                                // as the subscription value.
                                if(returnstring.regionMatches(true, 0, "found", 0, 5))
                                {
                                    String responseval=returnstring.substring(5,returnstring.length());
                                    AppPreference.setUsersubscription(SubscriptionDetailActivity.this,responseval);
                                    Intent i=new Intent(SubscriptionDetailActivity.this,SmartSchoolMenuActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes this activity and the rest
                                    // of the stack, so pressing back from the menu cannot return
                                    // to the payment screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityWithAnimation(i);

                                }
                                else if(returnstring.regionMatches(true, 0, "logout", 0, 6))
                                {
                                    LogOutApp();
                                }
                                else {

                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();
                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("uuid", DEVICE_ID);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }


    /**
     * Razorpay calls this after a successful checkout. The payment id, signature and order id from
     * PaymentData go to sendCaptureSignature, which must succeed before the payment is recorded.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

        Log.i("payment_id",razorpayPaymentID);

        sendCaptureSignature(razorpayPaymentID,paymentData.getSignature(),paymentData.getOrderId());


    }

    /**
     * Records the Razorpay payment with standard, board, validity, amount and user details. A
     * success dialog appears only when the JSON response field equals Success, ignoring case, and
     * any other reply shows nothing.
     */
    private void sendPaymentstatus(final String razorpayPaymentID,final String razorpay_signature,final String razorpay_order_id)
    {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/white_lable/grid_data/api_webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            try
                            {
                                JSONObject j=new JSONObject(s);
                                if(j.getString("response").equalsIgnoreCase("Success"))
                                {
                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Payment Successfull");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });


                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "online_payment");
                params.put("standard", standard_code);
                // The board comes from stored preferences, not from the board_name extra shown on
                // screen, and the standard is the raw standard_code.
                params.put("board",AppPreference.getBoardname(SubscriptionDetailActivity.this));
                params.put("validty",validity);
                // final_amount is the amount from the order reply in GetOrderId, not the listed
                // price from the Intent.
                params.put("amount", final_amount);
                params.put("username", AppPreference.getUserName(SubscriptionDetailActivity.this));
                params.put("payment_id", razorpayPaymentID);
                params.put("client", AppPreference.getCustomerName(SubscriptionDetailActivity.this));

                Log.i("action", "online_payment");
                Log.i("standard", standard_code);
                Log.i("board",AppPreference.getBoardname(SubscriptionDetailActivity.this));
                Log.i("validity",validity);
                Log.i("amount",final_amount);
                Log.i("username",AppPreference.getUserName(SubscriptionDetailActivity.this));
                Log.i("payment_id",razorpayPaymentID);
                Log.i("client",AppPreference.getCustomerName(SubscriptionDetailActivity.this));
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the signature and order id that Razorpay returned, using the capture action on the
     * order endpoint. Only a JSON reply whose response is success, ignoring case, goes on to
     * sendPaymentstatus with the same three values. The payment id is not posted here but is
     * carried on to that next request.
     */
    private void sendCaptureSignature(final String razorpayPaymentID,final String razorpay_signature,final String razorpay_order_id)
    {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/white_lable/razorpay_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            try
                            {
                                JSONObject j=new JSONObject(s);
                                // A missing response key throws JSONException and lands in the
                                // catch, which shows the same server message as a non-success
                                // reply.
                                if(j.getString("response").equalsIgnoreCase("success"))
                                {
                                    sendPaymentstatus(razorpayPaymentID,razorpay_signature,razorpay_order_id);

                                }
                                else
                                {
                                    showSnakebar("There is some problem at our server");
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                showSnakebar("There is some problem at our server");
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "capture_signature_and_payid");
                params.put("razorpay_signature",razorpay_signature);
                params.put("razorpay_order_id",razorpay_order_id);
                params.put("username", AppPreference.getUserName(SubscriptionDetailActivity.this));

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);
    }




    /**
     * Only the order id from PaymentData is passed on, to senderrorData, which reports that order
     * to the server as cancelled.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Failure or cancellation
        senderrorData(paymentData.getOrderId());

    }

    /**
     * Posts the request_canceled action with the Razorpay order id. A cancelled dialog appears
     * only when the JSON response is Success. Any other reply shows nothing, and a body that fails
     * to parse only has its stack trace printed.
     */
    private void senderrorData(final String orderId)
    {
        hideKeyboard();

        final Progress pd = new Progress(SubscriptionDetailActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest stringRequest= new StringRequest(Request.Method.POST,
                "https://www.portal.example/white_lable/grid_data/api_webservice.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        if(s!=null)
                        {
                            hideKeyboard();
                            if(pd!=null)
                                pd.dismiss();

                            try
                            {
                                JSONObject j=new JSONObject(s);
                                if(j.getString("response").equalsIgnoreCase("Success"))
                                {

                                    final CustomDialog d=new CustomDialog(SubscriptionDetailActivity.this);
                                    d.show();
                                    d.getTv_msg().setText("Payment Cancelled");
                                    d.getLl_cancel().setVisibility(View.GONE);
                                    d.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            d.dismiss();
                                        }
                                    });

                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "request_canceled");
                // The order id is the only detail sent with the cancellation, so the server must
                // match it against the order created in GetOrderId.
                params.put("razorpay_order_id", orderId);


                return params;
            }
        };

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(SubscriptionDetailActivity.this).addToRequestQueue(stringRequest);

    }
}
