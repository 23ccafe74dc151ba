/*
 * Binds each ModelCollection to a row_collection view: name, offer text and an image loaded with a
 * placeholder. Taps pass only the position and code 1, so the listener must index the same list it
 * handed to this adapter. Adapter2ndCollections reuses all of this unchanged.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelCollection;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The ads of a collection: one row_collection per ad, its image (the model's image is already
 * imagepath + image, under url_base_image), name and offer. A tap reports the row's position
 * with code 1.
 */
public class AdapterCollections extends RecyclerView.Adapter<AdapterCollections.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * The caller's list, held by reference; a change to it shows after the adapter is notified.
     */
    ArrayList<ModelCollection> detail;

    public AdapterCollections(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCollection> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collection, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelCollection ad = detail.get(position);
        holder.txtAdName.setText(ad.getAdname());
        holder.txtAdOffer.setText(ad.getAdoffer());
        // The model's image already carries its path, so only url_base_image is prepended.
        Picasso.with(mContext).load(mContext.getString(R.string.url_base_image) + ad.getImage())
                .placeholder(R.drawable.placeholder_product).into(holder.imgCollection);
        // Code 1 is the same for every row; the position tells the listener which ad in its list
        // was tapped.
        holder.itemView.setOnClickListener(v -> listener.onItemClickListener(position, 1));
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCollection;
        TextView txtAdName, txtAdOffer;

        public CustomViewHolder(View view) {
            super(view);
            imgCollection = (ImageView) view.findViewById(R.id.imgCollection);
            txtAdName = (TextView) view.findViewById(R.id.txtAdName);
            txtAdOffer = (TextView) view.findViewById(R.id.txtAdOffer);
        }
    }
}
