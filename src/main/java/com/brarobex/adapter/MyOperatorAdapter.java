/*
 * Shows one row per operator, pairing an image resource and a name taken from two parallel lists
 * at the same position. The hosting view asks getCount for the row total, then calls getView for
 * each visible row, which fills the row's image and text.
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

public class MyOperatorAdapter extends BaseAdapter
{

    Context context;
    private LayoutInflater inflater;
    private List<Integer> operatorLogo = new ArrayList<>();
    private List<String> operatorName = new ArrayList<>();

    /**
     * Stores the caller's list references as given, so later changes to those lists show on the
     * next redraw. Both lists are matched by index, and operatorLogo needs at least as many
     * entries as operatorName, or getView throws IndexOutOfBoundsException.
     */
    public MyOperatorAdapter(Context context, List<Integer> operatorLogo,List<String> operatorName)
    {
        this.context = context;
        this.operatorLogo = operatorLogo;
        this.operatorName = operatorName;
    }

    @Override
    public int getCount() {
        return operatorName.size();
    }

    @Override
    public Object getItem(int position) {
        return operatorName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A non-null view is a recycled row, so only new rows are inflated. Both the image and the
        // text are set on every call, so no earlier row's data stays visible.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_operator, null);
        }

        ImageView logo = view.findViewById(R.id.iv_operator);
        TextView txt = view.findViewById(R.id.tv_operator);


        logo.setImageResource(operatorLogo.get(position));
        txt.setText(operatorName.get(position));

        return view;
    }
}
