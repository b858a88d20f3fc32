/*
 * Shows one row per image resource id in a list or grid widget, pairing each image with the title
 * at the same index in a second list. The widget asks getCount how many rows there are and then
 * calls getView for each position. getView inflates the row layout only when no recycled view is
 * passed in, then sets that row's image and text.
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

public class MyBondAdapter extends BaseAdapter{
    private Context bContext;
    private List<Integer> bImages = new ArrayList<>();
    private List<String> bTitles = new ArrayList<>();
    private LayoutInflater inflater;

    public MyBondAdapter(Context bContext, List<Integer> bImages, List<String> bTitles) {
        this.bContext = bContext;
        this.bImages = bImages;
        this.bTitles = bTitles;
    }

    @Override
    public int getCount() {
        // Only the image list sets the row count, so the title list needs an entry at every index
        // below this size.
        return bImages.size();
    }

    @Override
    public Object getItem(int i) {
        return bImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    if(view==null){
        inflater = (LayoutInflater) bContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_bond_section, null);
    }

        ImageView imageView = view.findViewById(R.id.bond_image);
        TextView tv_title = view.findViewById(R.id.bond_txt);
        imageView.setImageResource(bImages.get(i));
        tv_title.setText(bTitles.get(i));

        return view;
    }
}
