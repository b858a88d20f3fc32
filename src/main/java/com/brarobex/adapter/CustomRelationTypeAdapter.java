/*
 * Puts RelationClass items into a spinner using the platform's stock layouts, so each row shows
 * the item's toString.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brarobex.model.RelationClass;

import java.util.ArrayList;

/**
 * Gender spinner; each row shows the item's toString text.
 */
public class CustomRelationTypeAdapter extends ArrayAdapter<RelationClass> {

    /**
     * ArrayAdapter keeps this list object as its data rather than a copy.
     */
    public CustomRelationTypeAdapter(Context context, ArrayList<RelationClass> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
