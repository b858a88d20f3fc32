/*
 * Shows contacts as name and number rows and narrows them by search text. The constructor copies
 * every contact into arrayList, which serves as a fixed master copy. contactDataList is the list
 * actually shown. filter clears the shown list, refills it from the master copy and then tells the
 * widget to redraw.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarobex.R;
import com.brarobex.model.WCContactDataClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyContactAdapter extends BaseAdapter{
    private Context context;
    private List<WCContactDataClass> contactDataList;
    private LayoutInflater inflater;
    /**
     * Snapshot filled once in the constructor and never changed afterwards; filter always rebuilds
     * from it.
     */
    private ArrayList<WCContactDataClass> arrayList;

    public MyContactAdapter(Context context, List<WCContactDataClass> contactDataList){
        this.context = context;
        this.contactDataList = contactDataList;
        inflater = LayoutInflater.from(context);
        arrayList = new ArrayList<>();
        this.arrayList.addAll(contactDataList);
    }

    @Override
    public int getCount() {
        return contactDataList.size();
    }

    @Override
    public Object getItem(int i){
        return contactDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_contact, null);
        }

        TextView tv_name = view.findViewById(R.id.tv_contactName);
        TextView tv_number = view.findViewById(R.id.tv_contactNumber);
        tv_name.setText(contactDataList.get(position).getContactName());
        tv_number.setText(contactDataList.get(position).getContactNumber());

        return view;
    }


    // Keeps only contacts whose name or number contains the text; empty text shows all
        public void filter(String charText) {
        // Both sides are lowercased, so matching ignores case; for example "BAN" becomes "ban" and
        // matches a name "Bank".
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is the caller's own list, so this clear also empties it for the caller
        // until it is refilled below.
        contactDataList.clear();
        if (charText.length() == 0) {
            contactDataList.addAll(arrayList);
        } else {
            for (WCContactDataClass wp : arrayList) {
                if (wp.getContactName().toLowerCase(Locale.getDefault()).contains(charText) || wp.getContactNumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                    contactDataList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
