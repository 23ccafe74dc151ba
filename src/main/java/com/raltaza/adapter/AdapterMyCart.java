/*
 * Shows the cart's items in row_my_cart rows, each with a name, a model name, optional variants,
 * ingredients and add-ons, a line total, a struck-through earlier price and a quantity spinner.
 * The spinner offers 1 up to the smaller of the item's maximum order quantity and its stock, and
 * binding preselects the stored quantity. Rows whose stock is zero or below the quantity show
 * out-of-stock text instead. Taps go to OnCustomItemClicListener as (position, code), and a real
 * quantity change is also sent to onSetData. The selection handler writes the chosen quantity back
 * into the cart item, and the adapter-wide isFirstTime flag separates binding-time selections from
 * user ones.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaza.Models.ModelMyCart;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnSpinnerQuanititySelectListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterMyCart extends RecyclerView.Adapter<AdapterMyCart.CustomViewHolder> {
    /**
     * Held by reference; the selection handler changes the quantities in these same objects.
     */
    ArrayList<ModelMyCart> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    OnSpinnerQuanititySelectListener onSpinnerQuanititySelectListener;
    /**
     * Starts true and is cleared by the first tap on any row's spinner area; nothing sets it back,
     * so from then on every row can report changes.
     */
    boolean isFirstTime = true;

    public AdapterMyCart(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMyCart> detail, OnSpinnerQuanititySelectListener onSpinnerQuanititySelectListener) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.onSpinnerQuanititySelectListener = onSpinnerQuanititySelectListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the stack trace is printed and null is returned.
        CustomViewHolder viewHolder = null;
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_cart, parent, false);
            viewHolder = new CustomViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {
        customViewHolder.tvProdName.setText(detail.get(position).getName());
        customViewHolder.tvShopName.setText(detail.get(position).getModel_name());
        // Each optional block is hidden with GONE when its text is empty and shown otherwise,
        // since a recycled holder keeps the previous item's visibility; titles get a trailing
        // colon.
        if (!detail.get(position).getVariants().equalsIgnoreCase("")) {
            customViewHolder.tvVarinats.setText(detail.get(position).getVariants());
            customViewHolder.tvVarinats.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.tvVarinats.setVisibility(View.GONE);
        }
        if (!detail.get(position).getIngredients().equalsIgnoreCase("")) {
            customViewHolder.tvIngredientTitle.setText(detail.get(position).getIngredientTitle() + ":");
            customViewHolder.tvIngredients.setText(detail.get(position).getIngredients());
            customViewHolder.tvIngredients.setVisibility(View.VISIBLE);
            customViewHolder.tvIngredientTitle.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.tvIngredients.setVisibility(View.GONE);
            customViewHolder.tvIngredientTitle.setVisibility(View.GONE);
        }
        if (!detail.get(position).getAddons().equalsIgnoreCase("")) {
            customViewHolder.tvAddonTitle.setText(detail.get(position).getAddonTitle() + ":");
            customViewHolder.tvAddons.setText(detail.get(position).getAddons());
            customViewHolder.tvAddons.setVisibility(View.VISIBLE);
            customViewHolder.tvAddonTitle.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.tvAddons.setVisibility(View.GONE);
            customViewHolder.tvAddonTitle.setVisibility(View.GONE);
        }
        // The spinner is filled only when stock is positive and covers the stored quantity, e.g.
        // stock 4 with quantity 2. Stock 4 with quantity 5, or stock 0, shows out-of-stock text in
        // colorPrimary.
        if (Integer.parseInt(detail.get(position).getStock()) > 0 && Integer.parseInt(detail.get(position).getStock()) >= Integer.parseInt(detail.get(position).getQuantity())) {
            setSpinnerQty(detail.get(position).getMaximumorderqty(), detail.get(position).getStock(), customViewHolder);

        } else {
            // The spinner's list is dropped, so a recycled holder keeps no earlier row's list to
            // select from.
            customViewHolder.spinnerQuant.setAdapter(null);
            customViewHolder.tvQty.setText("Out of stock");
            customViewHolder.tvQty.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        // Quantity and prices are parsed with Integer.valueOf, so they must be whole-number
        // strings; otherwise NumberFormatException escapes the bind.
        final int qty = Integer.valueOf(detail.get(position).getQuantity());
        final int price = Integer.valueOf(detail.get(position).getProductsaleprice());
        // The line total is quantity times unit price, e.g. 3 × 120 shows "₹ 360"; the selection
        // handler shows it again for the chosen quantity.
        customViewHolder.tvPrice.setText("₹ " + (qty * price));
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage()).into(customViewHolder.imgProd);
        final int price_earlier = Integer.valueOf(detail.get(position).getModel_mrp());
        // The earlier price shows only when it differs from the sale price.
        if (price == price_earlier) {
            customViewHolder.tvEarlierPrice.setVisibility(View.GONE);
        } else {
            customViewHolder.tvEarlierPrice.setVisibility(View.VISIBLE);
        }
        String originalRate = "₹ " + (price_earlier);
        final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        // Set as spannable text so that getText can be cast and struck through end to end.
        customViewHolder.tvEarlierPrice.setText(originalRate, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) customViewHolder.tvEarlierPrice.getText();
        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, originalRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Codes sent: 1 from rlRemove, 2 from rlMoveToWishlist, 3 after every spinner selection, 4
        // from the product image.
        customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);

            }
        });
        customViewHolder.rlMoveToWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 2);
            }
        });

        customViewHolder.rlSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the user opens a spinner, the flag is cleared for the whole adapter; a
                // selection made by binding still is not passed on, as it equals the quantity held.
                isFirstTime = false;
                customViewHolder.spinnerQuant.performClick();
            }
        });
        customViewHolder.imgProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 4);
            }
        });
        // Entries start with "1" at index 0, so quantity 3 selects index 2.
        customViewHolder.spinnerQuant.setSelection(Integer.valueOf(detail.get(position).getQuantity()) - 1);
        customViewHolder.spinnerQuant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String item = customViewHolder.spinnerQuant.getSelectedItem().toString();
                customViewHolder.tvQty.setText("Qty: " + item);
                // Non-digits are removed before parsing, so the entry "3" gives 3.
                int selectedQty = Integer.parseInt(item.replaceAll("[\\D]", ""));
                // setSelection during binding also fires this callback, with the quantity the row
                // already holds; only a different quantity chosen after a spinner was opened is
                // reported as a user change.
                if (!isFirstTime && selectedQty != Integer.parseInt(detail.get(position).getQuantity())) {
                    onSpinnerQuanititySelectListener.onSetData(selectedQty, position);
                }
                customViewHolder.tvPrice.setText("₹ " + (selectedQty * price));
                // The chosen quantity is written into the cart item before code 3 is sent, so the
                // listener reads the new value. Code 3 goes out for every selection, binding-time
                // ones included, unlike onSetData.
                detail.get(position).setQuantity("" + selectedQty);
                listener.onItemClickListener(position, 3);
                // The earlier price is rebuilt and struck through again with the same span object
                // created during the bind.
                String originalRate = "₹ " + (price_earlier);
                customViewHolder.tvEarlierPrice.setText(originalRate, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) customViewHolder.tvEarlierPrice.getText();
                spannable.setSpan(STRIKE_THROUGH_SPAN, 0, originalRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up the row's views once per holder.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvProdName, tvShopName, tvIngredients, tvAddons, tvIngredientTitle, tvAddonTitle, tvPrice, tvEarlierPrice, tvQty, tvVarinats;
        ImageView imgProd;
        RelativeLayout rlRemove, rlMoveToWishlist, rlSpinner;
        Spinner spinnerQuant;
        CardView card_view;

        public CustomViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            rlMoveToWishlist = (RelativeLayout) itemView.findViewById(R.id.rlMoveToWishlist);
            rlRemove = (RelativeLayout) itemView.findViewById(R.id.rlRemove);
            rlSpinner = (RelativeLayout) itemView.findViewById(R.id.rlSpinner);
            tvProdName = (TextView) itemView.findViewById(R.id.tvProdName);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvIngredients = (TextView) itemView.findViewById(R.id.tvIngredients);
            tvAddons = (TextView) itemView.findViewById(R.id.tvAddons);
            tvIngredientTitle = (TextView) itemView.findViewById(R.id.tvIngredientTitle);
            tvAddonTitle = (TextView) itemView.findViewById(R.id.tvAddonTitle);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvEarlierPrice = (TextView) itemView.findViewById(R.id.tvEarlierPrice);
            tvQty = (TextView) itemView.findViewById(R.id.tvQty);
            tvVarinats = (TextView) itemView.findViewById(R.id.tvVarinats);
            imgProd = (ImageView) itemView.findViewById(R.id.imgProd);
            spinnerQuant = (Spinner) itemView.findViewById(R.id.spinnerQuant);
        }
    }

    /**
     * Fills the spinner with 1 up to the smaller of the maximum order quantity and the stock;
     * maximum 10 with stock 4 gives "1" to "4", and equal values use the stock.
     */
    private void setSpinnerQty(String maximumorderqty, String stocks, CustomViewHolder viewHolder) {
        int maxQty = 0;
        // If either value is empty, the parse is skipped and maxQty stays 0, which leads to the
        // red out-of-stock text.
        if (!maximumorderqty.equalsIgnoreCase("") && !stocks.equalsIgnoreCase("")) {
            if (Integer.valueOf(maximumorderqty) < Integer.valueOf(stocks))
                maxQty = Integer.valueOf(maximumorderqty);
            else
                maxQty = Integer.valueOf(stocks);
        }
        if (maxQty > 0) {
            try {


                List<String> list = new ArrayList();
                for (int i = 1; i <= maxQty; i++)
                    list.add(i + "");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        mContext, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                viewHolder.spinnerQuant.setAdapter(dataAdapter);
                // Only the text colour is reset here; the "Qty: n" text comes from the selection
                // callback.
                viewHolder.tvQty.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextGray));
                // A single choice, e.g. stock 1, leaves nothing to pick, so the spinner area is
                // made not clickable.
                if (list.size() > 1) {
                    viewHolder.rlSpinner.setClickable(true);
                } else {
                    viewHolder.rlSpinner.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no positive limit the list is dropped and the row shows the red "Out of Stock"
            // text, unlike the colorPrimary text used when stock is below the quantity.
            viewHolder.spinnerQuant.setAdapter(null);
            viewHolder.tvQty.setText("Out of Stock");
            viewHolder.tvQty.setTextColor(ContextCompat.getColor(mContext, R.color.Color_txt_red));

        }
    }
}
