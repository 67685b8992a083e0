// Stand-in for the Paytm payments SDK (com.paytm.pgsdk.PaytmPGService): billing, so nothing is paid.
// startPaymentTransaction answers on the main thread with onTransactionCancel. Only a test may set
// testPaid to make it answer onTransactionResponse with STATUS TXN_SUCCESS for the order's id and amount.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {

    /** Test-only: when true, startPaymentTransaction answers paid. Default false (unpaid); app code never sets it. */
    public static boolean testPaid = false;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        final boolean paid = testPaid;
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "TXN_TEST_" + params.get("ORDER_ID"));
            response.putString("BANKTXNID", "BANK_TEST_" + params.get("ORDER_ID"));
            response.putString("PAYMENTMODE", "TEST");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionResponse(response);
                } else {
                    callback.onTransactionCancel("Transaction cancelled", response);
                }
            }
        });
    }
}
