/*
 * Binds ModelAddons to row_addon views: name, rupee-prefixed price, thumbnail loaded by Picasso,
 * and a highlight taken from isDefault. Like the variant adapters, it reads state from the shared
 * list at each bind and only forwards taps with a fixed code. Toggling the add-on and adding up
 * prices are left to the listener, after which the list must be refreshed for the highlight to
 * change.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelAddons;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The add-ons of the shown model, each with its image, name and price; the chosen ones
 * (isDefault "1") are highlighted. A tap reports code 14, and the screen toggles the add-on and
 * its price.
 */
public class AdapterAddons extends RecyclerView.Adapter<AdapterAddons.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelAddons> detail;

    public AdapterAddons(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelAddons> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_addon, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelAddons model = detail.get(position);
        holder.txtAddonName.setText(model.getName());
        holder.txtAddonPrice.setText("\u20B9" + model.getPrice());
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs)
                + model.getImage()).into(holder.imgAddon);

        // Only "1", with case ignored, counts as chosen; "0", null or any other value shows as not
        // chosen.
        boolean selected = "1".equalsIgnoreCase(model.getIsDefault());
        // One colour is computed and applied to both texts, so name and price always match the
        // row's state.
        int textColor = ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.row_text);
        // Set in both states on every bind so a recycled row drops the previous add-on's
        // highlight.
        holder.llAddon.setBackgroundResource(selected ? R.drawable.option_selected : R.drawable.option_unselected);
        holder.txtAddonName.setTextColor(textColor);
        holder.txtAddonPrice.setTextColor(textColor);

        holder.llAddon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 14 is the same for every row; the position alone tells the listener which
                // add-on was tapped.
                listener.onItemClickListener(position, 14);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAddon;
        ImageView imgAddon;
        TextView txtAddonName, txtAddonPrice;

        public CustomViewHolder(View view) {
            super(view);
            llAddon = (LinearLayout) view.findViewById(R.id.llAddon);
            imgAddon = (ImageView) view.findViewById(R.id.imgAddon);
            txtAddonName = (TextView) view.findViewById(R.id.txtAddonName);
            txtAddonPrice = (TextView) view.findViewById(R.id.txtAddonPrice);
        }
    }
}
