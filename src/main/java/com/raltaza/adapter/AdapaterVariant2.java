/*
 * Works like the colour adapter but text-only. It binds ModelVariant2 values to row_variant2
 * views, styles each by its isSelected text, and reports taps with a code computed once in the
 * constructor from the slot. That code lets one listener tell up to four instances apart.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelVariant2;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The values of one non-colour variant group, shown in variant slot 2 to 5. The chosen one
 * (isSelected "true") is highlighted. A tap reports the code the screen handles for the slot:
 * 4 for slot 2, and 10, 11, 12 for slots 3, 4, 5.
 */
public class AdapaterVariant2 extends RecyclerView.Adapter<AdapaterVariant2.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelVariant2> detail;
    /**
     * Fixed per instance from the slot given at construction and sent with every tap.
     */
    int clickCode;

    public AdapaterVariant2(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelVariant2> detail, int slot) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
        // Slot 2 maps to 4 and other slots to slot + 7: slot 3 gives 10, slot 4 gives 11, slot 5
        // gives 12.
        this.clickCode = slot == 2 ? 4 : slot + 7;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_variant2, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelVariant2 model = detail.get(position);
        holder.txtVariant.setText(model.getVariant_value());

        // Only "true", case ignored, marks the chosen value; null or any other text is shown as
        // not chosen.
        boolean selected = "true".equalsIgnoreCase(model.getIsSelected());
        // Background and colour are set in both states so recycled rows do not keep an earlier
        // highlight.
        holder.txtVariant.setBackgroundResource(selected ? R.drawable.option_selected : R.drawable.option_unselected);
        holder.txtVariant.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.row_text));

        holder.txtVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position and slot code are passed; marking the choice and refreshing
                // are left to the listener.
                listener.onItemClickListener(position, clickCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtVariant;

        public CustomViewHolder(View view) {
            super(view);
            txtVariant = (TextView) view.findViewById(R.id.txtVariant);
        }
    }
}
