/*
 * A RecyclerView adapter that shows a shared list of product models either as full-width rows or
 * as compact tiles, chosen once by the constructor flag. onCreateViewHolder inflates the layout
 * for that mode, and onBindViewHolder casts the holder to the matching type. Binding fills in the
 * prices, name, thumbnail and badges, then shows exactly one of three cart controls: the add
 * button, the quantity counter or the out-of-stock label. Click handlers write cart flag and
 * quantity changes straight into the shared model objects, then report the row position and a
 * numeric action code to the listener. Any rebind then reads that updated model state.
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

public class AdapterCategoryProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item source and item count. The constructor replaces this empty list with the caller's own
     * reference, so the caller and this adapter share the same model objects and see each other's
     * cart-field writes.
     */
    ArrayList<ModelProducts> detail = new ArrayList<>();
    Context mContext;
    /**
     * Set only in the constructor. Both onCreateViewHolder and onBindViewHolder branch on it, so
     * the inflated layout and the cast in binding always agree.
     */
    boolean isSingleRow = false;
    /**
     * Receives every user action as a position plus an integer code. The codes this class sends
     * are 1 through 6.
     */
    OnCustomItemClicListener listener;
    boolean isLoadingAdded;


    /**
     * Holds the views of the tile layout, found once per inflated view so that each rebind reuses
     * them. onBindViewHolder reads these fields directly.
     */
    public class CustomViewHolderDoubleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtOutOfStock;
        ImageView imgProduct;
        ImageView imgOffer;
        RelativeLayout rlItem, rlRemove, rlAddToCart, llAddCart, rlAdd;
        TextView txtAddToCart, txtCartCount;
        LinearLayout llAddToCart;

        public CustomViewHolderDoubleItem(View view) {
            super(view);

            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            txtAddToCart = view.findViewById(R.id.txtAddToCart);
            llAddToCart = view.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
            txtCartCount = view.findViewById(R.id.txtCartCount);
            txtOutOfStock = view.findViewById(R.id.txtOutOfStock);
            llAddCart = view.findViewById(R.id.llAddCart);
        }

    }


    /**
     * Holds the views of the full-width layout. It has the same views as the tile holder, plus the
     * description text and the customizable tag.
     */
    public class CustomViewHolderSingleItem extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtOutOfStock, txtCustomoizable, txtDescription;
        ImageView imgProduct;
        ImageView imgOffer;
        RelativeLayout rlItem, rlRemove, rlAddToCart, llAddCart, rlAdd;
        TextView txtAddToCart, txtCartCount;
        LinearLayout llAddToCart;

        public CustomViewHolderSingleItem(View view) {
            super(view);

            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            imgOffer = (ImageView) view.findViewById(R.id.imgOffer);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            txtAddToCart = view.findViewById(R.id.txtAddToCart);
            llAddToCart = view.findViewById(R.id.llAddToCart);
            rlRemove = (RelativeLayout) view.findViewById(R.id.rlRemove);
            rlAddToCart = (RelativeLayout) view.findViewById(R.id.rlAddToCart);
            rlAdd = (RelativeLayout) view.findViewById(R.id.rlAdd);
            txtCartCount = view.findViewById(R.id.txtCartCount);
            txtOutOfStock = view.findViewById(R.id.txtOutOfStock);
            llAddCart = view.findViewById(R.id.llAddCart);
            txtCustomoizable = view.findViewById(R.id.txtCustomoizable);
            txtDescription = view.findViewById(R.id.txtDescription);
        }

    }


    /**
     * Stores the list reference as given. Callers must pass a non-null list, because getItemCount
     * calls size on it.
     */
    public AdapterCategoryProductList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail, boolean isSingleRow) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.isSingleRow = isSingleRow;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;

        if (isSingleRow) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_single_product, viewGroup, false);
            return new CustomViewHolderSingleItem(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_searched_product, viewGroup, false);
            return new CustomViewHolderDoubleItem(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSingleRow) {
            final CustomViewHolderSingleItem customViewHolder = (CustomViewHolderSingleItem) holder;

            // Prices arrive as strings and are shown after a rupee sign without formatting.
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
            boolean hasVariant = detail.get(position).isHasVariant();

            String MRPValue = "₹ " + detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the
            // next line depends on.
            customViewHolder.txtPrice.setText(MRPValue, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            // The strike covers the whole string. For "₹ 500" the span runs from 0 to 5.
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, MRPValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            customViewHolder.tvproductName.setText(detail.get(position).getName());

            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage()).into(customViewHolder.imgProduct);

            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            String stock = detail.get(position).getStock();
            // Both prices must be integer strings, because parseInt throws on text such as
            // "499.50" or an empty value. They are parsed only to compare them below.
            int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int MRP = Integer.parseInt(detail.get(position).getModelmrp());


            // The description must be non-null. An empty string hides the view, so the row closes
            // up rather than leaving a blank line.
            if (!detail.get(position).getDescription().equalsIgnoreCase("")) {
                customViewHolder.txtDescription.setText(detail.get(position).getDescription());

                customViewHolder.txtDescription.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.txtDescription.setVisibility(View.GONE);
            }


            // The offer badge appears only when the coupon data is non-empty. Tapping it sends
            // code 6.
            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
                customViewHolder.imgOffer.setVisibility(View.GONE);
            } else {

                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }


            // The struck-through MRP is shown only when it differs from the sale price. For
            // example, MRP 500 with sale price 450 shows "₹ 500" struck through next to "₹ 450".
            if (MRP == salePrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }


            // Marks products that have variants. The same flag sends add-button taps to code 1
            // instead of adding to the cart.
            if (hasVariant) {
                customViewHolder.txtCustomoizable.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.txtCustomoizable.setVisibility(View.GONE);
            }

            // Branch order matters. A variant product not yet in the cart always shows the add
            // button, even with zero stock. A product already in the cart shows the counter
            // whatever its stock. Stock is checked only after both of these cases. The add
            // control's dimming from another product's limit is undone first.
            customViewHolder.rlAdd.setAlpha((float) 1.0);
            if (hasVariant && iscartadded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);

                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);

                // Parsing and rebuilding normalises the stored quantity, so "02" shows as 2.
                // cartqty must be an integer whenever the cart flag is non-empty.
                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);

            } else if (Integer.parseInt(stock) < 1) {
                customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
            } else {

                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);

                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            }

            // Tapping the image sends code 1, the same code as tapping the name.
            customViewHolder.imgProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });

            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The cart flag is read from the model, so a variant product taken out of the
                    // cart by a later click opens the product again.
                    if (hasVariant && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 1);
                    } else if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        // With a non-empty user id, the row switches to the counter at 1. The
                        // model is set to quantity "1" and flag "1" before the listener hears code
                        // 2, so a rebind shows the same counter.
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);

                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");

                        listener.onItemClickListener(position, 2);
                    } else {
                        // Without a user id, nothing on the row or in the model changes, and only
                        // code 5 is sent.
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


            // The current count comes from the counter text, not the model. Nothing happens at 0,
            // which guards against repeated taps after the row switched back.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        // Dropping one below the count restores the add control that may have been
                        // dimmed at the maximum.
                        customViewHolder.rlAdd.setAlpha((float) 1.0);
                        customViewHolder.txtCartCount.setText(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) - 1 + "");
                        // For example, from 2 the count goes to 1, the model quantity becomes "1"
                        // and code 3 is sent. From 1 it goes to 0, the cart flag is cleared, the
                        // add button returns and code 4 is sent.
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

            // The limit comes from maxorderqty as read at bind time, and both values must be
            // integer strings.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, with a limit of 3 a count of 2 becomes 3, the model quantity is
                    // stored and code 3 is sent. At 3, the control is only dimmed to 0.3 and the
                    // listener is not called.
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1 + "");

                        detail.get(position).setCartqty(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + "");

                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha((float) 0.3);
                    }
                }
            });

            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 6);
                }
            });
        } else {
            // The tile branch repeats the full-width logic without the description and
            // customizable tag. Here the whole item, not just the image and name, opens the
            // product.
            final CustomViewHolderDoubleItem customViewHolder = (CustomViewHolderDoubleItem) holder;

            // Same price display as the full-width branch, with the same integer-string
            // requirement on both prices.
            customViewHolder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
            boolean hasVariant = detail.get(position).isHasVariant();

            String MRPValue = "₹ " + detail.get(position).getModelmrp();
            customViewHolder.txtPrice.setText("txt");
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            customViewHolder.txtPrice.setText(MRPValue, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) customViewHolder.txtPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, MRPValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            customViewHolder.tvproductName.setText(detail.get(position).getName());
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage()).into(customViewHolder.imgProduct);

            final String iscartadded = detail.get(position).getIscartadded();
            final String cartqty = detail.get(position).getCartqty();
            final String maxorderqty = detail.get(position).getMaxorderqty();
            String stock = detail.get(position).getStock();
            int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
            int MRP = Integer.parseInt(detail.get(position).getModelmrp());


            // The coupon data must be non-null. An empty value hides the offer badge.
            if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
                customViewHolder.imgOffer.setVisibility(View.GONE);
            } else {

                customViewHolder.imgOffer.setVisibility(View.VISIBLE);
            }


            if (MRP == salePrice) {
                customViewHolder.txtPrice.setVisibility(View.GONE);
            } else {
                customViewHolder.txtPrice.setVisibility(View.VISIBLE);
            }

            // Sends code 1 for a tap anywhere on the tile. The identical listener set below
            // replaces this one.
            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 1);
                }
            });

            // A recycled tile may still be dimmed from another product's limit, so the alpha is
            // reset before the cart state is chosen.
            customViewHolder.rlAdd.setAlpha((float) 1.0);
            // Same priority as the full-width branch: a variant product not in the cart, then any
            // product in the cart, then stock.
            if (hasVariant && iscartadded.equalsIgnoreCase("")) {
                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);

                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            } else if (!iscartadded.equalsIgnoreCase("")) {
                customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);

                customViewHolder.txtCartCount.setText("" + Integer.parseInt(cartqty));
                customViewHolder.txtOutOfStock.setVisibility(View.GONE);

            } else if (Integer.parseInt(stock) < 1) {
                customViewHolder.txtOutOfStock.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);
                customViewHolder.rlAddToCart.setVisibility(View.GONE);
            } else {

                customViewHolder.rlAddToCart.setVisibility(View.VISIBLE);
                customViewHolder.llAddToCart.setVisibility(View.GONE);

                customViewHolder.txtOutOfStock.setVisibility(View.GONE);
            }

            customViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 1);
                }
            });

            // Behaves like the full-width add button. It reads the live cart flag, needs a user id
            // to add, and sends code 1, 2 or 5.
            customViewHolder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (hasVariant && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                        listener.onItemClickListener(position, 1);
                    } else if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        customViewHolder.llAddToCart.setVisibility(View.VISIBLE);
                        customViewHolder.rlAddToCart.setVisibility(View.GONE);

                        // The model is written before the callback so that the listener, and any
                        // rebind, see quantity "1" and the cart flag set.
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        customViewHolder.txtCartCount.setText("1");

                        listener.onItemClickListener(position, 2);
                    } else {
                        listener.onItemClickListener(position, 5);
                    }
                }
            });

            // Decrements the counter text. At zero it clears the cart flag and sends code 4;
            // otherwise it stores the new quantity and sends code 3.
            customViewHolder.rlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) > 0) {
                        customViewHolder.rlAdd.setAlpha((float) 1.0);
                        customViewHolder.txtCartCount.setText(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) - 1 + "");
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

            // Increments the counter up to the bind-time maxorderqty. At the limit it only dims
            // the control.
            customViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                        customViewHolder.txtCartCount.setText(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + 1 + "");

                        detail.get(position).setCartqty(Integer.parseInt(customViewHolder.txtCartCount.getText().toString()) + "");

                        listener.onItemClickListener(position, 3);
                    } else {
                        customViewHolder.rlAdd.setAlpha((float) 0.3);
                    }
                }
            });

            // Sends code 6 for the offer badge, which is visible only when coupon data is present.
            customViewHolder.imgOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
     * Only clears the flag; no row is removed and no change is notified.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }


    /**
     * Only sets the flag; no row is added and no change is notified.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

}
