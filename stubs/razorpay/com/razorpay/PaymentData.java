package com.razorpay;

/**
 * Stand-in for the Razorpay Checkout billing service, which answers unpaid: an empty payment
 * data holder.
 */
public class PaymentData {

    public PaymentData() {
    }
}
