/*
 * Shows a product's gallery as a list of thumbnails, loading each with Picasso, and reports taps
 * on an image with its row position. The list is held by reference and read by position in every
 * bind and in getItemCount.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The thumbnails of a product's gallery. A tap reports code 1, and the screen shows that image
 * as its main image.
 */
public class AdapterProductImages extends RecyclerView.Adapter<AdapterProductImages.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelGallery> detail;

    public AdapterProductImages(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelGallery> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_image, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The URL is url_image_prod_thumbs followed directly by the image path, with no slash
        // inserted. A base ending in "/thumbs/" and the path "a.jpg" give ".../thumbs/a.jpg".
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs)
                + detail.get(position).getImage()).into(holder.imgThumb);

        // Only the image view takes the click, and it reports the position captured at bind time.
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;

        public CustomViewHolder(View view) {
            super(view);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
        }
    }
}
