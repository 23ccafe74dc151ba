/*
 * Binds a list of product models to rows that show the sale price, a struck-through list price,
 * the name, an optional description, an offer icon, an image and a cart control, and turns row
 * clicks into numbered actions for the listener. onBindViewHolder picks one of three cart states
 * for each row: an add button, a minus/count/plus stepper, or an out-of-stock label. The stepper
 * handlers edit the model's cart quantity and cart flag in place on the shared list, so a later
 * rebind of the same row shows the changed state. The listener receives only the position and an
 * action code.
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

public class AdapterProductListSingleRow extends RecyclerView.Adapter<AdapterProductListSingleRow.CustomViewHolder> {
    /**
     * The list is held by reference. The click handlers write the cart quantity and cart flag back
     * into its elements, and getItemCount reads its size.
     */
    ArrayList<ModelProducts> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterProductListSingleRow(Context context, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_product, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final ModelProducts object = detail.get(position);
        holder.txtSalePrice.setText("₹ " + detail.get(position).getProductsaleprice());
        final String modelMrp = "₹ " + detail.get(position).getModelmrp();
        holder.txtPrice.setText("txt");
        final String iscartadded = detail.get(position).getIscartadded();
        final String cartqty = detail.get(position).getCartqty();
        final String maxorderqty = detail.get(position).getMaxorderqty();
        final boolean hasvariant = detail.get(position).isHasVariant();
        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // needs. The strike span covers the whole string including the rupee prefix, so "₹ 120"
        // gets a span from 0 to 5.
        holder.txtPrice.setText(modelMrp, TextView.BufferType.SPANNABLE);
        Spannable spannableSelling = (Spannable) holder.txtPrice.getText();
        spannableSelling.setSpan(
                STRIKE_THROUGH_SPAN, 0, modelMrp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvproductName.setText(detail.get(position).getName());
        // Both prices must be integer strings, or parseInt throws NumberFormatException and the
        // bind fails. They are compared only to hide the list price when the two are equal: 120
        // and 120 hide it, while 150 and 120 show "₹ 150" struck through.
        int salePrice = Integer.parseInt(detail.get(position).getProductsaleprice());
        int mrp = Integer.parseInt(detail.get(position).getModelmrp());
        // An empty description hides the view with GONE so it takes no space. The
        // equalsIgnoreCase("") call acts as an emptiness test.
        if (!detail.get(position).getDescription().equalsIgnoreCase("")) {
            holder.txtDescription.setText(detail.get(position).getDescription());
            holder.txtDescription.setVisibility(View.VISIBLE);
        } else {
            holder.txtDescription.setVisibility(View.GONE);
        }
        // Any non-empty coupon string shows the offer icon, whose click sends action 6.
        if (detail.get(position).getCoupondata().equalsIgnoreCase("")) {
            holder.imgOffer.setVisibility(View.GONE);
        } else {
            holder.imgOffer.setVisibility(View.VISIBLE);
        }
        if (mrp == salePrice) {
            holder.txtPrice.setVisibility(View.GONE);
        } else {
            holder.txtPrice.setVisibility(View.VISIBLE);
        }

        // The image URL is the base string resource joined to the model's image path. Picasso
        // loads it asynchronously into the recycled ImageView.
        Picasso.with(mContext)
            .load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
            .into(holder.imgProduct);

        if (hasvariant) {
            holder.txtCustomoizable.setVisibility(View.VISIBLE);
        } else {
            holder.txtCustomoizable.setVisibility(View.GONE);
        }
        // Out-of-stock and the plus button's dimming are reset first because holders are recycled
        // and only the branches below turn them back on.
        holder.txtOutOfStock.setVisibility(View.GONE);
        holder.rlAdd.setAlpha(1.0f);
        // A variant product not yet in the cart shows the add button, which then opens the product
        // page. Any product with a non-empty cart flag shows the stepper with its stored quantity.
        // Otherwise a max order quantity below 1, such as 0, shows out-of-stock and hides both
        // controls.
        if (hasvariant && iscartadded.equalsIgnoreCase("")) {
            holder.rlAddToCart.setVisibility(View.VISIBLE);
            holder.llAddToCart.setVisibility(View.GONE);
        } else if (!iscartadded.equalsIgnoreCase("")) {
            holder.llAddToCart.setVisibility(View.VISIBLE);
            holder.rlAddToCart.setVisibility(View.GONE);
            // cartqty must parse as an integer, and the round trip through parseInt turns "02"
            // into "2".
            holder.txtCartCount.setText("" + Integer.parseInt(cartqty));
        } else {
            if (Integer.parseInt(maxorderqty) < 1) {
                holder.txtOutOfStock.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
                holder.rlAddToCart.setVisibility(View.GONE);
            } else {
                holder.rlAddToCart.setVisibility(View.VISIBLE);
                holder.llAddToCart.setVisibility(View.GONE);
            }
        }

        // Listener action codes: 1 open product, 2 added to cart, 3 quantity changed,
        // 4 removed from cart, 5 user not logged in, 6 offer clicked
        holder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });

        holder.rlAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same test as the bind-time state, on the model's current cart flag, so a variant
                // product not in the cart opens its page (code 1) instead of adding directly.
                if (hasvariant && detail.get(position).getIscartadded().equalsIgnoreCase("")) {
                    listener.onItemClickListener(position, 1);
                } else {
                    // An empty user id sends only action 5 and changes nothing on screen. With a
                    // user id, the row switches to the stepper at quantity 1 and the model is
                    // updated before the listener gets action 2, so the listener reads the new
                    // values.
                    if (!AppUtils.getUserId(mContext).equalsIgnoreCase("")) {
                        holder.llAddToCart.setVisibility(View.VISIBLE);
                        holder.rlAddToCart.setVisibility(View.GONE);
                        detail.get(position).setCartqty("1");
                        detail.get(position).setIscartadded("1");
                        holder.txtCartCount.setText("1");
                        listener.onItemClickListener(position, 2);
                    }else {
                        listener.onItemClickListener(position, 5);
                    }
                }
            }
        });

        holder.tvproductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });

        //TO REMOVE ITEM FROM CART

        holder.rlRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text of txtCartCount is the working count: each handler parses it, so it has
                // to hold an integer string. A count of 0 makes this handler do nothing.
                if (Integer.parseInt(holder.txtCartCount.getText().toString()) > 0) {
                    // Any decrement restores full opacity on the plus button, because the count is
                    // now below the limit that dimmed it.
                    holder.rlAdd.setAlpha(1.0f);
                    holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) - 1));
                    // When the count drops to 0, for example from 1, the cart flag is cleared and
                    // the row goes back to the add button with action 4. Otherwise the new count,
                    // for example 2 from 3, is stored in the model and sent as action 3.
                    if (Integer.parseInt(holder.txtCartCount.getText().toString()) < 1) {
                        holder.rlAddToCart.setVisibility(View.VISIBLE);
                        holder.llAddToCart.setVisibility(View.GONE);
                        detail.get(position).setIscartadded("");
                        listener.onItemClickListener(position, 4);


                    } else {
                        //update list if item availble in list
                        detail.get(position).setCartqty(holder.txtCartCount.getText().toString());
                        listener.onItemClickListener(position, 3);
                    }

                }

            }
        });

        //TO ADD ITEM TO CART
        holder.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An increment is allowed only while the count is below the maxorderqty captured
                // at bind. With a max of 3 the count goes 1, 2, 3, and the next tap dims the plus
                // button to 0.3 alpha instead of changing the count.
                if (Integer.parseInt(holder.txtCartCount.getText().toString()) < Integer.parseInt(maxorderqty)) {
                    holder.txtCartCount.setText("" + (Integer.parseInt(holder.txtCartCount.getText().toString()) + 1));
                    detail.get(position).setCartqty("" + Integer.parseInt(holder.txtCartCount.getText().toString()));
                    listener.onItemClickListener(position, 3);
                } else {
                    holder.rlAdd.setAlpha(0.3f);
                }
            }
        });
        holder.imgOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 6);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size. The handlers edit elements in place
        // without calling any notify method, so the count changes only if the list itself grows or
        // shrinks.
        return detail.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding only sets
     * values and listeners. The lookups without casts rely on the generic return type of
     * findViewById.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtPrice, txtSalePrice, tvproductName, txtAddToCart, txtCartCount, txtOutOfStock, txtCustomoizable, txtDescription;
        ImageView imgProduct, imgOffer;
        RelativeLayout rlItem, rlRemove, rlAddToCart, rlAdd, llAddCart;
        LinearLayout llAddToCart;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            this.txtSalePrice = (TextView) itemView.findViewById(R.id.txtSalePrice);
            this.tvproductName = (TextView) itemView.findViewById(R.id.tvproductName);
            this.imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            this.imgOffer = (ImageView) itemView.findViewById(R.id.imgOffer);
            this.rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            this.txtAddToCart = (TextView) itemView.findViewById(R.id.txtAddToCart);
            this.llAddToCart = itemView.findViewById(R.id.llAddToCart);
            this.rlRemove = itemView.findViewById(R.id.rlRemove);
            this.rlAddToCart = itemView.findViewById(R.id.rlAddToCart);
            this.rlAdd = itemView.findViewById(R.id.rlAdd);
            this.txtCartCount = itemView.findViewById(R.id.txtCartCount);
            this.txtOutOfStock = (TextView) itemView.findViewById(R.id.txtOutOfStock);
            this.llAddCart = itemView.findViewById(R.id.llAddCart);
            this.txtCustomoizable = itemView.findViewById(R.id.txtCustomoizable);
            this.txtDescription = itemView.findViewById(R.id.txtDescription);

        }
    }

}
