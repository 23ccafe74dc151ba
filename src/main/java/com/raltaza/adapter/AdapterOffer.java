/*
 * Shows one offer per row from a list of ModelOffer, setting its promo text and description, and
 * hands taps on the whole row to the listener. The list is held by reference and read by position
 * in every bind and in getItemCount.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelOffer;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * Offers (or coupons): one row_offer per offer, its promo text and description. A tap reports
 * the row's position with code 1.
 */
public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelOffer> detail;
    OnCustomItemClicListener listener;

    public AdapterOffer(Context mContext, ArrayList<ModelOffer> detail, OnCustomItemClicListener listener) {
        this.mContext = mContext;
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtPromoText.setText(detail.get(position).getPromo_text());
        holder.txtPromoDesc.setText(detail.get(position).getPromo_desc());
        // The listener sits on the row's root view, so a tap anywhere in the row counts. The
        // lambda captures the position from this bind.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(position, 1));
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtPromoText, txtPromoDesc;

        public CustomViewHolder(View view) {
            super(view);
            txtPromoText = (TextView) view.findViewById(R.id.txtPromoText);
            txtPromoDesc = (TextView) view.findViewById(R.id.txtPromoDesc);
        }
    }
}
