/*
 * Displays member records in a RecyclerView, each row showing member number, name, address and
 * phone. The adapter keeps the caller's list and reports its size as the item count.
 * onBindViewHolder reads the record at the bound position and writes its four fields into text
 * views the ViewHolder looked up once, when the row was created.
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
import com.brarobex.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MyMemberListAdapter extends RecyclerView.Adapter<MyMemberListAdapter.ViewHolder> {

    private Context mContext;
    private List<MemberInfo> listMember = new ArrayList<>();

    public MyMemberListAdapter(Context mContext, List<MemberInfo> listMember) {
        this.mContext = mContext;
        this.listMember = listMember;
    }

    @NonNull
    @Override
    public MyMemberListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's width and height params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_info, parent, false);
        return new MyMemberListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMemberListAdapter.ViewHolder holder, int position) {
        holder.item_tv_member_no.setText(listMember.get(position).getMemberNo());
        holder.item_tv_member_name.setText(listMember.get(position).getMemberName());
        holder.item_tv_member_address.setText(listMember.get(position).getAddress());
        holder.item_tv_member_phone.setText(listMember.get(position).getPhone());

    }

    @Override
    public int getItemCount() {
        // The adapter does not watch the list, so the caller must call a notify method after
        // changing it.
        return listMember.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView item_tv_member_no, item_tv_member_name, item_tv_member_address, item_tv_member_phone;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item_tv_member_no = itemView.findViewById(R.id.item_tv_member_no);
            item_tv_member_name = itemView.findViewById(R.id.item_tv_member_name);
            item_tv_member_address = itemView.findViewById(R.id.item_tv_member_address);
            item_tv_member_phone = itemView.findViewById(R.id.item_tv_member_phone);
            
        }
    }
}
