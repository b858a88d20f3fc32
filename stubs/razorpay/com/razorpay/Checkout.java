package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Razorpay Checkout billing service, which answers unpaid: open never takes a
 * payment and always reports an error to the activity.
 */
public class Checkout {

    public Checkout() {
    }

    // The answer comes later on the main thread, as the real checkout's does.
    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String response = "Payment not completed: this build has no payment service";
                if (activity instanceof PaymentResultWithDataListener) {
                    ((PaymentResultWithDataListener) activity).onPaymentError(0, response, new PaymentData());
                } else {
                    ((PaymentResultListener) activity).onPaymentError(0, response);
                }
            }
        });
    }
}
