// Stand-in for Razorpay Checkout (com.razorpay.PaymentResultWithDataListener).
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
