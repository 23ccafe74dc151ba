/*
 * Binds a list of past orders into RecyclerView rows, one row per ModelMyOrder, and forwards a tap
 * on a row to the supplied listener. onCreateViewHolder inflates row_my_orders, and
 * CustomViewHolder looks up its views once per inflated row. onBindViewHolder then copies the
 * order's code, date, amounts and status message into those views, shows or hides the two optional
 * deduction rows, and colours the status text. The constructor stores the list reference itself,
 * so getItemCount and binding read the list as it stands whenever the RecyclerView asks.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelMyOrder;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterMyOrders extends RecyclerView.Adapter<AdapterMyOrders.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Orders in display order; an adapter position is used directly as an index into this list.
     */
    ArrayList<ModelMyOrder> detail;

    public AdapterMyOrders(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMyOrder> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while the RecyclerView still does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_orders, parent, false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Any exception during binding is caught and printed so that one bad order does not crash
        // the list. The steps after the failing one are skipped for that row, and the views they
        // would have set keep what a recycled holder last showed.
        try {
            // Concatenating with "" turns a null code into the text "null" instead of throwing.
            Spannable word = new SpannableString("" + detail.get(position).getOrder_code());
            // Bolds the first nine characters, or the whole code when it is shorter.
            word.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(9, word.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtOrderId.setText(word);

            SpannableString content = new SpannableString("" + detail.get(position).getOrder_date());
            holder.txtOrderDate.setText(content);

            // The discount is shown exactly as stored, after a minus and the rupee sign; for
            // example "50" becomes "- ₹ 50".
            content = new SpannableString("- \u20B9 " + detail.get(position).getDiscount());
            holder.txtDiscount.setText(content);

            String localmafiyadiscount = detail.get(position).getLocalmafiyadiscount();
            // Only a positive number shows the row; "0", a negative or a non-numeric value such
            // as "" hides it.
            if (localmafiyadiscount.matches("\\d*\\.?\\d+") && Float.parseFloat(localmafiyadiscount) > 0) {
                holder.rlLocalmafiyaDiscount.setVisibility(View.VISIBLE);
                content = new SpannableString("- \u20B9 " + localmafiyadiscount);
                holder.txtLocalMafiyaDiscount.setText(content);
            } else {
                holder.rlLocalmafiyaDiscount.setVisibility(View.GONE);
            }

            // The wallet row follows the same rule as the discount row above. "25" shows "- ₹ 25",
            // while "0", "" or "25." hide it, because the pattern needs at least one digit after
            // any decimal point.
            String paidfromwallet = detail.get(position).getPaidfromwallet();
            if (paidfromwallet.matches("\\d*\\.?\\d+") && Float.parseFloat(paidfromwallet) > 0) {
                holder.rlPayFromWallet.setVisibility(View.VISIBLE);
                content = new SpannableString("- \u20B9 " + paidfromwallet);
                holder.txtWalletBalance.setText(content);
            } else {
                holder.rlPayFromWallet.setVisibility(View.GONE);
            }

            // Subtotal, shipping and payable total are shown with a leading space and no sign. No
            // arithmetic is done here, so the row shows whatever totals the model carries.
            content = new SpannableString(" \u20B9 " + detail.get(position).getOrder_total_amount());
            holder.txtSubTotalAmount.setText(content);

            content = new SpannableString(" \u20B9 " + detail.get(position).getShipping_charge());
            holder.txtShippingChargesAmount.setText(content);

            content = new SpannableString(" \u20B9 " + detail.get(position).getOrder_payable_amount());
            holder.txtTotal.setText(content);

            content = new SpannableString("" + detail.get(position).getOrder_status_msg());
            holder.txtStatus.setText(content);

            // The cancelled flag is checked first, so an order marked both cancelled and delivered
            // shows red. When neither flag equals "1", the status is amber. The colour is set on
            // every successful bind so that a recycled holder does not keep the previous row's
            // colour.
            if (detail.get(position).getOscancel().equalsIgnoreCase("1")) {
                holder.txtStatus.setTextColor(Color.RED);
            } else if (detail.get(position).getOsdelivered().equalsIgnoreCase("1")) {
                holder.txtStatus.setTextColor(Color.rgb(9, 179, 63));
            } else {
                holder.txtStatus.setTextColor(Color.rgb(233, 174, 12));
            }

            // The click reports the position captured when the row was bound, with action code 1.
            // If items are inserted or removed without a rebind, the old index is reported.
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        listener.onItemClickListener(position, 1);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return detail.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtOrderId, txtOrderDate, txtDiscount, txtSubTotalAmount, txtTotal,txtStatus, txtShippingChargesAmount,txtOtherFeesAmount,txtTaxes,txtLocalMafiyaDiscount,txtWalletBalance;
        RelativeLayout rlMain,rlLocalmafiyaDiscount,rlPayFromWallet;

        public CustomViewHolder(View view) {
            super(view);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            rlLocalmafiyaDiscount = (RelativeLayout) view.findViewById(R.id.rlLocalmafiyaDiscount);
            rlPayFromWallet = (RelativeLayout) view.findViewById(R.id.rlPayFromWallet);
            txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
            txtOrderDate = (TextView) view.findViewById(R.id.txtOrderDate);
            txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
            txtSubTotalAmount = (TextView) view.findViewById(R.id.txtSubTotalAmount);
            txtShippingChargesAmount = (TextView) view.findViewById(R.id.txtShippingChargesAmount);
            txtTotal = (TextView) view.findViewById(R.id.txtTotal);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtLocalMafiyaDiscount = (TextView) view.findViewById(R.id.txtLocalMafiyaDiscount);
            txtWalletBalance = (TextView) view.findViewById(R.id.txtWalletBalance);
        }
    }
}
