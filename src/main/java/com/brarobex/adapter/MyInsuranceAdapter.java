/*
 * Supplies a list or grid widget with rows of an image and a title, taken from two lists at the
 * same position. getView reuses a recycled view when one is passed in and otherwise inflates the
 * item layout. It then sets the image resource and the text for that index.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarobex.R;

import java.util.ArrayList;
import java.util.List;

public class MyInsuranceAdapter extends BaseAdapter{
    private Context insContext;
    private List<Integer> insImages = new ArrayList<>();
    private List<String> insTitles = new ArrayList<>();
    private LayoutInflater inflater;

    public MyInsuranceAdapter(Context insContext, List<Integer> insImages, List<String> insTitles) {
        this.insContext = insContext;
        this.insImages = insImages;
        this.insTitles = insTitles;
    }

    @Override
    public int getCount() {
        // Only the image list sets the row count; the title list must have an entry at each index
        // below it.
        return insImages.size();
    }

    @Override
    public Object getItem(int i) {
        return insImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        if(view==null){
            inflater = (LayoutInflater) insContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout's root layout params are dropped and the widget
            // supplies its own defaults.
            view = inflater.inflate(R.layout.item_insurance_section, null);
        }
        ImageView imageView = view.findViewById(R.id.insurance_image);
        TextView tv_title = view.findViewById(R.id.insurance_txt);
        imageView.setImageResource(insImages.get(i));
        tv_title.setText(insTitles.get(i));
        return view;
    }
}
