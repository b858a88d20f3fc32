package com.brarobex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brarobex.model.PaymentItem;

import java.util.ArrayList;

/**
 * Payment type spinner; each row shows the item's toString text.
 */
public class CustomPaymentAdapter extends ArrayAdapter<PaymentItem> {

    public CustomPaymentAdapter(Context context, ArrayList<PaymentItem> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
