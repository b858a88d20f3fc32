/*
 * Puts MemberTypeClass items into a spinner using the platform's stock spinner layouts, so each
 * row's text comes from the item's toString.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brarobex.model.MemberTypeClass;

import java.util.ArrayList;

/**
 * Residential document spinner; each row shows the item's toString text.
 */
public class CustomMemberTypeAdapter extends ArrayAdapter<MemberTypeClass> {

    public CustomMemberTypeAdapter(Context context, ArrayList<MemberTypeClass> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        // The closed spinner uses simple_spinner_item; the open list uses the dropdown layout,
        // which gives larger rows.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
