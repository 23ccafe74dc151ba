package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.raltaza.Models.ModelFilters;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The options of one filter-sheet tab (kind "brand", "price", "discount", "offers" or
 * "availability"): one row_filter per option, ticked while selected. A tap toggles the option's
 * own model, which the host activity shares; a price option also reports code 1, so the sheet
 * drops a typed price range.
 */
public class AdapaterFilter extends RecyclerView.Adapter<AdapaterFilter.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelFilters> detail;
    String kind;

    public AdapaterFilter(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelFilters> detail, String kind) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
        this.kind = kind;
    }

    /**
     * Shows only the given options (the brand search's matches, or all brands again).
     */
    public void filterBrandList(ArrayList<ModelFilters> list) {
        // Swaps the list reference only. Ticks live on the models, so an option hidden by the
        // search keeps its state when the same object comes back.
        detail = list;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final ModelFilters option = detail.get(position);
        holder.chkFilter.setText(option.getName());
        // Set on every bind because holders are reused. setChecked does not fire the click
        // listener, so binding never flips a model.
        holder.chkFilter.setChecked(option.isSelected());
        holder.chkFilter.setOnClickListener(v -> {
            // The box has already toggled when onClick runs, so isChecked is the new state.
            option.setSelected(holder.chkFilter.isChecked());
            // kind is matched ignoring case. Other kinds only change their model and report
            // nothing.
            if (kind.equalsIgnoreCase("price")) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        CheckBox chkFilter;

        public CustomViewHolder(View view) {
            super(view);
            chkFilter = (CheckBox) view.findViewById(R.id.chkFilter);
        }
    }
}
