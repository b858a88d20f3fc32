package com.razorpay;

/**
 * Stand-in for the Razorpay Checkout billing service, which answers unpaid: only onPaymentError
 * is ever called.
 */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
