/*
 * Binds each ModelVariant1 to a row_variant1 view: the value's name, its swatch thumbnail loaded
 * by Picasso, and a background and text colour chosen from isSelected. The adapter keeps no
 * selection state of its own. It reads whatever the shared list holds at bind time and only
 * forwards taps to the listener, so a new choice appears only after the list is updated and the
 * adapter is notified.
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

import com.raltaza.Models.ModelVariant1;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The values of the colour variant group, each with its swatch image and name. The chosen one
 * (isSelected "true") is highlighted. A tap reports code 3; the screen marks the choice in the
 * list and calls notifyDataSetChanged.
 */
public class AdapaterVariant1 extends RecyclerView.Adapter<AdapaterVariant1.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * The screen's list, held by reference; changes the screen makes to these models show on the
     * next bind.
     */
    ArrayList<ModelVariant1> detail;

    public AdapaterVariant1(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelVariant1> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_variant1, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelVariant1 model = detail.get(position);
        holder.txtVariant.setText(model.getVariant_value());
        // The image name is appended straight to the thumbs base string, with no separator added
        // between them.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs)
                + model.getImage()).into(holder.imgVariant);

        // Compared ignoring case, so "TRUE" also counts as chosen; null or any other text counts
        // as not chosen.
        boolean selected = "true".equalsIgnoreCase(model.getIsSelected());
        // Both branches set the background and text colour, so a recycled view never keeps the
        // previous row's highlight.
        holder.llVariant.setBackgroundResource(selected ? R.drawable.option_selected : R.drawable.option_unselected);
        holder.txtVariant.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.row_text));

        holder.llVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at this bind goes with the fixed code 3, which lets the
                // shared listener tell colour taps apart.
                listener.onItemClickListener(position, 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llVariant;
        ImageView imgVariant;
        TextView txtVariant;

        public CustomViewHolder(View view) {
            super(view);
            llVariant = (LinearLayout) view.findViewById(R.id.llVariant);
            imgVariant = (ImageView) view.findViewById(R.id.imgVariant);
            txtVariant = (TextView) view.findViewById(R.id.txtVariant);
        }
    }
}
