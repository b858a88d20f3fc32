/*
 * Shows the money transfer menu titles as rows, and a tap starts the screen that shares the row's
 * index. Titles come from the caller's list, while the target screens are fixed in a four-entry
 * array inside the click handler. The context must be an Activity, since it is cast to one to set
 * the slide animation.
 */
package com.brarobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarobex.R;
import com.brarobex.activity.AddBeneficiaryActivity;
import com.brarobex.activity.BeneficiaryListActivity;
import com.brarobex.activity.TransferToOtherAccActivity;
import com.brarobex.activity.TransferToOwnAccActivity;

import java.util.List;

/**
 * Money transfer menu rows; a tap opens the screen of the row's position (0 to 3).
 */
public class MyMoneyTranRecyclerAdapter extends RecyclerView.Adapter<MyMoneyTranRecyclerAdapter.MyViewHolder> {
    /**
     * Must be an Activity; the click handler casts it to call overridePendingTransition.
     */
    private Context context;
    /**
     * At most four entries: a row at index 4 or more would index past the screens array when
     * tapped.
     */
    private List<String> titleList;

    public MyMoneyTranRecyclerAdapter(Context context, List<String> titleList) {
        this.context = context;
        this.titleList = titleList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_transfer, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The position is captured at bind time, so the click uses the index the row had when it
        // was last bound.
        holder.tv_title.setText(titleList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the titles MoneyTransferActivity adds.
                Class<?>[] screens = {AddBeneficiaryActivity.class, BeneficiaryListActivity.class,
                        TransferToOwnAccActivity.class, TransferToOtherAccActivity.class};
                // For example, tapping row 2 opens TransferToOwnAccActivity.
                context.startActivity(new Intent(context, screens[position]));
                ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows titleList, not the screens array.
        return titleList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
