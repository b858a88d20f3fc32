package com.brarobex.services;

import android.app.Activity;
import android.widget.Toast;

import com.brarobex.R;
import com.razorpay.Checkout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens Razorpay Checkout; the result reaches the activity's Razorpay listener.
 */
public class PaymentGateway {
    private Activity activity;

    public PaymentGateway(Activity activity) {
        this.activity = activity;
    }

    // amount is whole rupees; Razorpay takes paise. s is not used.
    public void startPayment(String s, String mobile, String amount, String description) {
        Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", activity.getString(R.string.app_name));
            options.put("description", description);
            options.put("currency", "INR");
            options.put("amount", Integer.parseInt(amount) * 100);

            JSONObject preFill = new JSONObject();
            preFill.put("contact", mobile);
            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (JSONException e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
