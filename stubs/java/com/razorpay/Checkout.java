// Stand-in for Razorpay Checkout (com.razorpay.Checkout): billing, so nothing is paid. open() answers the
// activity's PaymentResultWithDataListener on the main thread with onPaymentError(PAYMENT_CANCELED, ..),
// carrying the order id from the options. Only a test may set testPaid to make it answer onPaymentSuccess.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    /** Test-only: when true, open() answers paid. Default false (unpaid); app code never sets it. */
    public static boolean testPaid = false;

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final String orderId = options.optString("order_id");
        final boolean paid = testPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPaymentSuccess("pay_test_" + orderId, new PaymentData(orderId, "test_signature"));
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled", new PaymentData(orderId, null));
                }
            }
        });
    }
}
