/*
 * Backs a list widget with one text row per circle name, reusing a recycled row view when one is
 * passed in and inflating the item layout otherwise.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarobex.R;

import java.util.ArrayList;
import java.util.List;

public class MyCircleAdapter extends BaseAdapter{
    Context context;
    private List<String> circleName = new ArrayList<>();
    private LayoutInflater inflater;

    public MyCircleAdapter(Context context, List<String> circleName) {
        this.context = context;
        this.circleName = circleName;
    }

    @Override
    public int getCount() {
        // The caller's list is held as is, so its changes show after the widget refreshes; getItem
        // returns the name and the id is the position.
        return circleName.size();
    }

    @Override
    public Object getItem(int i) {
        return circleName.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_circle, null);
        }

        TextView tv_circle = view.findViewById(R.id.tv_circle);

        tv_circle.setText(circleName.get(i));

        return view;
    }
}
