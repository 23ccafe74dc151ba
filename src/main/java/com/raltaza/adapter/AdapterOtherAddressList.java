/*
 * Lists other addresses, each row showing the address and a "Phone: " line, and reports taps on
 * either text to the listener with a code telling which one was tapped. Only the data list and the
 * listener are kept. The Context argument is not stored, and inflation uses the parent's context.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelOtherAddress;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The shop's other outlets on the contact screen, one row_other_address each. Codes reported:
 * 1 the address was tapped (show it on the map), 2 the phone was tapped (dial it).
 */
public class AdapterOtherAddressList extends RecyclerView.Adapter<AdapterOtherAddressList.CustomViewHolder> {
    ArrayList<ModelOtherAddress> detail;
    OnCustomItemClicListener listener;

    public AdapterOtherAddressList(Context mContext, ArrayList<ModelOtherAddress> detail, OnCustomItemClicListener listener) {
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_address, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtAddress.setText(detail.get(position).getAddress());
        // The "Phone: " prefix exists only on screen, because the listener receives just the
        // position and never this text.
        holder.txtPhone.setText("Phone: " + detail.get(position).getPhone());
        // Listeners sit on the two TextViews rather than the row root, so a tap elsewhere in the
        // row reports nothing. Both capture the position from this bind.
        holder.txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
        holder.txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress, txtPhone;

        public CustomViewHolder(View view) {
            super(view);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        }
    }
}
