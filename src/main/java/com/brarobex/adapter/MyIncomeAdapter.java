/*
 * Lists income records in a RecyclerView, one row per record showing member name, member code,
 * joining date, join type and amount. onCreateViewHolder inflates a row, and its ViewHolder looks
 * up the five text views once. onBindViewHolder then only copies the record's fields into those
 * cached views as rows scroll into view.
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
import com.brarobex.model.ModelIncomeList;

import java.util.ArrayList;

public class MyIncomeAdapter extends RecyclerView.Adapter<MyIncomeAdapter.ViewHolder> {
    private Context iContext;
    /**
     * Holds the caller's list itself rather than a copy, so the caller must call a notify method
     * after changing it for rows to update.
     */
    private ArrayList<ModelIncomeList> listIncomeList = new ArrayList<>();

    public MyIncomeAdapter(Context iContext, ArrayList<ModelIncomeList> listIncomeList) {
        this.iContext = iContext;
        this.listIncomeList = listIncomeList;
    }

    @NonNull
    @Override
    public MyIncomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income, parent, false);
        return new MyIncomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyIncomeAdapter.ViewHolder holder, int position) {
        holder.tv_mname.setText(listIncomeList.get(position).getMemberName());
        holder.tv_mcode.setText(listIncomeList.get(position).getMemberCode());
        holder.tv_joindate.setText(listIncomeList.get(position).getJoiningDate());
        holder.tv_joinas.setText(listIncomeList.get(position).getJoinAs());
        holder.tv_amount.setText(listIncomeList.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return listIncomeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once per row view in the constructor, so each bind avoids repeating
         * findViewById while scrolling.
         */
        private TextView tv_mcode, tv_mname, tv_joindate, tv_joinas, tv_amount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_mcode = itemView.findViewById(R.id.tv_mcode);
            tv_mname = itemView.findViewById(R.id.tv_mname);
            tv_joindate = itemView.findViewById(R.id.tv_joindate);
            tv_joinas = itemView.findViewById(R.id.tv_joinas);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }
}
