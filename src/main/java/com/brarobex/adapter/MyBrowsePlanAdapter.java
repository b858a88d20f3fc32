/*
 * Shows recharge plans in a RecyclerView, one row per plan with amount, details, validity and talk
 * time. Tapping a row opens the MobileRecharge screen. It copies number, operator name, circle
 * name and title from the intent that started the host activity and adds the chosen plan's amount.
 * It then finishes the host activity, so the plan list closes behind the new screen.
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
import com.brarobex.activity.MobileRecharge;
import com.brarobex.model.WCBrowsePlanClass;

import java.util.ArrayList;
import java.util.List;

public class MyBrowsePlanAdapter extends RecyclerView.Adapter<MyBrowsePlanAdapter.MyViewHolder> {
    private List<WCBrowsePlanClass> planList = new ArrayList<>();
    private Context context;

    public MyBrowsePlanAdapter(Context context, List<WCBrowsePlanClass> planList) {
        this.context = context;
        this.planList = planList;
    }

    @NonNull
    @Override
    public MyBrowsePlanAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params apply while the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_plan, parent, false);
        return new MyBrowsePlanAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBrowsePlanAdapter.MyViewHolder holder, final int position) {
        holder.tv_amount.setText(planList.get(position).getAmount());
        holder.tv_details.setText(planList.get(position).getDetails());
        holder.tv_validity.setText(planList.get(position).getValidity());
        holder.tv_talktime.setText(planList.get(position).getTalktime());

        // position is final so the anonymous listener can use it; the plan's amount is read from
        // the list at tap time using that bound index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be the Activity hosting the list. It is cast to Activity to
                // read the launch intent, set the transition and finish it, so any other Context
                // type throws ClassCastException on tap.
                context.startActivity(new Intent(context, MobileRecharge.class)
                        .putExtra("number",((Activity)context).getIntent().getStringExtra("number"))
                        .putExtra("operatorname",((Activity)context).getIntent().getStringExtra("operatorname"))
                        .putExtra("circlename",((Activity)context).getIntent().getStringExtra("circlename"))
                        .putExtra("title",((Activity)context).getIntent().getStringExtra("title"))
                        .putExtra("amount", planList.get(position).getAmount()));
                ((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount, tv_details, tv_validity, tv_talktime;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_validity = itemView.findViewById(R.id.tv_validity);
            tv_talktime = itemView.findViewById(R.id.tv_talktime);
        }
    }
}
