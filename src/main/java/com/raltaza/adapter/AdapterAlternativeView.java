/*
 * Works directly on a JSONArray rather than model objects. Each bind reads adname and adimage from
 * the entry at that position and loads the image with a placeholder. It then sets a click handler
 * that reads productgroupid only when tapped. Nothing is cached, so every bind parses its entry
 * again.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.listener.OnCollectionClickListener;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home feed's ad carousel: one row_alternative_view per ad of a collection's colitems
 * ({adimage, adname, productgroupid}), its image under url_base_image + imagepath. A tap reports
 * the ad's product group and name.
 */
public class AdapterAlternativeView extends RecyclerView.Adapter<AdapterAlternativeView.CustomViewHolder> {

    Context mContext;
    /**
     * The collection's items array, held by reference; its length is the item count.
     */
    JSONArray detail;
    OnCollectionClickListener listener;
    /**
     * Folder path placed between the base image URL and each ad's file name.
     */
    String imagepath;

    public AdapterAlternativeView(Context mContext, JSONArray detail, OnCollectionClickListener listener, String imagepath) {
        this.mContext = mContext;
        this.detail = detail;
        this.listener = listener;
        this.imagepath = imagepath;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alternative_view, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        try {
            // A missing adname or adimage, or a non-object entry, aborts this bind after printing;
            // the recycled view then keeps its earlier text, image and click handler.
            final JSONObject ad = detail.getJSONObject(position);
            holder.txtAdName.setText(ad.getString("adname"));
            Picasso.with(mContext).load(mContext.getString(R.string.url_base_image) + imagepath + ad.getString("adimage"))
                    .placeholder(R.drawable.placeholder_product).into(holder.imgAd);
            holder.itemView.setOnClickListener(v -> {
                try {
                    // productgroupid is read at tap time, so a missing key fails only then, and is
                    // printed instead of being reported.
                    listener.onCollectionClickListener(position, ad.getString("productgroupid"), ad.getString("adname"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty array yields no rows.
        return detail.length();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAd;
        TextView txtAdName;

        public CustomViewHolder(View view) {
            super(view);
            imgAd = (ImageView) view.findViewById(R.id.imgAd);
            txtAdName = (TextView) view.findViewById(R.id.txtAdName);
        }
    }
}
