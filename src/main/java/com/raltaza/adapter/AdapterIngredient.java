/*
 * Binds each ModelAddons in the list to a row_ingredient text view, styles it from its isDefault
 * flag, and passes taps back to the screen through the listener. The list is the caller's own
 * reference, not a copy, and nothing here changes it, so a row's look changes only when that row
 * is bound again.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelAddons;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The ingredient options of a product by name; the chosen ones (isDefault "1") are highlighted.
 * A tap reports code 13, and the screen toggles the choice within its limit.
 */
public class AdapterIngredient extends RecyclerView.Adapter<AdapterIngredient.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Read by position in every bind and by getItemCount, so the caller must notify the adapter
     * whenever it changes this list.
     */
    ArrayList<ModelAddons> detail;

    public AdapterIngredient(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelAddons> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ingredient, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelAddons model = detail.get(position);
        holder.txtIngredient.setText(model.getName());

        // Any value other than "1" counts as unselected, in any letter case, and so does null,
        // because "1".equalsIgnoreCase(null) returns false.
        boolean selected = "1".equalsIgnoreCase(model.getIsDefault());
        holder.txtIngredient.setBackgroundResource(selected ? R.drawable.option_selected : R.drawable.option_unselected);
        // Background and text colour are both set on every bind, so a recycled row never keeps the
        // look of the item it showed before.
        holder.txtIngredient.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.colorWhite : R.color.row_text));

        holder.txtIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, and code 13 is how the
                // listener tells this tap apart.
                listener.onItemClickListener(position, 13);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtIngredient;

        public CustomViewHolder(View view) {
            super(view);
            txtIngredient = (TextView) view.findViewById(R.id.txtIngredient);
        }
    }
}
