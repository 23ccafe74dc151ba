/*
 * Shows each ModelSubSubCategory as a row_category row, with its name and its icon loaded by
 * Picasso. Taps on the whole row go to the listener with the row position. The binding is the same
 * as AdapterSubCategoryList's apart from the model type, and the list is the caller's own
 * reference.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelSubSubCategory;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The sub-sub-category screen's list: one row_category row per category, its icon and
 * name. A tap reports the row's position with code 1.
 */
public class AdapterSubSubCategory extends RecyclerView.Adapter<AdapterSubSubCategory.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelSubSubCategory> detail;

    public AdapterSubSubCategory(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelSubSubCategory> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row_category layout as the sub-category list, so both holders find the
        // same two view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtCategoryName.setText(detail.get(position).getName());
        // The icon path is appended to url_category_icon with no separator. Setting
        // placeholder_product on every bind stops a recycled row from flashing the previous icon
        // while the new one loads.
        Picasso.with(mContext).load(mContext.getString(R.string.url_category_icon) + detail.get(position).getIcon())
                .placeholder(R.drawable.placeholder_product).into(holder.imgCategory);
        // Reports code 1 with the position captured at bind time, from a tap anywhere on the row's
        // root view.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(position, 1));
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategory;
        TextView txtCategoryName;

        public CustomViewHolder(View view) {
            super(view);
            imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
            txtCategoryName = (TextView) view.findViewById(R.id.txtCategoryName);
        }
    }
}
