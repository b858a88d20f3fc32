package com.brarobex.model;

/**
 * One payment type choice; toString gives its text, which the spinner shows.
 */
public class PaymentItem {
    private String paymentName = "";

    public PaymentItem(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentName() {
        return paymentName;
    }

    @Override
    public String toString() {
        return paymentName;
    }
}
