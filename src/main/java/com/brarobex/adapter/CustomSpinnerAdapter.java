/*
 * Puts SspinnerClass items into a spinner using the platform's stock layouts. Both the closed view
 * and the dropdown rows then have their text replaced with each item's getTv_spinner.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarobex.model.SspinnerClass;

import java.util.ArrayList;

/**
 * KYC document spinner; each row shows the item's getTv_spinner text.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<SspinnerClass> {

    public CustomSpinnerAdapter(Context context, ArrayList<SspinnerClass> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    // SspinnerClass has no toString, so the text ArrayAdapter set is replaced here.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because both stock layouts used here have a single TextView as the whole
        // row. super reuses convertView when it can.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTv_spinner());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Needs the same override as getView, or the open list would show the default text while
        // the closed spinner showed the label.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getTv_spinner());
        return view;
    }
}
