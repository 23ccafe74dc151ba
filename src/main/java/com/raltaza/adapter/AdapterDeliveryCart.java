/*
 * Fills row_order_item views from ModelCheckOut items: name, model name, optional ingredient,
 * add-on and offer lines, sale price, quantity and thumbnail. Each optional line is shown or
 * hidden on every bind according to whether its text is empty. That way recycled rows never keep
 * another item's lines. Taps are forwarded with the position and code 1.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelCheckOut;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The cart items on the checkout screen, one row_order_item each. A tap on a row reports code 1
 * (open the product).
 */
public class AdapterDeliveryCart extends RecyclerView.Adapter<AdapterDeliveryCart.CustomViewHolder> {
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * The checkout screen's item list, held by reference; its size is the row count.
     */
    ArrayList<ModelCheckOut> detail;

    public AdapterDeliveryCart(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCheckOut> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelCheckOut item = detail.get(position);
        holder.tvProdName.setText(item.getName());
        // Shown under the product name to tell models of the same product apart.
        holder.tvDetail.setText(item.getModel_name());
        // Ingredients and add-ons are "" when the item has none.
        holder.tvIngredients.setVisibility(item.getIngredients().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        // The text is set even while hidden; with title "Crust" and ingredients "Thin" the line
        // reads "Crust: Thin".
        holder.tvIngredients.setText(item.getIngredientTitle() + ": " + item.getIngredients());
        // equalsIgnoreCase is called on the item's own value, so these getters must return ""
        // rather than null for items without add-ons.
        holder.tvAddons.setVisibility(item.getAddons().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        holder.tvAddons.setText(item.getAddonTitle() + ": " + item.getAddons());
        // "Offer Applied ( promo )" when a coupon covers this item, else "".
        holder.tvOffer.setVisibility(item.getDiscountmsg().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        holder.tvOffer.setText(item.getDiscountmsg());
        // The sale price is shown as given after the rupee sign and a space, e.g. "₹ 299".
        holder.tvPrice.setText("\u20B9 " + item.getProductsaleprice());
        // Quantity is shown as "Qty: 2" for a quantity of 2.
        holder.tvQty.setText("Qty: " + item.getQuantity());
        // Thumbnail URL is the thumbs base with the image name appended directly.
        Picasso.with(mContext).load(mContext.getString(R.string.url_image_prod_thumbs) + item.getImage()).into(holder.imgProd);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row reports code 1; the position identifies the item in the listener's
                // list.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvProdName, tvDetail, tvIngredients, tvAddons, tvOffer, tvPrice, tvQty;
        ImageView imgProd;

        public CustomViewHolder(View view) {
            super(view);
            tvProdName = (TextView) view.findViewById(R.id.tvProdName);
            tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            tvIngredients = (TextView) view.findViewById(R.id.tvIngredients);
            tvAddons = (TextView) view.findViewById(R.id.tvAddons);
            tvOffer = (TextView) view.findViewById(R.id.tvOffer);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvQty = (TextView) view.findViewById(R.id.tvQty);
            imgProd = (ImageView) view.findViewById(R.id.imgProd);
        }
    }
}
