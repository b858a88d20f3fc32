/*
 * Binds a list of beneficiaries to item_beneficiary rows in a RecyclerView. onCreateViewHolder
 * inflates a row and caches its three text views in MyViewHolder. onBindViewHolder copies the
 * account number, type and amount of the item at that position into them.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarobex.R;
import com.brarobex.model.WCBeneficiaryClass;

import java.util.List;

/**
 * Shows one item_beneficiary row per beneficiary: account number, type and amount.
 */
public class MyBeneficiaryListAdapter extends RecyclerView.Adapter<MyBeneficiaryListAdapter.MyViewHolder> {
    /**
     * Held by reference; callers that change the list must notify the adapter themselves.
     */
    private List<WCBeneficiaryClass> beneficiaryList;

    /**
     * The context argument is not stored; inflation uses the parent's context instead.
     */
    public MyBeneficiaryListAdapter(Context context, List<WCBeneficiaryClass> beneficiaryList) {
        this.beneficiaryList = beneficiaryList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beneficiary, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // setText with a String from the item; a null getter result shows an empty row field.
        holder.tv_ac_no.setText(beneficiaryList.get(position).getAccountNo());
        holder.tv_type.setText(beneficiaryList.get(position).getType());
        holder.tv_amount.setText(beneficiaryList.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return beneficiaryList.size();
    }

    /**
     * The three views are found once per holder, so rebinding avoids findViewById on every scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ac_no, tv_type, tv_amount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ac_no = itemView.findViewById(R.id.tv_ac_no);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
