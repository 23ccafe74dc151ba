/*
 * A RecyclerView adapter that shows a list of product models in one of two row layouts, chosen
 * once by a flag. Binding fills in the prices, with a struck-through MRP that shows only when it
 * differs from the sale price, plus the offer icon, the thumbnail and a cart control in one of
 * three states: add button, quantity stepper or out-of-stock label. Taps are passed to the
 * listener as a position plus an integer action code. The cart handlers also write the new flag
 * and quantity back into the shared model list, so a later rebind of that row shows what the user
 * did.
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
 * Both onCreateViewHolder and onBindViewHolder branch on isSingleRow, and getItemViewType is not
 * overridden, so every row in one adapter uses the same layout.
 */
public class AdapterSimilarProducts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, held by reference: the click handlers change its elements in
     * place, and any insert or removal by the caller needs a notify call before positions line up
     * again.
     */
    ArrayList<ModelProducts> detail;
    Context mContext;
    /**
     * Receives every tap as (position, code); the adapter itself never changes screens or talks to
     * a cart.
     */
    OnCustomItemClicListener listener;
    /**
     * The cast in onBindViewHolder works only while this flag matches the one that created the
     * holders; changing it on a live adapter would throw ClassCastException on rebind.
     */
    boolean isSingleRow;


    /**
     * Nothing is copied or validated here; a null list makes getItemCount throw.
     */
    public AdapterSimilarProducts(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail, boolean isSingleRow) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }


    /**
     * The viewType argument is ignored, since there is only one type; the layout comes from the
     * flag alone.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (isSingleRow) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_single_product, parent, false);
            return new CustomViewHolderSingleItem(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_similar_prod, parent, false);
            return new CustomViewHolderDoubleItem(itemView);
        }

    }

    /**
     * Every visibility and alpha that a branch can change is set again on each bind, because
     * recycled holders keep whatever the previous product left on them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderDefault, final int position) {
        if (isSingleRow) {
            final AdapterSimilarProducts.CustomViewHolderSingleItem holder = (AdapterSimilarProducts.CustomViewHolderSingleItem) holderDefault;

            // The sale price has no space after the currency sign, while the MRP string below has
            // one.
            holder.txtSalePrice.setText("\u20B9" + detail.get(position).getProductsaleprice());
            holder.tvproductName.setText(detail.get(position).getName());
            final boolean hasVarient = detail.get(position).isHasVariant();

            // The full string, prefix included, is struck through, e.g. MRP "499" gives a
            // 5-character string and a span from 0 to 5.
            final String txtPrice = "\u20B9 " + detail.get(position).getModelmrp();

            holder.txtPrice.setText("txt");

            final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // BufferType.SPANNABLE makes getText() return a Spannable, which is what lets the cast
            // on the next line succeed.
            holder.txtPrice.setText(txtPrice, TextView.BufferType.SPANNABLE);
            Spannable spanText = (Spannable) holder.txtPrice.getText();
            spanText.setSpan(STRIKE_THROUGH_SPAN, 0, txtPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both prices must be plain integer strings; a value such as "99.5" or null throws
            // NumberFormatException during binding.
            final int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            final int mrpPrice = Integer.parseInt(detail.get(position).getModelmrp());


            // An empty description collapses the view with GONE so it takes no space; a null
            // description would throw here.
            if (!detail.get(position).getDescription().equalsIgnoreCase("")) {
                holder.txtDescription.setText(detail.get(position).getDescription());
                holder.txtDescription.setVisibility(View.VISIBLE);
            } else {
                holder.txtDescription.setVisibility(View.GONE);
            }

            // The offer icon shows only when the product has non-empty coupon data, so its tap
            // handler, which sends code 9, can only fire for such products.
            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
                holder.imgOffer.setVisibility(View.GONE);
            } else {
                holder.imgOffer.setVisibility(View.VISIBLE);
            }


            // The MRP line appears only when the two parsed prices differ, e.g. 499 and 399 shows
            // it, 399 and 399 hides it.
            if (mrpPrice == salePrice) {
                // not discounted
                holder.txtPrice.setVisibility(View.GONE);
            } else {
                //discounted
                holder.txtPrice.setVisibility(View.VISIBLE);

            }

            // The image URL is a string resource prefix followed by the product's image name; each
            // bind loads the new image into the recycled ImageView.
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs)
                    + detail.get(position).getImage()).into(holder.imgProduct);


            // These are snapshot values taken at bind time; the plus handler keeps using this
            // maxorderqty until the row is bound again.
            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            final String stock = detail.get(position).getStock();

            // Only the single-row layout has this label; it shows for variant products whatever
            // their cart state.
            if (hasVarient) {
                holder.txtCustomoizable.setVisibility(View.VISIBLE);
            } else {
                holder.txtCustomoizable.setVisibility(View.GONE);

            }
            // The order of these branches matters. A variant product not yet in the cart shows the
            // add button, and it opens details instead of adding (see the click handler). An item
            // already in the cart shows the quantity stepper even when stock is below 1. Stock is
            // parsed only when neither case applies. The plus button's dimming from another
            // product's limit is undone first.
            holder.rlAdd.setAlpha(1.0f);
            if (hasVarient && iscartadded.equalsIgnoreCase("")) {
                holder.rlAddToCart.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.txtOutOfStock.setVisibility(View.GONE);
            } else if (!iscartadded.equalsIgnoreCase("")) {
                holder.llAddToCart.setVisibility(View.VISIBLE);
                holder.rlAddToCart.setVisibility(View.GONE);
                // The round trip through parseInt normalises the stored quantity, e.g. "02" shows
                // as "2", and throws if the quantity is not an integer.
                holder.txtCartCount.setText("" + Integer.parseInt(cartqty));
                holder.txtOutOfStock.setVisibility(View.GONE);

            } else if (Integer.parseInt(stock) < 1) {
                holder.txtOutOfStock.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.rlAddToCart.setVisibility(View.GONE);
            } else {
                holder.rlAddToCart.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.txtOutOfStock.setVisibility(View.GONE);
            }


            // The image and the name both send code 2, the same code the add button sends for a
            // variant product not yet in the cart.
            holder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 2);
                }
            });
            holder.tvproductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 2);
                }
            });



            // The cart flag is read from the model, so a variant product that a tap took out of
            // the cart opens its details again.
            holder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasVarient && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 2);
                    } else if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {

                        // The model is updated to quantity "1" with the flag set before code 6 is
                        // sent, so the listener sees the new values at that position.
                        holder.llAddToCart.setVisibility(View.VISIBLE);
                        holder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        holder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 6); //to add items to cart
                    } else {
                        // Code 5 is sent instead of adding when AppUtils.getUserId returns an
                        // empty string; the row's views stay unchanged.
                        listener.onItemClickListener(position, 5);

                    }
                }
            });


            // The stepper's count is read from the TextView, not from the model, so the on-screen
            // number is the one source for both minus and plus.
            holder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check for a count above 0 keeps repeated taps from going negative once
                    // the row has switched back to the add button.
                    if (Integer.parseInt(holder.txtCartCount.getText().toString()) > 0) {
                        // Any step down leaves room below the maximum again, so the dimming set by
                        // the plus handler is undone.
                        holder.rlAdd.setAlpha(1.0f);

                        holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) - 1));

                        // Example: count 2 becomes 1, the model quantity becomes "1" and code 7 is
                        // sent; count 1 becomes 0, the add button returns, the flag is cleared and
                        // code 8 is sent with the old quantity left in the model.
                        if (Integer.parseInt(holder.txtCartCount.getText().toString()) < 1) {
                            holder.rlAddToCart.setVisibility(View.VISIBLE);
                            holder.llAddToCart.setVisibility(View.GONE);
                            detail.get(position).setIscartadded("");
                            listener.onItemClickListener(position, 8); // remove to cart
                        } else {
                            detail.get(position).setCartqty(holder.txtCartCount.getText().toString());
                            listener.onItemClickListener(position, 7);//update to cart
                        }
                    }

                }
            });

            // The cap comes from the maxorderqty snapshot taken at bind time, parsed on every tap.
            holder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with maxorderqty "3", counts 1 and 2 step up and send code 7, and
                    // at 3 the tap changes nothing except the dimming.
                    if (Integer.parseInt(holder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty("" + Integer.parseInt(holder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 7);
                    } else {
                        // Hitting the cap only dims the plus button to 30% opacity; the listener
                        // is not called.
                        holder.rlAdd.setAlpha(0.3f);
                    }

                }
            });
            holder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 9);
                }
            });

        } else {
            // This mirrors the single-row binding but has no description or customizable label,
            // and one click target, rlItem, stands in for the image and name.
            final CustomViewHolderDoubleItem holder = (CustomViewHolderDoubleItem) holderDefault;

            holder.txtSalePrice.setText("\u20B9" + detail.get(position).getProductsaleprice());
            holder.tvProductName.setText(detail.get(position).getName());
            final boolean hasVarient = detail.get(position).isHasVariant();

            final String txtPrice = "\u20B9 " + detail.get(position).getModelmrp();

            holder.txtPrice.setText("txt");

            final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            holder.txtPrice.setText(txtPrice, TextView.BufferType.SPANNABLE);
            Spannable spanText = (Spannable) holder.txtPrice.getText();
            spanText.setSpan(STRIKE_THROUGH_SPAN, 0, txtPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            final int mrpPrice = Integer.parseInt(detail.get(position).getModelmrp());


            // The coupon check and the MRP comparison below follow the same rules as the
            // single-row branch.
            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
                holder.imgOffer.setVisibility(View.GONE);
            } else {
                holder.imgOffer.setVisibility(View.VISIBLE);
            }


            if (mrpPrice == salePrice) {
                // not discounted
                holder.txtPrice.setVisibility(View.GONE);
            } else {
                //discounted
                holder.txtPrice.setVisibility(View.VISIBLE);

            }

            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs)
                    + detail.get(position).getImage()).into(holder.imgProduct);

            // The whole row container sends code 2, unlike the single-row layout, where only the
            // image and name are clickable.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 2);
                }
            });

            // These are the same bind-time snapshots as in the single-row branch; this branch's
            // plus handler also reads maxorderqty only from here.
            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            final String stock = detail.get(position).getStock();

            // This resets the dimming that an earlier product's quantity cap may have left on this
            // recycled holder; the cart-state branches below use the same order as the single-row
            // branch.
            holder.rlAdd.setAlpha(1.0f);
            if (hasVarient && iscartadded.equalsIgnoreCase("")) {
                holder.rlAddToCart.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.txtOutOfStock.setVisibility(View.GONE);


            } else if (!iscartadded.equalsIgnoreCase("")) {
                holder.llAddToCart.setVisibility(View.VISIBLE);
                holder.rlAddToCart.setVisibility(View.GONE);
                holder.txtCartCount.setText("" + Integer.parseInt(cartqty));
                holder.txtOutOfStock.setVisibility(View.GONE);

            } else if (Integer.parseInt(stock) < 1) {
                holder.txtOutOfStock.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.rlAddToCart.setVisibility(View.GONE);

            } else {
                holder.rlAddToCart.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.txtOutOfStock.setVisibility(View.GONE);
            }


            // This uses the same cart-flag and user-id check as the single-row add handler.
            holder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasVarient && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 2);
                    } else if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {

                        holder.llAddToCart.setVisibility(View.VISIBLE);
                        holder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        holder.txtCartCount.setText("1");

                        listener.onItemClickListener(position, 6); //to add items to cart
                    } else {
                        listener.onItemClickListener(position, 5);

                    }
                }
            });


            // The minus handler works exactly like the single-row one: count from the TextView,
            // code 8 at zero and code 7 otherwise.
            holder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(holder.txtCartCount.getText().toString()) > 0) {
                        holder.rlAdd.setAlpha(1.0f);

                        holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) - 1));

                        if (Integer.parseInt(holder.txtCartCount.getText().toString()) < 1) {
                            holder.rlAddToCart.setVisibility(View.VISIBLE);
                            holder.llAddToCart.setVisibility(View.GONE);
                            detail.get(position).setIscartadded("");
                            listener.onItemClickListener(position, 8); // remove to cart
                        } else {
                            detail.get(position).setCartqty(holder.txtCartCount.getText().toString());
                            listener.onItemClickListener(position, 7);//update to cart
                        }
                    }

                }
            });

            // The plus handler works exactly like the single-row one: it steps up to maxorderqty
            // and dims instead of calling the listener at the cap.
            holder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(holder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty("" + Integer.parseInt(holder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 7);
                    } else {
                        holder.rlAdd.setAlpha(0.3f);
                    }

                }
            });
            // Code 9 is reachable only while imgOffer is visible, which needs non-empty coupon
            // data.
            holder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 9);
                }
            });
        }


    }


    /**
     * The count is the list's current size, so a caller that changes the list must notify the
     * adapter for the bound positions to stay valid.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * This holder is used for row_similar_prod; each cast must match the view type in that layout,
     * or construction throws ClassCastException.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvProductName;
        RelativeLayout rlItem;
        ImageView imgProduct, imgOffer;
        TextView txtAddToCart;
        LinearLayout llAddToCart;
        RelativeLayout rlRemove,rlAddToCart;
        RelativeLayout rlAdd;
        TextView txtCartCount,txtOutOfStock;
        RelativeLayout llAddCart;

        /**
         * The views are looked up once per holder, so binding never searches the view tree.
         */
        public CustomViewHolderDoubleItem(View itemView) {
            super(itemView);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtSalePrice = (TextView) itemView.findViewById(R.id.txtSalePrice);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) itemView.findViewById(R.id.imgOffer);
            txtAddToCart = (TextView) itemView.findViewById(R.id.txtAddToCart);
            llAddToCart = (LinearLayout) itemView.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) itemView.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) itemView.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rlAdd);
            txtCartCount = (TextView) itemView.findViewById(R.id.txtCartCount);
            txtOutOfStock = (TextView) itemView.findViewById(R.id.txtOutOfStock);
            llAddCart = (RelativeLayout) itemView.findViewById(R.id.llAddCart);
        }
    }

    /**
     * This holder is used for row_single_product; note that its name view id is tvproductName, not
     * the tvProductName used by the double layout.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName;
        ImageView imgProduct, imgOffer;
        RelativeLayout rlItem;
        TextView txtAddToCart,txtCustomoizable;
        LinearLayout llAddToCart;
        RelativeLayout rlRemove,rlAddToCart;
        RelativeLayout rlAdd;
        TextView txtCartCount, txtOutOfStock,txtDescription;
        RelativeLayout llAddCart;

        /**
         * Same single lookup per holder as the double layout, plus the customizable label and
         * description views that only this layout has.
         */
        public CustomViewHolderSingleItem(View itemView) {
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
            llAddCart = (RelativeLayout) itemView.findViewById(R.id.llAddCart);
            txtCustomoizable = (TextView) itemView.findViewById(R.id.txtCustomoizable);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);

        }
    }


}
