/*
 * Binds search suggestions to rows, writing each suggestion's value into a TextView and colouring
 * its background from its row_id. Taps on a row go to the listener with its position. The list is
 * held by reference, so getItemCount and each bind read the caller's current list.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelSearchProducts;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * Search suggestions: one row_search_product per suggestion, its value, on a white or light gray
 * background as its row_id (0 or 1) says. A tap reports the row's position with code 1.
 */
public class AdapterSearchProducts extends RecyclerView.Adapter<AdapterSearchProducts.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelSearchProducts> detail;

    public AdapterSearchProducts(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelSearchProducts> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_product, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtValue.setText(detail.get(position).getValue());
        // Only a row_id of exactly 1 gives light gray, and every other value, 0 included, gives
        // white. The colour is set on every bind so a recycled row takes the new item's shade.
        holder.txtValue.setBackgroundColor(mContext.getResources().getColor(
                detail.get(position).getRow_id() == 1 ? R.color.colorLightGray : R.color.colorWhite));
        // The root view takes the click, so a tap anywhere on the row reports code 1 with the
        // position captured at bind time.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(position, 1));
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtValue;

        public CustomViewHolder(View view) {
            super(view);
            txtValue = (TextView) view.findViewById(R.id.txtValue);
        }
    }
}
