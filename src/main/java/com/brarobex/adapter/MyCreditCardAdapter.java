/*
 * Feeds rows of an image and a title to a list or grid widget, taking both from two lists indexed
 * by position. getView reuses a recycled view if one is given and otherwise inflates the item
 * layout. It then sets the image resource and the text for that index.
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

public class MyCreditCardAdapter extends BaseAdapter{
    private Context ccContext;
    private List<Integer> ccImages = new ArrayList<>();
    private List<String> ccTitles = new ArrayList<>();
    private LayoutInflater inflater;

    public MyCreditCardAdapter(Context ccContext, List<Integer> ccImages, List<String> ccTitles) {
        this.ccContext = ccContext;
        this.ccImages = ccImages;
        this.ccTitles = ccTitles;
    }

    @Override
    public int getCount() {
        // The row count comes from the image list alone; the title list needs an entry at every
        // index below it.
        return ccImages.size();
    }

    @Override
    public Object getItem(int i) {
        return ccImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever the lists change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        if(view==null){
            inflater = (LayoutInflater) ccContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_cc_section, null);
        }
        ImageView imageView = view.findViewById(R.id.cc_image);
        TextView tv_title = view.findViewById(R.id.cc_txt);
        imageView.setImageResource(ccImages.get(i));
        tv_title.setText(ccTitles.get(i));
        return view;
    }
}
