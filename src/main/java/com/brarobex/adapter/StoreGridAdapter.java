/*
 * Fills a grid with one cell per image resource, each paired with the caption at the same index in
 * a parallel list. getCount sizes the grid from the images, and getView fills each cell's image
 * and text.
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

public class StoreGridAdapter extends BaseAdapter
{

    private Context sContext;
    private List<Integer> slistImages = new ArrayList<>();
    private List<String> slistTexts = new ArrayList<>();
    private LayoutInflater inflater;


    /**
     * Stores the caller's lists as given. They are matched by index, and slistTexts must hold at
     * least as many entries as slistImages, or getView throws IndexOutOfBoundsException.
     */
    public StoreGridAdapter(Context context,List<Integer> slistImages,List<String> slistTexts)
    {
        this.sContext = context;
        this.slistImages = slistImages;
        this.slistTexts = slistTexts;
    }

    @Override
    public int getCount()
    {
        return slistImages.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the image resource id at that position, not the caption.
        return slistImages.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Only a null view is inflated; recycled cells are reused, and both fields are overwritten
        // each time so no stale cell data remains.
        if (view == null) {
            inflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.store_grid_item, null);
        }

        ImageView imageView = view.findViewById(R.id.store_item_image);
        TextView textView= view.findViewById(R.id.store_item_txt);

        imageView.setImageResource(slistImages.get(i));
        textView.setText(slistTexts.get(i));

        return view;
    }
}
