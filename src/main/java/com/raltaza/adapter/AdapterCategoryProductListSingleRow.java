/*
 * Binds each product of a shared list into a row_single_product row: sale price, struck-through
 * MRP, name, a Picasso thumbnail loaded from the url_image_prod_thumbs resource plus the image
 * name, an optional description, an offer icon and a customisable tag. The cart area of each row
 * shows one of three things: an add button, a plus/minus counter or an out-of-stock label. Which
 * one is chosen from the product's cart flag, cart quantity and maximum order quantity. Taps are
 * not handled here but passed to the listener as (position, code). The cart handlers also write
 * the new flag and quantity back into the product object, so a later rebind of that position shows
 * the same state.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCategoryProductListSingleRow extends RecyclerView.Adapter<AdapterCategoryProductListSingleRow.CustomViewHolder> {

    /**
     * Receives every tap as (position, code): 1 for the image, the name, or the add button on a
     * variant product not in the cart; 2 for a first add; 3 for a quantity change; 4 when the
     * count reaches zero; 5 for an add with no stored user id; 6 for the offer icon.
     */
    OnCustomItemClicListener listener;
    /**
     * Toggled only by addLoadingFooter and removeLoadingFooter; getItemCount adds no row for it.
     */
    boolean isLoadingAdded = false;
    /**
     * The constructor replaces this with the caller's list itself, so caller and adapter share the
     * product objects that the click handlers modify.
     */
    ArrayList<ModelProducts> detail = new ArrayList<>();
    Context mContext;

    public AdapterCategoryProductListSingleRow(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_product, parent, false);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        customViewHolder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
        boolean hasVariant = detail.get(position).isHasVariant();
        String originalRate = "₹ " + detail.get(position).getModelmrp();
        customViewHolder.txtPrice.setText("txt");
        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below needs; the
        // span covers the whole string, e.g. all five characters of "₹ 250".
        customViewHolder.txtPrice.setText(originalRate, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, originalRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        customViewHolder.tvproductName.setText(detail.get(position).getName());
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage()).into(customViewHolder.imgProduct);

        String iscartadded = detail.get(position).getIscartadded();
        String cartqty = detail.get(position).getCartqty();
        String maxorderqty = detail.get(position).getMaxorderqty();
        // Both prices are parsed as whole numbers; a value such as "249.50" or an empty string
        // throws NumberFormatException out of onBindViewHolder.
        final int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
        final int mrp = Integer.parseInt(detail.get(position).getModelmrp());
        // An empty description hides the view with GONE so its space collapses; each branch here
        // sets visibility both ways, since a recycled holder keeps the last product's settings.
        if (!detail.get(position).getDescription().equalsIgnoreCase("")) {
            customViewHolder.txtDescription.setText(detail.get(position).getDescription());
            customViewHolder.txtDescription.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.txtDescription.setVisibility(View.GONE);
        }
        if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
            customViewHolder.imgOffer.setVisibility(View.GONE);
        } else {
            customViewHolder.imgOffer.setVisibility(View.VISIBLE);
        }
        // The struck-through MRP shows only when it differs from the sale price: MRP 300 with sale
        // 250 shows both, while 250 and 250 shows only the sale price.
        if (mrp == salePrice) {
            customViewHolder.txtPrice.setVisibility(View.GONE);
        } else {
            customViewHolder.txtPrice.setVisibility(View.VISIBLE);
        }
        if (hasVariant) {
            customViewHolder.txtCustomoizable.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.txtCustomoizable.setVisibility(View.GONE);
        }
        // Three exclusive states: a variant product not yet in the cart shows the add button (the
        // tap opens details), a product already in the cart shows the counter, otherwise stock
        // decides between add button and out-of-stock. Out-of-stock and the plus button's dimming
        // are reset first, because a holder may have been bound to another product before.
        customViewHolder.txtOutOfStock.setVisibility(View.GONE);
        customViewHolder.rlAdd.setAlpha(1);
        if (hasVariant && iscartadded.equalsIgnoreCase("")) {
            // custom show add to cart
            customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
            customViewHolder.llAddToCart.setVisibility(View.GONE);
        } else if (!iscartadded.equalsIgnoreCase("")) {
            customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
            customViewHolder.rlAddToCart.setVisibility(View.GONE);
            // The counter starts from the stored cart quantity, which the plus and minus handlers
            // keep in step with the counter text.
            customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
        } else {
            // A maxorderqty below 1, e.g. "0", means none can be ordered, so neither the add
            // button nor the counter is shown.
            if (Integer.parseInt(maxorderqty) < 1) {
                customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
            } else {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
            }
        }
        // Listeners are set anew on every bind, so a recycled holder reports the position it was
        // last bound to, captured as a final parameter.
        customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
        customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart flag is read from the model on click, so a variant product taken out
                // of the cart by "-" opens its details again.
                if (hasVariant && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                    listener.onItemClickListener(position, 1);
                } else {
                    // Adding needs a non-empty stored user id; without one only code 5 is sent and
                    // the row keeps its add button.
                    if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        // The model is updated before the listener runs, so the listener reads
                        // quantity "1" and flag "1" for this position, and a rebind shows the
                        // counter.
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
                    }
                }
            }
        });
        customViewHolder.tvproductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
        customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter text is the working quantity. From 3 a tap gives 2, stores cartqty
                // "2" and sends code 3; from 1 it gives 0, swaps back to the add button, clears
                // the cart flag and sends code 4.
                if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                    // After any decrement the count is below the maximum again, so the plus
                    // button's dimming is undone.
                    customViewHolder.rlAdd.setAlpha(1);
                    customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) - 1));
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < 1) {
                        customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.llAddToCart.setVisibility(View.GONE);
                        detail.get(position).setIscartadded("");
                        listener.onItemClickListener(position, 4);

                    } else {
                        detail.get(position).setCartqty(customViewHolder.txtCartCount.getText().toString());
                        listener.onItemClickListener(position, 3);
                    }
                }
            }
        });
        customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The limit is the maxorderqty read at bind time. With a maximum of 5, a count of
                // 4 becomes 5 and sends code 3; at 5 nothing changes and the plus button is dimmed
                // to 0.3 alpha instead.
                if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                    customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                    detail.get(position).setCartqty("" + Integer.parseInt(customViewHolder.txtCartCount.getText().toString()));
                    listener.onItemClickListener(position, 3);
                } else {
                    customViewHolder.rlAdd.setAlpha(0.3f);
                }
            }
        });
        customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 6);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
    }


    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock, txtCustomoizable, txtDescription;
        ImageView imgProduct, imgOffer;
        LinearLayout llAddToCart;
        RelativeLayout rlRemove, rlAddToCart, rlAdd, llAddCart, rlItem;

        public CustomViewHolder(View itemView) {
            super(itemView);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtSalePrice = (TextView) itemView.findViewById(R.id.txtSalePrice);
            tvproductName = (TextView) itemView.findViewById(R.id.tvproductName);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) itemView.findViewById(R.id.imgOffer);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            txtAddToCart = (TextView) itemView.findViewById(R.id.txtAddToCart);
            llAddToCart = (LinearLayout) itemView.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) itemView.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) itemView.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rlAdd);
            txtCartCount = (TextView) itemView.findViewById(R.id.txtCartCount);
            txtOutOfStock = (TextView) itemView.findViewById(R.id.txtOutOfStock);
            txtCustomoizable = (TextView) itemView.findViewById(R.id.txtCustomoizable);
            llAddCart = (RelativeLayout) itemView.findViewById(R.id.llAddCart);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
        }
    }
}
