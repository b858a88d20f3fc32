/*
 * Shows member profiles in a RecyclerView with a round image, name, phone and email, and removes a
 * profile when its row is tapped. Each ViewHolder registers itself as the click listener of its
 * row layout. On a tap it gets its current adapter position and deletes that entry from the shared
 * list. It then tells the RecyclerView what changed so rows animate and rebind.
 */
package com.brarobex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarobex.R;
import com.brarobex.model.WCMemberProfileClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyMemberProfileAdapter extends RecyclerView.Adapter<MyMemberProfileAdapter.MyViewHolder> {

    private Context mContext;
    private List<WCMemberProfileClass> memberProfileClassList = new ArrayList<>();

    public MyMemberProfileAdapter(Context mContext, List<WCMemberProfileClass> memberProfileClassList) {
        this.mContext = mContext;
        // The list is the caller's own, so a tap removal also deletes the entry from the caller's
        // list.
        this.memberProfileClassList = memberProfileClassList;
    }

    @NonNull
    @Override
    public MyMemberProfileAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_profile, parent, false);
        return new MyMemberProfileAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMemberProfileAdapter.MyViewHolder holder, int position) {
        // getImages must yield a drawable resource id, as setImageResource takes one.
        holder.item_circleImage.setImageResource(memberProfileClassList.get(position).getImages());
        holder.item_tv_name.setText(memberProfileClassList.get(position).getName());
        holder.item_tv_phone.setText(memberProfileClassList.get(position).getPhone());
        holder.item_tv_email.setText(memberProfileClassList.get(position).getEmail());


    }

    @Override
    public int getItemCount() {
        return memberProfileClassList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CircleImageView item_circleImage;
        private TextView item_tv_name, item_tv_phone, item_tv_email;
        private RelativeLayout rl_item;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            item_circleImage = itemView.findViewById(R.id.item_circleImage);
            item_tv_name = itemView.findViewById(R.id.item_tv_name);
            item_tv_phone = itemView.findViewById(R.id.item_tv_phone);
            item_tv_email = itemView.findViewById(R.id.item_tv_email);

            rl_item.setOnClickListener(this);
        }

        // Tapping an item removes it from the list
        @Override
        public void onClick(View view) {
            if (view.equals(rl_item)){
                // The position is read at tap time rather than captured at bind time, because
                // earlier removals shift rows. NO_POSITION means the row is being removed or laid
                // out, so the tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                memberProfileClassList.remove(position);
                notifyItemRemoved(position);
                // Asks rows from the removed index onward to rebind; for example removing index 2
                // from five entries leaves four, so this passes start 2 and count 4.
                notifyItemRangeChanged(position, memberProfileClassList.size());
            }
        }
    }
}
