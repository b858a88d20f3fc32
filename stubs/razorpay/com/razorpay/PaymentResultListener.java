package com.razorpay;

/**
 * Stand-in for the Razorpay Checkout billing service, which answers unpaid: only onPaymentError
 * is ever called.
 */
public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
