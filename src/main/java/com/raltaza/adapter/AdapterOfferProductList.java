/*
 * Shows offer products in a RecyclerView, either as full-width single rows or in the row_product
 * layout, chosen once by isSingleRow, and lets the user add, raise or lower a cart quantity in
 * place. Both branches of onBindViewHolder do the same core work: sale price, a struck-through
 * MRP, an image loaded through Picasso, and a cart control that shows the add button, the quantity
 * stepper or an out-of-stock label. Tap handlers change the ModelProducts entries in the stored
 * list and report each change to the listener as a position plus an action code; the listener does
 * any further cart work.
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

public class AdapterOfferProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelProducts> detail;
    /**
     * Fixed at construction. onCreateViewHolder picks the layout and holder type from it, and
     * onBindViewHolder casts by it, so the two always agree.
     */
    boolean isSingleRow;

    public AdapterOfferProductList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> details, boolean isSingleRow) {
        this.detail = details;
        this.mContext = mContext;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Single rows use row_single_product, which adds description and customisable views;
        // otherwise row_product is used with its own holder class.
        if (isSingleRow) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_product, parent, false);
            viewHolder = new CustomViewHolderSingleItem(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
            viewHolder = new CustomViewHolderDoubleItem(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSingleRow) {
            // The cast holds because this holder was created in the same isSingleRow branch of
            // onCreateViewHolder.
            final CustomViewHolderSingleItem customViewHolder = (CustomViewHolderSingleItem) holder;

            customViewHolder.txtSalePrice.setText("\u20B9 " + detail.get(position).getProductsaleprice());
            // The MRP text is built here and applied below as a spannable so that the
            // strikethrough can span the whole string.
            String text = "\u20B9 " + detail.get(position).getModelmrp();

            customViewHolder.txtPrice.setText("txt");

            String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();

            StrikethroughSpan span = new StrikethroughSpan();
            // BufferType.SPANNABLE makes getText return a Spannable that can be cast and styled in
            // place. The span covers the full text; for example, "₹ 250" is struck through across
            // all five characters.
            customViewHolder.txtPrice.setText(text, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) customViewHolder.txtPrice.getText();
            str.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customViewHolder.tvproductName.setText(detail.get(position).getName());

            // Both prices must be whole-number strings. A value such as "99.50" or "" makes
            // parseInt throw NumberFormatException, which this method does not catch. When the two
            // values are equal, the struck-through MRP is hidden because there is no reduction to
            // show.
            int saleprice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int mrp = Integer.parseInt(detail.get(position).getModelmrp());

            // An empty description hides the view so the row collapses; any other text is shown.
            if (!detail.get(position).getDescription().equalsIgnoreCase("")) {
                customViewHolder.txtDescription.setText(detail.get(position).getDescription());
                customViewHolder.txtDescription.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.txtDescription.setVisibility(View.GONE);
            }
            if (mrp == saleprice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }

            // Picasso loads the image asynchronously into the ImageView. The URL is the base-image
            // string resource followed by the item's image path.
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            // The customisable label is hidden on every single-row bind.
            customViewHolder.txtCustomoizable.setVisibility(View.GONE);
            // Out-of-stock and the add button's dimming are reset first, because a holder may have
            // been bound to another item before.
            customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            customViewHolder.rlAdd.setAlpha(1F);
            // A non-empty iscartadded means the product is already in the cart, so the stepper
            // shows the stored quantity. Parsing cartqty first normalises "03" to "3" and throws
            // on a non-number.
            if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
            } else {
                // A maximum order quantity below 1 shows out of stock and hides both cart
                // controls.
                if (Integer.parseInt(maxorderqty) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                }

            }

            // A tap on the image or on the name reports action 1 for this position.
            customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });

            // With a non-empty user id, the item goes straight to quantity 1 in both the model and
            // the stepper, and action 2 is reported. With an empty id, nothing changes locally and
            // action 5 is reported.
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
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
                    // The displayed count text is the stepper's working value and is read back on
                    // each tap. Going from 2 to 1 stores "1" in cartqty and reports action 3.
                    // Going from 1 to 0 restores the add button, clears iscartadded and reports
                    // action 4, while cartqty keeps its last value. Removing also undims the add
                    // button, since the count is now below the maximum.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha(1F);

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

            // Adding works only while the shown count is below maxorderqty as captured at bind
            // time. With a maximum of 3, counts 1 and 2 step up, store the new count and report
            // action 3; at 3 the button is dimmed to 0.3 alpha instead.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty("" + Integer.parseInt(customViewHolder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha(0.3F);
                    }

                }
            });
            // A tap on the offer image reports action 6.
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 6);
                }
            });
        } else {
            // The row_product branch binds like the single row but has no description or
            // customisable views. Here the whole row, rather than the image and name, reports
            // action 1.
            final CustomViewHolderDoubleItem customViewHolder = (CustomViewHolderDoubleItem) holder;

            customViewHolder.txtSalePrice.setText("\u20B9 " + detail.get(position).getProductsaleprice());
            String text = "\u20B9 " + detail.get(position).getModelmrp();

            customViewHolder.txtPrice.setText("txt");

            String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            StrikethroughSpan span = new StrikethroughSpan();
            customViewHolder.txtPrice.setText(text, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) customViewHolder.txtPrice.getText();
            str.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customViewHolder.tvproductName.setText(detail.get(position).getName());

            int saleprice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int mrp = Integer.parseInt(detail.get(position).getModelmrp());
            if (mrp == saleprice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }

            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            customViewHolder.rlAdd.setAlpha(1F);
            if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
            } else {
                if (Integer.parseInt(maxorderqty) < 1) {
                    customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.rlAddToCart.setVisibility(View.GONE);
                } else {
                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                }

            }


            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });

            // These cart handlers match the single-row ones above, so any change to cart behaviour
            // has to be made in both branches.
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
                    }

                }
            });

            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha(1F);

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
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty("" + Integer.parseInt(customViewHolder.txtCartCount.getText().toString()));
                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha(0.3F);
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


    }


    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up the row_product views once per inflated row. llAddCart is cast to RelativeLayout,
     * so that id must sit on a RelativeLayout in the layout, or the constructor throws
     * ClassCastException.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {

        TextView txtSalePrice, txtPrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock;
        ImageView imgProduct, imgOffer;
        RelativeLayout rlItem, rlRemove, rlAddToCart, rlAdd, llAddCart;
        LinearLayout llAddToCart;


        public CustomViewHolderDoubleItem(View view) {
            super(view);
            txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            llAddCart = (RelativeLayout) view.findViewById(R.id.llAddCart);
            txtCartCount = (TextView) view.findViewById(R.id.txtCartCount);
            txtOutOfStock = (TextView) view.findViewById(R.id.txtOutOfStock);
            txtAddToCart = (TextView) view.findViewById(R.id.txtAddToCart);
            llAddToCart = (LinearLayout) view.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
        }
    }

    /**
     * Looks up the row_single_product views, including txtDescription and txtCustomoizable, which
     * only this layout binds. Each id must exist with the cast type, or binding fails on a null or
     * mistyped view.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {

        TextView txtSalePrice, txtPrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock, txtCustomoizable, txtDescription;
        ImageView imgProduct, imgOffer;
        RelativeLayout rlItem, rlRemove, rlAddToCart, rlAdd, llAddCart;
        LinearLayout llAddToCart;


        public CustomViewHolderSingleItem(View view) {
            super(view);
            txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            txtAddToCart = (TextView) view.findViewById(R.id.txtAddToCart);
            llAddToCart = (LinearLayout) view.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
            txtCartCount = (TextView) view.findViewById(R.id.txtCartCount);
            txtOutOfStock = (TextView) view.findViewById(R.id.txtOutOfStock);
            llAddCart = (RelativeLayout) view.findViewById(R.id.llAddCart);
            txtCustomoizable = (TextView) view.findViewById(R.id.txtCustomoizable);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        }
    }

}
