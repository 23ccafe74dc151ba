/*
 * Fills each wishlist row from a ModelMyWishlist: name, model name, sale price, the earlier price
 * when it differs, a Picasso thumbnail, and a cart action that follows the stock count. Taps on
 * the two row actions go to the listener with the row position, and the screen decides what they
 * do. The item list is held by reference and only read here.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelMyWishlist;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnSpinnerQuanititySelectListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The wishlist items, one row_my_wishlist each. Codes reported: 1 remove, 2 move to cart. The
 * row has no quantity to choose, so the quantity listener the caller hands over is not called.
 */
public class AdapterMyWishlist extends RecyclerView.Adapter<AdapterMyWishlist.CustomViewHolder> {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelMyWishlist> detail;

    public AdapterMyWishlist(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMyWishlist> detail, OnSpinnerQuanititySelectListener onSpinnerQuanititySelectListener) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_wishlist, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelMyWishlist item = detail.get(position);
        holder.tvProdName.setText(item.getName());
        holder.tvShopName.setText(item.getModel_name());
        // Prices show as the rupee sign, a space and the server's string unchanged, so "499"
        // becomes "₹ 499" with no number formatting.
        holder.tvPrice.setText("\u20B9 " + item.getProductsaleprice());
        // The earlier price shows, struck through, only when it differs from the sale price.
        holder.tvEarlierPrice.setVisibility(item.getModel_mrp().equalsIgnoreCase(item.getProductsaleprice()) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden. The check compares raw strings, so "499"
        // and "499.00" count as different and both prices show. getModel_mrp must not return null,
        // since equalsIgnoreCase is called on it.
        holder.tvEarlierPrice.setText("\u20B9 " + item.getModel_mrp());
        // The image URL is the url_image_prod_thumbs string followed directly by the item's image
        // path, with no separator added.
        Picasso.with(mContext).load(mContext.getString(R.string.url_image_prod_thumbs) + item.getImage()).into(holder.imgProd);
        // An item out of stock cannot go to the cart: its action shows why and does nothing.
        boolean inStock = Integer.parseInt(item.getStock()) > 0;
        // getStock must hold a plain integer, because Integer.parseInt throws
        // NumberFormatException on values such as "" or "2.0". A stock of 0 or below selects the
        // out-of-stock label.
        holder.tvMoveToCart.setText(inStock ? "Move to cart" : "Out of stock");
        holder.tvMoveToCart.setEnabled(inStock);
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both actions report the position captured when this row was bound, not the row's
                // current place in the list.
                listener.onItemClickListener(position, 1);
            }
        });
        holder.tvMoveToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvProdName, tvShopName, tvPrice, tvEarlierPrice, tvRemove, tvMoveToCart;
        ImageView imgProd;

        public CustomViewHolder(View view) {
            super(view);
            tvProdName = (TextView) view.findViewById(R.id.tvProdName);
            tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvEarlierPrice = (TextView) view.findViewById(R.id.tvEarlierPrice);
            // The strike-through is added once per holder, not on every bind. It is OR-ed into the
            // existing paint flags so the other flags are kept.
            tvEarlierPrice.setPaintFlags(tvEarlierPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvRemove = (TextView) view.findViewById(R.id.tvRemove);
            tvMoveToCart = (TextView) view.findViewById(R.id.tvMoveToCart);
            imgProd = (ImageView) view.findViewById(R.id.imgProd);
        }
    }
}
