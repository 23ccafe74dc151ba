/*
 * Shows a list of products in a RecyclerView, with one of two row layouts chosen once per adapter,
 * and lets the user add each product to a cart from its row. onCreateViewHolder inflates the
 * layout and its matching holder. onBindViewHolder fills in price, name, image, offer badge and
 * cart controls from the ModelProducts at that position. Its click handlers update the shared
 * model list in place before they call the listener with the position and an action code, so the
 * caller reads the new cart state from the same list. Cart quantity is read from and written back
 * to the on-screen counter text.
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

/**
 * Adapter that keeps the caller's product list by reference, so changes the caller makes to it
 * show after a notify call, and the caller sees the cart changes made here.
 */
public class AdapterProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list, indexed by adapter position; the click handlers edit its items' cart flag and
     * quantity.
     */
    ArrayList<ModelProducts> detail;
    /**
     * Receives every user action as a position plus an action code.
     */
    OnCustomItemClicListener listener;
    /**
     * Fixed at construction; picks both the layout and the holder class for every row.
     */
    boolean isSingleRow;
    /**
     * Used to load images, read the base image URL resource and look up the logged-in user id.
     */
    Context mContext;

    public AdapterProductList(Context context, OnCustomItemClicListener listener, ArrayList<ModelProducts> popularItem_detail, boolean isSingleRow) {
        this.detail = popularItem_detail;
        this.mContext = context;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }

    /**
     * The viewType argument is ignored, so all rows share one layout. Inflating with attachToRoot
     * false leaves the RecyclerView to add the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (isSingleRow) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_single_product, viewGroup, false);
            return new CustomViewHolderSingleItem(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_product, viewGroup, false);
            return new CustomViewHolderDoubleItem(v);
        }
    }

    // Listener action codes: 1 open product, 2 added to cart, 3 quantity changed,
    // 4 removed from cart, 5 no logged-in user, 6 offer tapped
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

        // Both branches follow the same steps; the single-row layout also sets a description and a
        // customisable label, and opens the product from the image and the name instead of the
        // whole row.
        if (isSingleRow) {
            // The cast holds because onCreateViewHolder used the same isSingleRow flag to pick the
            // holder class.
            CustomViewHolderSingleItem customViewHolder = (CustomViewHolderSingleItem) viewHolder;
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(i).getProductsaleprice());
            String price = "₹ " + detail.get(i).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            // These values are read once at bind time, and the click handlers below capture them,
            // so a later change to maxOrderQty in the model is not seen until the row is bound
            // again.
            String alreadyAdded = detail.get(i).getIscartadded();
            String orderQty = detail.get(i).getCartqty();
            String maxOrderQty = detail.get(i).getMaxorderqty();
            String stock = detail.get(i).getStock();
            boolean hasVariant = detail.get(i).isHasVariant();
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // Setting the text with BufferType.SPANNABLE makes getText return a Spannable, which
            // the cast on the next line depends on; the span covers the whole string, rupee sign
            // included.
            customViewHolder.txtPrice.setText(price, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            customViewHolder.tvproductName.setText(detail.get(i).getName());
            // Both prices must be plain integer strings or parseInt throws; for example "99.50"
            // fails here.
            int salePrice = Integer.parseInt(detail.get(i).getProductsaleprice());
            int mrpPrice = Integer.parseInt(detail.get(i).getModelmrp());
            // An empty description hides the view, so the row has no blank gap.
            if (!detail.get(i).getDescription().equalsIgnoreCase("")) {
                customViewHolder.txtDescription.setText(detail.get(i).getDescription());
                customViewHolder.txtDescription.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.txtDescription.setVisibility(View.GONE);
            }
            // The offer badge is shown only when the product has coupon data, and tapping it
            // reports code 6.
            if (detail.get(i).getCoupondata().equalsIgnoreCase("")){
                customViewHolder.imgOffer.setVisibility(View.GONE);
            }else {
                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }
            // The struck-through MRP is shown only when it differs from the sale price: MRP "120"
            // and sale "99" show "₹ 120" crossed out, while two values of "99" hide it.
            if (mrpPrice == salePrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }
            // The image URL is the base URL string resource with the product's image name
            // appended.
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(i).getImage())
                    .into(customViewHolder.imgProduct);
            // Set in both cases so a recycled view does not keep the label from another product.
            if (hasVariant) {
                customViewHolder.txtCustomoizable.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.txtCustomoizable.setVisibility(View.GONE);
            }
            // Exactly one of rlAddToCart, llAddToCart and txtOutOfStock is left visible. A product
            // with variants that is not in the cart always shows the add button, even with zero
            // stock, because tapping it opens the product (code 1) instead of adding. The plus
            // control's dimming from another product's limit is undone first.
            customViewHolder.rlAdd.setAlpha(1f);
            if (hasVariant && alreadyAdded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else if (!alreadyAdded.equalsIgnoreCase("")) {
                // The in-cart branch shows the quantity stepper; parsing and printing the stored
                // quantity turns "03" into "3", the form the plus and minus handlers parse back.
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtCartCount.setText(Integer.parseInt(orderQty) + "");
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else {
                // Stock is parsed as an integer; "0" or any negative value shows the out-of-stock
                // label with no cart controls.
                if (Integer.parseInt(stock) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.txtOutOfStock.setVisibility(View.GONE);
                }
            }

            // Position i is captured when the row is bound; RecyclerView binds the row again when
            // its position changes.
            customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 1);
                }
            });
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the model's current cart flag, so a variant product taken out of the
                    // cart by "-" opens the product again.
                    if (hasVariant && detail.get(i).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(i, 1);
                    } else if (!(AppUtils.getUserId(mContext).equalsIgnoreCase(""))) {
                        // A logged-in user gets the stepper at once with a count of 1, and the
                        // model is marked as in the cart before code 2 is sent, so the listener
                        // reads quantity "1" from the list.
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(i).setCartqty("1");
                        detail.get(i).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(i, 2);
                    } else {
                        // Without a user id nothing on the row or in the model changes; only code
                        // 5 is sent.
                        listener.onItemClickListener(i, 5);
                    }
                }
            });
            customViewHolder.tvproductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(i, 1);
                }
            });
            // The minus control works on the counter text, not the model quantity, so the counter
            // shown on screen is what gets decreased.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A counter already at 0 is left as it is, so it never goes negative.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        // Going below the maximum re-enables the plus control if an earlier tap
                        // had dimmed it.
                        customViewHolder.rlAdd.setAlpha(1f);
                        customViewHolder.txtCartCount.setText((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) - 1 + "");
                        // Going from 1 to 0 switches the row back to the add button and clears the
                        // cart flag before code 4, so a later bind shows the add button and the
                        // add handler treats the product as not in the cart.
                        if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < 1) {
                            customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.llAddToCart.setVisibility(View.GONE);
                            detail.get(i).setIscartadded("");
                            listener.onItemClickListener(i, 4);
                        } else {
                            // For counts still above 0 the new quantity is stored before code 3,
                            // so the listener reads it from the list.
                            detail.get(i).setCartqty(customViewHolder.txtCartCount.getText().toString());
                            listener.onItemClickListener(i, 3);
                        }


                    }
                }
            });
            // The plus control raises the counter only while it is below the maximum order
            // quantity captured at bind time.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With maxOrderQty "5", counts 1 to 4 each rise by one and send code 3; at 5
                    // the tap only dims the control.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxOrderQty)) {
                        customViewHolder.txtCartCount.setText((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) + 1 + "");
                        detail.get(i).setCartqty((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) + "");
                        listener.onItemClickListener(i, 3);

                    } else {
                        // Dimming is only visual; the control stays clickable, and later taps keep
                        // failing the limit check until the minus control lowers the count.
                        customViewHolder.rlAdd.setAlpha(0.3f);
                    }
                }
            });
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 6);
                }
            });

        } else {
            // Two-column layout: the same price, offer and cart logic, with no description or
            // customisable label.
            CustomViewHolderDoubleItem customViewHolder = (CustomViewHolderDoubleItem) viewHolder;
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(i).getProductsaleprice());
            String price = "₹ " + detail.get(i).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            String alreadyAdded = detail.get(i).getIscartadded();
            String orderQty = detail.get(i).getCartqty();
            String maxOrderQty = detail.get(i).getMaxorderqty();
            String stock = detail.get(i).getStock();
            boolean hasVariant = detail.get(i).isHasVariant();
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            customViewHolder.txtPrice.setText(price, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            customViewHolder.tvproductName.setText(detail.get(i).getName());
            int salePrice = Integer.parseInt(detail.get(i).getProductsaleprice());
            int mrpPrice = Integer.parseInt(detail.get(i).getModelmrp());
            if (detail.get(i).getCoupondata().equalsIgnoreCase("")){
                customViewHolder.imgOffer.setVisibility(View.GONE);
            }else {
                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }
            if (mrpPrice == salePrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(i).getImage())
                    .into(customViewHolder.imgProduct);



            // Holders are recycled, so the dimming left by another product's limit is undone
            // before the cart controls are chosen; the three branches below leave exactly one of
            // the add button, stepper or out-of-stock label visible.
            customViewHolder.rlAdd.setAlpha(1f);
            if (hasVariant && alreadyAdded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else if (!alreadyAdded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtCartCount.setText(Integer.parseInt(orderQty) + "");
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(stock) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.txtOutOfStock.setVisibility(View.GONE);
                }
            }
            // In this layout a tap anywhere on the row opens the product (code 1); taps on the
            // cart controls are handled by their own listeners.
            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 1);
                }
            });
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same add rule as the single-row layout, on the model's current cart flag.
                    if (hasVariant && detail.get(i).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(i, 1);
                    } else if (!(AppUtils.getUserId(mContext).equalsIgnoreCase(""))) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(i).setCartqty("1");
                        detail.get(i).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(i, 2);
                    } else {
                        listener.onItemClickListener(i, 5);
                    }
                }
            });

            // Same decrement rule as the single-row layout: stops at 0, and 0 clears the cart flag
            // and sends code 4.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha(1f);
                        customViewHolder.txtCartCount.setText((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) - 1 + "");
                        if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < 1) {
                            customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.llAddToCart.setVisibility(View.GONE);
                            detail.get(i).setIscartadded("");
                            listener.onItemClickListener(i, 4);
                        } else {
                            detail.get(i).setCartqty(customViewHolder.txtCartCount.getText().toString());
                            listener.onItemClickListener(i, 3);
                        }


                    }
                }
            });
            // Same limit rule as the single-row layout: a count at the captured maximum dims the
            // control instead of rising.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxOrderQty)) {
                        customViewHolder.txtCartCount.setText((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) + 1 + "");
                        detail.get(i).setCartqty((Integer.parseInt(customViewHolder.txtCartCount.getText().toString())) + "");
                        listener.onItemClickListener(i, 3);

                    } else {
                        customViewHolder.rlAdd.setAlpha(0.3f);
                    }
                }
            });

            // Tapping the offer badge reports code 6 with the row position.
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 6);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // One row per product in the backing list; an empty list shows no rows.
        return detail.size();
    }

    /**
     * Holds the single-row layout's child views, looked up once by id so each bind does not search
     * the view tree again.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {


        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock, txtCustomoizable, txtDescription;
        ImageView imgProduct, imgOffer;
        LinearLayout llAddToCart;
        RelativeLayout rlItem, rlAddToCart, llAddCart, rlRemove, rlAdd;


        public CustomViewHolderSingleItem(View view) {
            super(view);

            this.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            this.txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            this.tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            this.imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            this.imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            this.rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            this.txtAddToCart = (TextView) view.findViewById(R.id.txtAddToCart);
            this.llAddToCart = (LinearLayout) view.findViewById(R.id.llAddToCart);
            this.rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            this.rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            this.rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
            this.txtCartCount = (TextView) view.findViewById(R.id.txtCartCount);
            this.txtOutOfStock = (TextView) view.findViewById(R.id.txtOutOfStock);
            this.llAddCart = (RelativeLayout) view.findViewById(R.id.llAddCart);
            this.txtCustomoizable = (TextView) view.findViewById(R.id.txtCustomoizable);
            this.txtDescription = (TextView) view.findViewById(R.id.txtDescription);

        }
    }

    /**
     * Holds the two-column layout's child views; it has no description or customisable label,
     * which this layout does not bind.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {


        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock;
        ImageView imgProduct, imgOffer;
        RelativeLayout rlItem, rlAddToCart, llAddCart, rlRemove, rlAdd;
        LinearLayout llAddToCart;

        public CustomViewHolderDoubleItem(View view) {
            super(view);

            this.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            this.txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            this.tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            this.imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            this.imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            this.rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            this.txtAddToCart = (TextView) view.findViewById(R.id.txtAddToCart);
            this.llAddToCart = (LinearLayout) view.findViewById(R.id.llAddToCart);
            this.rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            this.rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            this.rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
            this.txtCartCount = (TextView) view.findViewById(R.id.txtCartCount);
            this.txtOutOfStock = (TextView) view.findViewById(R.id.txtOutOfStock);
            this.llAddCart = (RelativeLayout) view.findViewById(R.id.llAddCart);


        }
    }

}
