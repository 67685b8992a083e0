// Stand-in for Razorpay Checkout (com.razorpay.PaymentData).
package com.razorpay;

/**
 * Lacks the library's payment id and contact getters.
 */
public class PaymentData {

    private final String orderId;
    private final String signature;

    PaymentData(String orderId, String signature) {
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }
}
