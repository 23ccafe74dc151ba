/*
 * Binds a list of searched-product models to RecyclerView rows, in one of two row layouts chosen
 * once by the isSingleRow flag given at construction. onCreateViewHolder inflates the chosen
 * layout and wraps it in the matching holder. onBindViewHolder fills in prices, name, image and
 * offer icon, decides which cart control to show, and attaches click handlers. The handlers change
 * the shared model list (cart quantity and added flag) and the holder's count text, then pass the
 * row position and a numeric action code to the listener. add appends a model to the end of the
 * list and notifies the RecyclerView of the insertion.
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

import com.raltaza.Models.ModelSearchedProducts;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Every row is either a single-item row or a double-item row, never a mix, because both view
 * creation and binding branch on the same isSingleRow field.
 */
public class AdapterSearchedProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter and the
     * caller hold the same list object. add and the click handlers change that list in place.
     */
    ArrayList<ModelSearchedProducts> detail = new ArrayList<>();
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Must not change after rows have been created. onBindViewHolder casts the holder according to
     * this flag, and a holder of the other type would throw ClassCastException.
     */
    boolean isSingleRow;
    boolean isLoadingAdded;

    public AdapterSearchedProductList(Context mContext,
                                      OnCustomItemClicListener listener,
                                      ArrayList<ModelSearchedProducts> detail, boolean isSingleRow) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }

    /**
     * viewType is ignored; only isSingleRow picks the layout. attachToRoot is false because the
     * RecyclerView attaches the row view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v;
        if (isSingleRow) {
            // Initialize the Holder and return it here
            v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_single_product, parent, false);
            return new CustomViewHolderSingleItem(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_searched_product, parent, false);
            return new CustomViewHolderDoubleItem(v);

        }

    }

    /**
     * Each row is bound in a fixed order: text and prices first, then the offer, description and
     * customizable markers, then the image, then the cart control state, and finally the click
     * handlers. The handlers capture position and the holder as final values.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSingleRow) {
            final CustomViewHolderSingleItem customViewHolder = (CustomViewHolderSingleItem) holder;
            final boolean hasVariant = detail.get(position).isHasVariant();
            // Both prices get a rupee-sign prefix. The MRP text is rebuilt as a spannable so it
            // can be shown struck through.
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
            String price = "₹ " + detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // BufferType.SPANNABLE makes getText return a Spannable, so the cast on the next line
            // succeeds. The span covers the whole text: an MRP of "500" gives "₹ 500", which has
            // length 5, so the span runs from 0 to 5.
            customViewHolder.txtPrice.setText(price, TextView.BufferType.SPANNABLE);
            // Get the TextVeiw that contains the text we want to strike through
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customViewHolder.tvproductName.setText(detail.get(position).getName());
            // Both prices must be integer strings, or parseInt throws NumberFormatException. They
            // are only used to decide whether the struck MRP is shown.
            int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int mrpPrice = Integer.parseInt(detail.get(position).getModelmrp());


            // An empty coupon string hides the offer icon. Any other value, even whitespace, shows
            // it.
            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {

                customViewHolder.imgOffer.setVisibility(View.GONE);
            } else {

                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }




            // An empty description removes its view with GONE, so it takes no space in the row.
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



            // The struck MRP is shown only when it differs from the sale price. For example, a
            // sale price of 450 with an MRP of 500 shows both, while 500 and 500 hides the MRP.
            if (mrpPrice == salePrice) {

                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }

            // Products with variants show the customizable label. This label exists only in the
            // single-row layout.
            if (hasVariant){

                customViewHolder.txtCustomoizable.setVisibility(View.VISIBLE);
            }else {
                customViewHolder.txtCustomoizable.setVisibility(View.GONE);
            }

            // The image URL is the base string resource with the model's image name appended.
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            // These values are captured at bind time. The add handler below reads the cart flag
            // from the model again, since the other clicks change it.
            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            final String stock = detail.get(position).getStock();
            // A hidden cart button overrides every cart state. Add, quantity and out-of-stock
            // views are all hidden. The plus button's dimming from another product is undone.
            customViewHolder.rlAdd.setAlpha(1f);
            // When the cart button is not hidden, there are three cases. A variant product not yet
            // in the cart shows the Add button. A product already in the cart shows the quantity
            // stepper. Any other product shows out-of-stock when stock is below 1, and the Add
            // button otherwise. For example, iscartadded "1" with cartqty "02" shows the stepper
            // with "2", because parseInt drops the leading zero.
            if (!detail.get(position).getHidecartbutton()) {
                if (hasVariant&&iscartadded.equalsIgnoreCase("")) {

                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.txtOutOfStock.setVisibility(View.GONE);
                } else {
                    if (!iscartadded.equalsIgnoreCase("")) {

                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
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
                }

            } else {
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            }

            // For a variant product not yet in the cart, tapping Add sends code 1, the same code
            // as tapping the product, and changes nothing locally. Otherwise, with a non-empty
            // user id, the row switches to the stepper at 1, marks the model as added with
            // quantity "1", then sends code 2. With an empty user id, only code 2 is sent and the
            // views stay as they are.
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasVariant&&detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 1);
                    } else {
                        if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {

                            customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.rlAddToCart.setVisibility(View.GONE);
                            detail.get(position).setCartqty("1");
                            detail.get(position).setIscartadded("1");
                            customViewHolder.txtCartCount.setText("1");
                            listener.onItemClickListener(position, 2);
                        } else {
                            listener.onItemClickListener(position, 2);
                        }
                    }
                }
            });
            // Tapping the product name sends code 1.
            customViewHolder.tvproductName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
            // The current count is read back from the TextView rather than the model. A count of 0
            // does nothing. Decrementing from 2 to 1 stores "1" in the model and sends code 3.
            // Decrementing from 1 to 0 shows Add again, clears the added flag and sends code 4,
            // while cartqty keeps its last value. The plus button's alpha is reset because the
            // count is now below the maximum.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha(1f);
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
            // The count is compared with maxorderqty as captured at bind time. With a maximum of
            // 3, a count of 2 becomes 3, is stored in the model and sends code 3. A further tap at
            // 3 only dims the plus button to 0.3 alpha and sends nothing.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty(customViewHolder.txtCartCount.getText().toString());
                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha(0.3f);
                    }

                }
            });
            // Tapping the product image sends code 1, like tapping the name.
            customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
            // Tapping the offer icon sends code 6. The icon is visible only when coupon data is
            // present.
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 6);
                }
            });
        } else {
            // This branch mirrors the single-row branch, with a few differences. The shop name is
            // always shown. There is no description or customizable label. The whole row opens the
            // product (code 1) instead of the name and image doing so separately.
            final CustomViewHolderDoubleItem customViewHolder = (CustomViewHolderDoubleItem) holder;
            final boolean hasVariant = detail.get(position).isHasVariant();
            customViewHolder.tvShopName.setVisibility(View.VISIBLE);
            customViewHolder.tvShopName.setText(detail.get(position).getShop_name());
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
            String price = "₹ " + detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            customViewHolder.txtPrice.setText(price, TextView.BufferType.SPANNABLE);
            // Get the TextVeiw that contains the text we want to strike through
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customViewHolder.tvproductName.setText(detail.get(position).getName());
            int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int mrpPrice = Integer.parseInt(detail.get(position).getModelmrp());

            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {

                customViewHolder.imgOffer.setVisibility(View.GONE);
            } else {

                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }
            if (mrpPrice == salePrice) {

                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }

            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage())
                    .into(customViewHolder.imgProduct);
            // These values are captured at bind time. The Add handler below reads the cart flag
            // from the model again, because the other handlers change it.
            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            final String stock = detail.get(position).getStock();
            // The plus button may still be dimmed from a previous product bound to this recycled
            // holder, so its alpha is restored before the cart state is applied.
            customViewHolder.rlAdd.setAlpha(1f);
            if (!detail.get(position).getHidecartbutton()) {
                if (hasVariant&&iscartadded.equalsIgnoreCase("")) {

                    customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                    customViewHolder.llAddToCart.setVisibility(View.GONE);
                    customViewHolder.txtOutOfStock.setVisibility(View.GONE);
                } else {
                    if (!iscartadded.equalsIgnoreCase("")) {

                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);
                        customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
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
                }

            } else {
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            }
            // The rules are the same as the single-row Add handler: a variant product not yet in
            // the cart sends code 1, a signed-in user gets the stepper at 1 and code 2, and an
            // empty user id sends only code 2.
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasVariant&&detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 1);
                    } else {
                        if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {

                            customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                            customViewHolder.rlAddToCart.setVisibility(View.GONE);
                            detail.get(position).setCartqty("1");
                            detail.get(position).setIscartadded("1");
                            customViewHolder.txtCartCount.setText("1");
                            listener.onItemClickListener(position, 2);
                        } else {
                            listener.onItemClickListener(position, 2);
                        }
                    }
                }
            });

            // The count comes from the TextView. Reaching 0 shows Add again, clears the added flag
            // and sends code 4. Any other new count is stored in the model and sends code 3.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha(1f);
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
            // The count increments only while it is below the maxorderqty captured at bind time.
            // At the limit, the plus button is dimmed and no code is sent.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText("" + (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1));
                        detail.get(position).setCartqty(customViewHolder.txtCartCount.getText().toString());
                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha(0.3f);
                    }

                }
            });
            // Tapping anywhere on the row sends code 1.
            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 6);
                }
            });
        }
    }

    /**
     * The count is the size of the shared list, so anything the caller adds directly to the list
     * only shows after it calls a notify method itself.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Appends the model and reports the insertion at the new last index. For example, a list that
     * grows to size 10 reports index 9, so only that row is bound instead of the whole list.
     */
    public void add(ModelSearchedProducts mc) {
        detail.add(mc);
        notifyItemInserted(detail.size() - 1);
    }



    /**
     * Clearing the flag leaves the list and getItemCount unchanged, and no notify method is
     * called.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

    }

    /**
     * Returns the shared model object, not a copy. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public ModelSearchedProducts getItem(int position) {
        return detail.get(position);
    }

    /**
     * Setting the flag adds no row, and no notify method is called.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;

    }

    /**
     * Looks up the single-row layout's views once per holder, so binding does not search the view
     * tree again. Besides the views the double-row holder has, it also holds the description and
     * customizable label.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {

        TextView txtPrice, txtSalePrice, tvproductName, tvShopName;
        ImageView imgProduct;
        RelativeLayout rlItem;
        TextView txtAddToCart;
        LinearLayout llAddToCart;
        RelativeLayout rlRemove, rlAddToCart, rlAdd;
        TextView txtCartCount;
        TextView txtOutOfStock;
        RelativeLayout llAddCart;
        ImageView imgOffer;
        TextView txtDescription,txtCustomoizable;

        public CustomViewHolderSingleItem(View v) {
            super(v);
            txtPrice = v.findViewById(R.id.txtPrice);
            txtSalePrice = v.findViewById(R.id.txtSalePrice);
            tvproductName = v.findViewById(R.id.tvproductName);
            tvShopName = v.findViewById(R.id.tvShopName);
            imgProduct = v.findViewById(R.id.imgProduct);
            rlItem = v.findViewById(R.id.rlItem);
            txtAddToCart = v.findViewById(R.id.txtAddToCart);
            llAddToCart = v.findViewById(R.id.llAddToCart);
            rlRemove = v.findViewById(R.id.rlRemove);
            rlAddToCart = v.findViewById(R.id.rlAddToCart);
            rlAdd = v.findViewById(R.id.rlAdd);
            txtCartCount = v.findViewById(R.id.txtCartCount);
            txtOutOfStock = v.findViewById(R.id.txtOutOfStock);
            llAddCart = v.findViewById(R.id.llAddCart);
            imgOffer = v.findViewById(R.id.imgOffer);
            txtDescription = v.findViewById(R.id.txtDescription);
            txtCustomoizable = v.findViewById(R.id.txtCustomoizable);
        }
    }

    /**
     * Holds the double-row layout's views. It has the same view ids as the single-row holder,
     * minus the description and customizable label.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {

        TextView txtPrice, txtSalePrice, tvproductName, tvShopName;
        ImageView imgProduct;
        RelativeLayout rlItem;
        TextView txtAddToCart;
        LinearLayout llAddToCart;
        RelativeLayout rlRemove, rlAddToCart, rlAdd;
        TextView txtCartCount;
        TextView txtOutOfStock;
        RelativeLayout llAddCart;
        ImageView imgOffer;

        public CustomViewHolderDoubleItem(View v) {
            super(v);
            txtPrice = v.findViewById(R.id.txtPrice);
            txtSalePrice = v.findViewById(R.id.txtSalePrice);
            tvproductName = v.findViewById(R.id.tvproductName);
            tvShopName = v.findViewById(R.id.tvShopName);
            imgProduct = v.findViewById(R.id.imgProduct);
            rlItem = v.findViewById(R.id.rlItem);
            txtAddToCart = v.findViewById(R.id.txtAddToCart);
            llAddToCart = v.findViewById(R.id.llAddToCart);
            rlRemove = v.findViewById(R.id.rlRemove);
            rlAddToCart = v.findViewById(R.id.rlAddToCart);
            rlAdd = v.findViewById(R.id.rlAdd);
            txtCartCount = v.findViewById(R.id.txtCartCount);
            txtOutOfStock = v.findViewById(R.id.txtOutOfStock);
            llAddCart = v.findViewById(R.id.llAddCart);
            imgOffer = v.findViewById(R.id.imgOffer);
        }
    }
}
