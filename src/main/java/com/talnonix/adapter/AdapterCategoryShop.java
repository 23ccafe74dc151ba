/*
 * Binds ModelCategory tiles in one of two layouts, chosen by the grid flag. onCreateViewHolder
 * inflates the chosen layout and keeps its views, and onBindViewHolder sets the name, picks a
 * local or a Picasso image and sets the tap handler. getItemCount is the size of the shared list.
 */
package com.talnonix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talnonix.Models.ModelCategory;
import com.talnonix.R;
import com.talnonix.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The landing screen's category tiles: grid cells when the merchant's grid flag is "1", tiles of
 * a one-row strip otherwise. The added "Offer & Discount" tile has no icon and shows a local
 * drawable. A tap reports the tile's position with code 1.
 */
public class AdapterCategoryShop extends RecyclerView.Adapter<AdapterCategoryShop.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelCategory> detail;
    /**
     * Only "1", in any letter case, selects the grid; any other text selects the strip, and null
     * makes onCreateViewHolder throw.
     */
    String isGridLayout;

    public AdapterCategoryShop(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCategory> detail, String isGridLayout) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
        this.isGridLayout = isGridLayout;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every tile of one adapter uses the same layout.
        int layout = isGridLayout.equalsIgnoreCase("1") ? R.layout.row_category_shop_grid : R.layout.row_category_shop;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelCategory category = detail.get(position);
        holder.txtCategoryName.setText(category.getName());
        // Example: an icon of "" shows the offer_discount drawable with no network load, while
        // "veg.png" loads url_category_icon plus "veg.png". A null icon throws here.
        if (category.getIcon().equalsIgnoreCase("")) {
            holder.imgCategory.setImageResource(R.drawable.offer_discount);
        } else {
            Picasso.with(mContext).load(mContext.getString(R.string.url_category_icon) + category.getIcon())
                    .placeholder(R.drawable.placeholder_product).into(holder.imgCategory);
        }
        // Every tile reports code 1, the offer tile included, so the listener tells them apart
        // only by position.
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
