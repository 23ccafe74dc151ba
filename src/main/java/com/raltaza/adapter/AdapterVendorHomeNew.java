/*
 * Builds a scrolling home screen from sections of several kinds. The itemType list picks a layout
 * and holder for each position. onBindViewHolder picks how to fill it by the runtime class of the
 * model at the same index in detail, so the two lists must agree index by index. Each model
 * carries a JSON string of items that is parsed at bind time; images load through Picasso from a
 * base URL resource plus the model's image path. Taps go to three listeners: see-all buttons,
 * product ids, and collection ids for ad tiles. One section hosts a nested horizontal carousel
 * that autoScrollAnother advances on a main-thread Handler until stopAutoScroll clears it.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ItemDealOfTheDay;
import com.raltaza.Models.ModelBestOffer;
import com.raltaza.Models.ModelJustLaunched;
import com.raltaza.Models.ModelSpecialOffer;
import com.raltaza.Models.ModelSpecialOfferNew;
import com.raltaza.Models.ModelSpecialOfferUpdated;
import com.raltaza.Models.ModelUnderTripleNine;
import com.raltaza.R;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.raltaza.listener.OnViewAllButtonClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdapterVendorHomeNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Models, one per row, in display order; getItemCount returns its size, and onBindViewHolder
     * chooses a binding by the class of each element.
     */
    ArrayList<Object> detail;
    Context mContext;
    /**
     * Receives see-all taps with the row position, the section's collection detail id, its type
     * string and its category name.
     */
    OnViewAllButtonClickListener listener;
    /**
     * Receives taps on product tiles of "normal" sections, with the row position and that tile's
     * productid.
     */
    OnProductClickListener lis2;
    /**
     * Receives taps on ad tiles with the row position, the tile's productgroupid and its adname;
     * it is also handed to each nested carousel adapter.
     */
    OnCollectionClickListener lis3;
    boolean isSecondTime = true, isThirdTime = false, isAbleToSetUpdateView = false;
    /**
     * View type for each row, read at the same index as detail. It must have at least as many
     * entries as detail, and each value must match the model class at that index (for example 1
     * with ItemDealOfTheDay); otherwise the holder cast in onBindViewHolder fails.
     */
    ArrayList<Integer> itemType;
    /**
     * Background colors cycled over the four-tile rows; the index is countForRow2 modulo 4.
     */
    int[] colorsForRow2 = {R.color.color1, R.color.color2, R.color.color3, R.color.color4};
    /**
     * Counts ItemDealOfTheDay binds over the adapter's life rather than positions, and is never
     * reset. The color a row receives therefore depends on how many such binds happened before it,
     * so the same row may show a different color when it is bound again after scrolling.
     */
    int countForRow2 = 0;

    /**
     * Keeps references to the caller's lists without copying them, so the caller must change
     * detail and itemType together and then notify the adapter.
     */
    public AdapterVendorHomeNew(Context mContext, OnViewAllButtonClickListener listener, ArrayList<Object> detail, ArrayList<Integer> itemType, OnProductClickListener lis2, OnCollectionClickListener lis3) {
        this.detail = detail;
        this.itemType = itemType;
        this.mContext = mContext;
        this.listener = listener;
        this.lis2 = lis2;
        this.lis3 = lis3;
    }

    /**
     * Maps each view type to a layout and holder: 1 row2/CustomViewHolder, 2
     * row4/CustomViewHolder1, 3 row5/CustomViewHolder2, 4 row3/CustomViewHolder3, 5
     * row6/CustomViewHolder4, 6 row7/CustomViewHolder6, 7
     * alternative_recyclerview/CustomViewHolder7. Any other value falls out of the switch and the
     * method returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder finalViewHolder = null;
        switch (i) {
            case 1:
                // Passing the parent with attachToRoot false lets the layout take its params from
                // the parent while RecyclerView attaches the view itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row2, viewGroup, false);
                finalViewHolder = new CustomViewHolder(view);
                return finalViewHolder;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row4, viewGroup, false);
                finalViewHolder = new CustomViewHolder1(view);
                return finalViewHolder;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row5, viewGroup, false);
                finalViewHolder = new CustomViewHolder2(view);
                return finalViewHolder;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row3, viewGroup, false);
                finalViewHolder = new CustomViewHolder3(view);
                return finalViewHolder;
            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row6, viewGroup, false);
                finalViewHolder = new CustomViewHolder4(view);
                return finalViewHolder;
            case 6:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row7, viewGroup, false);
                finalViewHolder = new CustomViewHolder6(view);
                return finalViewHolder;
            case 7:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alternative_recyclerview, viewGroup, false);
                finalViewHolder = new CustomViewHolder7(view);
                return finalViewHolder;
        }

        return finalViewHolder;
    }

    /**
     * Returns the entry from the parallel itemType list; a position past its end throws
     * IndexOutOfBoundsException. The log line runs on every call, which RecyclerView makes for
     * each position it lays out.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType1 = itemType.get(position);
        Log.e("getItemViewType", "position *******" + position + "*******" + itemType1);
        return itemType1;
    }

    /**
     * Only detail is counted, so a shorter itemType list fails in getItemViewType rather than
     * here.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Branches on the class of detail.get(i), not on the view type, and casts the holder to the
     * class made for the matching type: ItemDealOfTheDay to CustomViewHolder (1), ModelBestOffer
     * to CustomViewHolder2 (3), ModelUnderTripleNine to CustomViewHolder4 (5), ModelSpecialOffer
     * to CustomViewHolder1 (2), ModelSpecialOfferNew to CustomViewHolder7 (7),
     * ModelSpecialOfferUpdated to CustomViewHolder6 (6), ModelJustLaunched to CustomViewHolder3
     * (4). An element of any other class leaves the recycled holder as it was.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (detail.get(i) instanceof ItemDealOfTheDay) {
            try {
                // The whole bind is wrapped in catch Exception. A bad JSON string, a missing key,
                // too few items or a non-numeric price is printed and stops binding at that point,
                // so the later views keep whatever an earlier item put there.
                final CustomViewHolder row = (CustomViewHolder) viewHolder;
                final ItemDealOfTheDay itemDealOfTheDay = (ItemDealOfTheDay) detail.get(i);
                row.tvCategoryName.setText(itemDealOfTheDay.getCategoryName());

                // Example: countForRow2 of 0 picks color1, 1 picks color2, 2 color3, 3 color4, and
                // 4 wraps back to color1.
                if (countForRow2 % 4 == 0) {
                    row.rlRowBackground.setBackgroundResource(colorsForRow2[0]);
                } else if (countForRow2 % 4 == 1) {
                    row.rlRowBackground.setBackgroundResource(colorsForRow2[1]);
                } else if (countForRow2 % 4 == 2) {
                    row.rlRowBackground.setBackgroundResource(colorsForRow2[2]);
                } else if (countForRow2 % 4 == 3) {
                    row.rlRowBackground.setBackgroundResource(colorsForRow2[3]);
                }

                countForRow2++;

                // The lambda captures i, the position at bind time, together with the model, and
                // passes them to the see-all listener when tapped.
                row.btViewAll.setOnClickListener(view -> listener.onViewAllButtonClickListener(i, itemDealOfTheDay.getCollectiondetailid(), itemDealOfTheDay.getType(), itemDealOfTheDay.getCategoryName()));
                // "normal" matches in any letter case; every other type string, including an empty
                // one, takes the ad branch. A null type throws and is caught by the outer catch.
                if (itemDealOfTheDay.getType().equalsIgnoreCase("normal")) {

                    // colitems must parse as a JSON array of at least four objects, each with
                    // productimage, productname, productsaleprice, productmrp and productid;
                    // reading index 3 of a shorter array throws JSONException.
                    final JSONArray jsonArray = new JSONArray(itemDealOfTheDay.getColitems());
                    // The URL joins the base resource string, the section's image path and the
                    // file name with no separator, so any slash must already be part of one of
                    // them.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(0).getString("productimage")).into(row.imgProductRow2);
                    row.txtdiscounttext1.setText(jsonArray.getJSONObject(0).getString("productname"));
                    row.txtdiscount1.setText("\u20b9 " + jsonArray.getJSONObject(0).getString("productsaleprice"));
                    // Made VISIBLE again because an earlier ad bind of this reused holder may have
                    // left it INVISIBLE.
                    row.txtdiscount1.setVisibility(View.VISIBLE);
                    // Prices arrive as strings and are parsed only for the comparison, while the
                    // raw strings are what is shown. A value that is not a number throws
                    // NumberFormatException, which the outer catch prints.
                    double pp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productsaleprice"));
                    double mp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productmrp"));

                    // Example: sale 499 and MRP 999 give 999 > 499, so the MRP shows struck
                    // through; equal prices, or an MRP below the sale price, hide it with GONE.
                    if (mp > pp) {
                        String mrp1 = "\u20b9 " + jsonArray.getJSONObject(0).getString("productmrp");
                        // Setting the text with BufferType.SPANNABLE makes getText return a
                        // Spannable, which the cast on the next line needs; with the default
                        // buffer type the returned text is not guaranteed to be Spannable.
                        row.txtActualPrice1.setText(mrp1, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice1.getText();
                        // The span runs from 0 to the full text length, and
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing if text is later inserted
                        // at either end.
                        spannableString.setSpan(new StrikethroughSpan(), 0, row.txtActualPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        row.txtActualPrice1.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice1.setVisibility(View.GONE);
                    }

                    // The product id is read from the captured array only when the tile is tapped.
                    // Any JSON error at that moment is printed and the tap does nothing.
                    row.rlCat1.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(0).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Object 1 fills the second tile. The image views are not named in tile order:
                    // objects 0 to 3 go to imgProductRow2, imgProductRow5, imgProductRow4 and
                    // imgProductRow6, inside rlCat1 to rlCat4.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(1).getString("productimage")).into(row.imgProductRow5);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(1).getString("productname"));
                    row.txtdiscount2.setText("\u20b9 " + jsonArray.getJSONObject(1).getString("productsaleprice"));
                    row.txtdiscount2.setVisibility(View.VISIBLE);
                    double pp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productsaleprice"));
                    double mp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productmrp"));

                    if (mp1 > pp1) {
                        String mrp2 = "\u20b9 " + jsonArray.getJSONObject(1).getString("productmrp");
                        row.txtActualPrice2.setText(mrp2, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice2.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, row.txtActualPrice2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        row.txtActualPrice2.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice2.setVisibility(View.GONE);
                    }

                    row.rlCat2.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(1).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Object 2 fills the third tile, rlCat3, with the same price rule as the tiles
                    // before it.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(2).getString("productimage")).into(row.imgProductRow4);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(2).getString("productname"));
                    row.txtdiscount3.setText("\u20b9 " + jsonArray.getJSONObject(2).getString("productsaleprice"));
                    row.txtdiscount3.setVisibility(View.VISIBLE);
                    double pp2 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productsaleprice"));
                    double mp2 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productmrp"));

                    if (mp2 > pp2) {
                        String mrp3 = "\u20b9 " + jsonArray.getJSONObject(2).getString("productmrp");
                        row.txtActualPrice3.setText(mrp3, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice3.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, row.txtActualPrice3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.txtActualPrice3.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice3.setVisibility(View.GONE);
                    }
                    row.rlCat3.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(2).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Object 3 is the last one read, so any further objects in colitems are
                    // ignored by this layout.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(3).getString("productimage")).into(row.imgProductRow6);
                    row.txtdiscounttext4.setText(jsonArray.getJSONObject(3).getString("productname"));
                    row.txtdiscount4.setText("\u20b9 " + jsonArray.getJSONObject(3).getString("productsaleprice"));
                    row.txtdiscount4.setVisibility(View.VISIBLE);
                    double pp3 = Double.parseDouble(jsonArray.getJSONObject(3).getString("productsaleprice"));
                    double mp3 = Double.parseDouble(jsonArray.getJSONObject(3).getString("productmrp"));

                    if (mp3 > pp3) {
                        String mrp4 = "\u20b9 " + jsonArray.getJSONObject(3).getString("productmrp");
                        row.txtActualPrice4.setText(mrp4, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice4.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, row.txtActualPrice4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.txtActualPrice4.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice4.setVisibility(View.GONE);
                    }

                    row.rlCat4.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(3).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // In ad mode the sale-price view is set INVISIBLE rather than GONE, so it
                    // keeps its space and the layout stays aligned with product rows. The
                    // strike-through price views are hidden; a product section sets both again.
                    final JSONArray jsonArray = new JSONArray(itemDealOfTheDay.getColitems());
                    // Ad objects carry adimage, adname and productgroupid instead of product
                    // fields, and this branch still needs four of them.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(0).getString("adimage")).into(row.imgProductRow2);
                    row.txtdiscounttext1.setText(jsonArray.getJSONObject(0).getString("adname"));
                    row.txtdiscount1.setVisibility(View.INVISIBLE);
                    row.txtActualPrice1.setVisibility(View.GONE);

                    // Ad tiles report to the collection listener with productgroupid and adname,
                    // not to the product listener.
                    row.rlCat1.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(1).getString("adimage")).into(row.imgProductRow5);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(1).getString("adname"));
                    row.txtdiscount2.setVisibility(View.INVISIBLE);
                    row.txtActualPrice2.setVisibility(View.GONE);

                    row.rlCat2.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(2).getString("adimage")).into(row.imgProductRow4);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(2).getString("adname"));
                    row.txtdiscount3.setVisibility(View.INVISIBLE);
                    row.txtActualPrice3.setVisibility(View.GONE);

                    row.rlCat3.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + itemDealOfTheDay.getImagepath() + jsonArray.getJSONObject(3).getString("adimage")).into(row.imgProductRow6);
                    row.txtdiscounttext4.setText(jsonArray.getJSONObject(3).getString("adname"));
                    row.txtdiscount4.setVisibility(View.INVISIBLE);
                    row.txtActualPrice4.setVisibility(View.GONE);

                    row.rlCat4.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(3).getString("productgroupid"), jsonArray.getJSONObject(3).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelBestOffer) {
            try {
                // Three-tile section. Objects 0, 1 and 2 fill imgProductRow5, imageView and
                // imgLast, with text views suffixed 2, 3 and 4 and click areas rlItem1 to rlItem3.
                final CustomViewHolder2 row = (CustomViewHolder2) viewHolder;
                final ModelBestOffer modelBestOffer = (ModelBestOffer) detail.get(i);
                row.tvCategoryName.setText(modelBestOffer.getCategoryName());
                // The see-all listener is attached before colitems is parsed, so the button still
                // works when the items fail to parse.
                row.btnSeeAll.setOnClickListener(view -> listener.onViewAllButtonClickListener(i, modelBestOffer.getCollectiondetailid(), modelBestOffer.getType(), modelBestOffer.getCategoryName()));
                // Parsed once before the type check and shared by both branches and by every click
                // lambda below.
                final JSONArray jsonArray = new JSONArray(modelBestOffer.getColitems());
                if (modelBestOffer.getType().equalsIgnoreCase("normal")) {

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(0).getString("productimage")).into(row.imgProductRow5);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("productname"));
                    row.txtdiscount2.setText("\u20b9 " + jsonArray.getJSONObject(0).getString("productsaleprice"));
                    row.txtdiscount2.setVisibility(View.VISIBLE);
                    double pp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productsaleprice"));
                    double mp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productmrp"));
                    // Same rule as the four-tile rows: the struck-through MRP appears only when it
                    // is strictly greater than the sale price.
                    if (mp > pp) {
                        String mrp1 = "\u20b9" + jsonArray.getJSONObject(0).getString("productmrp");
                        row.txtActualPrice2.setText(mrp1, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice2.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, row.txtActualPrice2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        row.txtActualPrice2.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice2.setVisibility(View.GONE);
                    }

                    row.rlItem1.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(0).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(1).getString("productimage")).into(row.imageView);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("productname"));
                    row.txtdiscount3.setText("\u20b9 " + jsonArray.getJSONObject(1).getString("productsaleprice"));
                    row.txtdiscount3.setVisibility(View.VISIBLE);
                    double pp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productsaleprice"));
                    double mp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productmrp"));

                    if (mp1 > pp1) {
                        String mrp2 = "\u20b9 " + jsonArray.getJSONObject(1).getString("productmrp");
                        row.txtActualPrice3.setText(mrp2, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice3.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, mrp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.txtActualPrice3.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice3.setVisibility(View.GONE);
                    }
                    row.rlItem2.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(1).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(2).getString("productimage")).into(row.imgLast);
                    row.txtdiscounttext4.setText(jsonArray.getJSONObject(2).getString("productname"));
                    row.txtdiscount4.setText("\u20b9 " + jsonArray.getJSONObject(2).getString("productsaleprice"));
                    row.txtdiscount4.setVisibility(View.VISIBLE);
                    double pp2 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productsaleprice"));
                    double mp2 = Double.parseDouble(jsonArray.getJSONObject(2).getString("productmrp"));

                    if (mp2 > pp2) {
                        String mrp3 = "\u20b9" + jsonArray.getJSONObject(2).getString("productmrp");
                        row.txtActualPrice4.setText(mrp3, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice4.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, mrp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.txtActualPrice4.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice4.setVisibility(View.GONE);
                    }
                    row.rlItem3.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(2).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // Ad mode needs three objects with adimage, adname and productgroupid. As in
                    // the four-tile section, sale prices become INVISIBLE and MRPs GONE.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage")).into(row.imgProductRow5);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("adname"));
                    row.txtdiscount2.setVisibility(View.INVISIBLE);
                    row.txtActualPrice2.setVisibility(View.GONE);

                    row.rlItem1.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(1).getString("adimage")).into(row.imageView);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("adname"));
                    row.txtdiscount3.setVisibility(View.INVISIBLE);
                    row.txtActualPrice3.setVisibility(View.GONE);

                    row.rlItem2.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelBestOffer.getImagepath() + jsonArray.getJSONObject(2).getString("adimage")).into(row.imgLast);
                    row.txtdiscounttext4.setText(jsonArray.getJSONObject(2).getString("adname"));
                    row.txtdiscount4.setVisibility(View.INVISIBLE);
                    row.txtActualPrice4.setVisibility(View.GONE);

                    row.rlItem3.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelUnderTripleNine) {
            // This cast sits outside the try, so the view type at this index must be 5; a
            // mismatched holder throws ClassCastException out of onBindViewHolder instead of being
            // printed.
            final CustomViewHolder4 row = (CustomViewHolder4) viewHolder;
            final ModelUnderTripleNine modelUnderTripleNine = (ModelUnderTripleNine) detail.get(i);
            row.tvCategoryName.setText(modelUnderTripleNine.getCategoryName());
            try {
                row.tvCategoryName.setText(modelUnderTripleNine.getCategoryName());
                // Attached before the JSON parse, so see-all works even when colitems is
                // malformed.
                row.btnSeeAll.setOnClickListener(view -> listener.onViewAllButtonClickListener(i, modelUnderTripleNine.getCollectiondetailid(), modelUnderTripleNine.getType(), modelUnderTripleNine.getCategoryName()));
                final JSONArray jsonArray = new JSONArray(modelUnderTripleNine.getColitems());
                // Two-tile section: objects 0 and 1 fill imgProductRow6 and imageView, with clicks
                // on llItem1 and llItem2. Any objects after index 1 are ignored.
                if (modelUnderTripleNine.getType().equalsIgnoreCase("normal")) {

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelUnderTripleNine.getImagepath() + jsonArray.getJSONObject(0).getString("productimage")).into(row.imgProductRow6);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("productname"));
                    row.txtdiscount2.setText("\u20b9 " + jsonArray.getJSONObject(0).getString("productsaleprice"));
                    row.txtdiscount2.setVisibility(View.VISIBLE);
                    double pp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productsaleprice"));
                    double mp = Double.parseDouble(jsonArray.getJSONObject(0).getString("productmrp"));
                    if (mp > pp) {
                        String mrp1 = "\u20b9" + jsonArray.getJSONObject(0).getString("productmrp");
                        row.txtActualPrice2.setText(mrp1, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice2.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, mrp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        row.txtActualPrice2.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice2.setVisibility(View.GONE);
                    }

                    row.llItem1.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(0).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelUnderTripleNine.getImagepath() + jsonArray.getJSONObject(1).getString("productimage")).into(row.imageView);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("productname"));
                    row.txtdiscount3.setText("\u20b9 " + jsonArray.getJSONObject(1).getString("productsaleprice"));
                    row.txtdiscount3.setVisibility(View.VISIBLE);
                    double pp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productsaleprice"));
                    double mp1 = Double.parseDouble(jsonArray.getJSONObject(1).getString("productmrp"));

                    if (mp1 > pp1) {
                        String mrp2 = "\u20b9" + jsonArray.getJSONObject(1).getString("productmrp");
                        row.txtActualPrice3.setText(mrp2, TextView.BufferType.SPANNABLE);
                        Spannable spannableString = (Spannable) row.txtActualPrice3.getText();
                        spannableString.setSpan(new StrikethroughSpan(), 0, mrp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.txtActualPrice3.setVisibility(View.VISIBLE);
                    } else {
                        row.txtActualPrice3.setVisibility(View.GONE);
                    }

                    row.llItem2.setOnClickListener(view -> {
                        try {
                            lis2.onProductClickListener(i, jsonArray.getJSONObject(1).getString("productid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                } else {
                    // Ad mode reads adimage and adname from the first two objects; taps pass
                    // productgroupid and adname to the collection listener.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelUnderTripleNine.getImagepath() + jsonArray.getJSONObject(0).getString("adimage")).into(row.imgProductRow6);
                    row.txtdiscounttext2.setText(jsonArray.getJSONObject(0).getString("adname"));
                    row.txtdiscount2.setVisibility(View.INVISIBLE);
                    row.txtActualPrice2.setVisibility(View.GONE);

                    row.llItem1.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + modelUnderTripleNine.getImagepath() + jsonArray.getJSONObject(1).getString("adimage")).into(row.imageView);
                    row.txtdiscounttext3.setText(jsonArray.getJSONObject(1).getString("adname"));
                    row.txtdiscount3.setVisibility(View.INVISIBLE);
                    row.txtActualPrice3.setVisibility(View.GONE);

                    row.llItem2.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOffer) {
            try {
                // Ad-only section with up to three images. Object 0 is required; objects 1 and 2
                // are shown only when the array is long enough.
                final CustomViewHolder1 row = (CustomViewHolder1) viewHolder;
                final ModelSpecialOffer modelSpecialOffer = (ModelSpecialOffer) detail.get(i);
                row.tvCategoryName.setText(modelSpecialOffer.getCategoryName());
                final JSONArray jsonArray = new JSONArray(modelSpecialOffer.getColitems());
                // Only adimage is read at bind time; productgroupid and adname are read when a
                // tile is tapped. An empty array throws here, before either listener is set.
                String imageUrl = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + imageUrl).into(row.imgShop);

                row.llItem.setOnClickListener(view -> {
                    try {
                        lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                row.btnSeeAll.setOnClickListener(view -> listener.onViewAllButtonClickListener(i, modelSpecialOffer.getCollectiondetailid(), modelSpecialOffer.getType(), modelSpecialOffer.getCategoryName()));

                // Example: an array of length 2 shows llShop1 with imgShop12 and hides imgShop2;
                // length 1 hides llShop1; length 3 or more shows all three and ignores the rest.
                // Both outcomes set visibility because the holder is reused.
                if (jsonArray.length() > 1) {
                    row.llShop1.setVisibility(View.VISIBLE);
                    String imageUrl1 = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(1).getString("adimage");
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + imageUrl1).into(row.imgShop12);

                    row.llShop1.setOnClickListener(view -> {
                        try {
                            lis3.onCollectionClickListener(i, jsonArray.getJSONObject(1).getString("productgroupid"), jsonArray.getJSONObject(1).getString("adname"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    if (jsonArray.length() > 2) {
                        row.imgShop2.setVisibility(View.VISIBLE);
                        String imageUrl2 = modelSpecialOffer.getImagepath() + jsonArray.getJSONObject(2).getString("adimage");
                        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + imageUrl2).into(row.imgShop2);

                        row.imgShop2.setOnClickListener(view -> {
                            try {
                                lis3.onCollectionClickListener(i, jsonArray.getJSONObject(2).getString("productgroupid"), jsonArray.getJSONObject(2).getString("adname"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    } else {
                        row.imgShop2.setVisibility(View.GONE);
                    }
                } else {
                    row.llShop1.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOfferNew) {
            try {
                // Only JSONException is caught in this branch, so a wrong holder class or another
                // runtime exception leaves onBindViewHolder.
                final CustomViewHolder7 row = (CustomViewHolder7) viewHolder;
                final ModelSpecialOfferNew mson = (ModelSpecialOfferNew) detail.get(i);

                row.tvCategoryName.setText(mson.getCategoryName());

                JSONArray jsonArray = new JSONArray(mson.getColitems());

                // A new nested adapter is built on every bind from the parsed array, the
                // collection listener and the section's image path.
                AdapterAlternativeView adapterAlternativeView = new AdapterAlternativeView(mContext, jsonArray, lis3, mson.getImagepath());
                row.recyclerView.setAdapter(adapterAlternativeView);

                // Anonymous LinearLayoutManager that overrides only smoothScrollToPosition, so
                // programmatic smooth scrolls, including auto-scroll ticks, use the slower
                // scroller below.
                LinearLayoutManager llm = new LinearLayoutManager(mContext) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {

                            private static final float SPEED = 3500f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // calculateSpeedPerPixel returns milliseconds per pixel, so a
                                // larger constant means slower motion. Example: at densityDpi 480,
                                // 3500 / 480 is about 7.3 ms per pixel, so moving 300 pixels takes
                                // about 2.2 seconds.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };

                        linearSmoothScroller.setTargetPosition(position);
                        // startSmoothScroll stops any smooth scroll this layout manager is already
                        // running before it starts the new one.
                        startSmoothScroll(linearSmoothScroller);

                    }
                };

                // This is called before the layout manager is attached below. That works because
                // the first tick is posted two seconds ahead, on the same main thread, after this
                // bind has finished.
                autoScrollAnother(row.recyclerView, jsonArray.length(), adapterAlternativeView);

                // Horizontal orientation makes the nested list a sideways carousel inside a
                // vertical home list.
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                row.recyclerView.setLayoutManager(llm);
                row.recyclerView.setHasFixedSize(true);
                // Keeps up to 1000 off-screen carousel item views bound in the cache instead of
                // sending them through the recycled pool.
                row.recyclerView.setItemViewCacheSize(1000);
                row.recyclerView.setDrawingCacheEnabled(true);
                row.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                row.recyclerView.setAdapter(adapterAlternativeView);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelSpecialOfferUpdated) {
            try {
                // Single-image ad section with no title or see-all button. Only object 0 is read,
                // and tapping llItem opens its collection.
                final CustomViewHolder6 row = (CustomViewHolder6) viewHolder;
                final ModelSpecialOfferUpdated modelspsOffer = (ModelSpecialOfferUpdated) detail.get(i);
                final JSONArray jsonArray = new JSONArray(modelspsOffer.getColitems());

                String imageUrl = modelspsOffer.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + imageUrl).into(row.imgShop);

                row.llItem.setOnClickListener(view -> {
                    try {
                        lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (detail.get(i) instanceof ModelJustLaunched) {
            try {
                // Single-image ad section with a title and see-all button. The see-all listener is
                // set after the image load, so if object 0 is missing, neither listener is
                // attached.
                final CustomViewHolder3 row = (CustomViewHolder3) viewHolder;
                final ModelJustLaunched modeljustlaunched = (ModelJustLaunched) detail.get(i);
                row.tvCategoryName.setText(modeljustlaunched.getCategoryName());
                final JSONArray jsonArray = new JSONArray(modeljustlaunched.getColitems());
                String imageUrl = modeljustlaunched.getImagepath() + jsonArray.getJSONObject(0).getString("adimage");
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + imageUrl).into(row.imgShop);

                row.llProduct.setOnClickListener(view -> {
                    try {
                        lis3.onCollectionClickListener(i, jsonArray.getJSONObject(0).getString("productgroupid"), jsonArray.getJSONObject(0).getString("adname"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                row.btnSeeAll.setOnClickListener(view -> listener.onViewAllButtonClickListener(i, modeljustlaunched.getCollectiondetailid(), modeljustlaunched.getType(), modeljustlaunched.getCategoryName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final int duration = 5;
    final int pixelsToMove = 15;
    /**
     * Bound to the main looper so the scroll runnables run on the UI thread where views may be
     * touched. One handler serves all carousels, and the posting tokens tell their chains apart.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Advances the carousel by one position every two seconds. Each carousel's chain is posted
    // with its RecyclerView as the token, so binding the section again drops the earlier chain.
    public void autoScrollAnother(final RecyclerView recyclerView  , int listSize , final AdapterAlternativeView adapterAlternativeView) {
        // Without this step, each rebind would add another chain, and the carousel would advance
        // once per chain every two seconds.
        mHandler.removeCallbacksAndMessages(recyclerView);

        final Runnable runnable = new Runnable() {
            // Each chain counts its own position, so two carousels do not move each other.
            int scrollCount = 0;

            @Override
            public void run() {
                // Example: ticks at 2 s, 4 s and 6 s request positions 0, 1 and 2, because the
                // index is read before it is incremented.
                recyclerView.smoothScrollToPosition(scrollCount++);
                // Reposting with the same token is what lets removeCallbacksAndMessages, for this
                // RecyclerView or for null, end the chain. postAtTime uses the uptime clock, which
                // does not advance during deep sleep.
                mHandler.postAtTime(this, recyclerView, SystemClock.uptimeMillis() + 2000);
            }
        };
        // The first tick is scheduled two seconds out rather than run at once.
        mHandler.postAtTime(runnable, recyclerView, SystemClock.uptimeMillis() + 2000);

    }

    /** Stops every carousel's auto-scroll; the screen calls it when it is destroyed. */
    public void stopAutoScroll() {
        // A null token matches every callback and message on this handler, so the chains of all
        // carousels end together.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Holder for layout row2: four tiles rlCat1 to rlCat4, each with an image, a name, a sale
     * price and a struck-through MRP, plus a see-all button and a background layout recolored on
     * each bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        Button btViewAll;
        ImageView imgProductRow2, imgProductRow5, imgProductRow4, imgProductRow6;
        TextView tvCategoryName, txtdiscounttext1, txtdiscounttext2, txtdiscounttext3, txtdiscounttext4,
                txtdiscount1, txtdiscount2, txtdiscount3, txtdiscount4, txtActualPrice1, txtActualPrice2,
                txtActualPrice3, txtActualPrice4;
        RelativeLayout rlCat4, rlCat3, rlCat2, rlCat1, rlRowBackground;


        /**
         * Looks up every view once when the holder is created, so binds reuse these references
         * instead of searching the view tree again.
         */
        public CustomViewHolder(View view) {
            super(view);
            btViewAll = view.findViewById(R.id.btViewAll);
            imgProductRow2 = view.findViewById(R.id.imgProductRow2);
            imgProductRow5 = view.findViewById(R.id.imgProductRow5);
            imgProductRow4 = view.findViewById(R.id.imgProductRow4);
            imgProductRow6 = view.findViewById(R.id.imgProductRow6);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            txtdiscounttext1 = view.findViewById(R.id.txtdiscounttext1);
            txtdiscounttext2 = view.findViewById(R.id.txtdiscounttext2);
            txtdiscounttext3 = view.findViewById(R.id.txtdiscounttext3);
            txtdiscounttext4 = view.findViewById(R.id.txtdiscounttext4);
            txtdiscount1 = view.findViewById(R.id.txtdiscount1);
            txtdiscount2 = view.findViewById(R.id.txtdiscount2);
            txtdiscount3 = view.findViewById(R.id.txtdiscount3);
            txtdiscount4 = view.findViewById(R.id.txtdiscount4);
            txtActualPrice1 = view.findViewById(R.id.txtActualPrice1);
            txtActualPrice2 = view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 = view.findViewById(R.id.txtActualPrice3);
            txtActualPrice4 = view.findViewById(R.id.txtActualPrice4);
            rlCat4 = view.findViewById(R.id.rlCat4);
            rlCat3 = view.findViewById(R.id.rlCat3);
            rlCat2 = view.findViewById(R.id.rlCat2);
            rlCat1 = view.findViewById(R.id.rlCat1);
            rlRowBackground = view.findViewById(R.id.rlRowBackground);
        }
    }
    /**
     * Holder for layout row4: a main ad image tapped through llItem, a second in llShop1, a third
     * in imgShop2, and a title with a see-all button.
     */
    public class CustomViewHolder1 extends RecyclerView.ViewHolder {

        ImageView imgShop, imgShop12, imgShop2;
        LinearLayout llItem, llShop1;
        Button btnSeeAll;
        TextView tvCategoryName;


        public CustomViewHolder1(View view) {
            super(view);
            imgShop =  view.findViewById(R.id.imgShop);
            imgShop12 = view.findViewById(R.id.imgShop12);
            imgShop2 =  view.findViewById(R.id.imgShop2);
            tvCategoryName =  view.findViewById(R.id.tvCategoryName);
            llItem =  view.findViewById(R.id.llItem);
            llShop1 =  view.findViewById(R.id.llShop1);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
        }
    }

    /**
     * Holder for layout row5 with three tiles. Its text views keep the suffixes 2 to 4, and the
     * tiles' click areas are rlItem1 to rlItem3.
     */
    public class CustomViewHolder2 extends RecyclerView.ViewHolder {
        ImageView imgProductRow5, imageView, imgLast;
        TextView tvCategoryName, txtdiscounttext2, txtdiscounttext3, txtdiscounttext4, txtdiscount2, txtdiscount3, txtdiscount4,
                txtActualPrice2, txtActualPrice3, txtActualPrice4;
        Button btnSeeAll;
        RelativeLayout rlItem1, rlItem2, rlItem3;

        public CustomViewHolder2(View view) {
            super(view);
            imgProductRow5 = view.findViewById(R.id.imgProductRow5);
            imageView = view.findViewById(R.id.imageView);
            imgLast =  view.findViewById(R.id.imgLast);
            tvCategoryName =  view.findViewById(R.id.tvCategoryName);
            txtdiscounttext2 =  view.findViewById(R.id.txtdiscounttext2);
            txtdiscounttext3 =  view.findViewById(R.id.txtdiscounttext3);
            txtdiscounttext4 =  view.findViewById(R.id.txtdiscounttext4);
            txtdiscount2 =  view.findViewById(R.id.txtdiscount2);
            txtdiscount3 =  view.findViewById(R.id.txtdiscount3);
            txtdiscount4 =  view.findViewById(R.id.txtdiscount4);
            txtActualPrice2 =  view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 =  view.findViewById(R.id.txtActualPrice3);
            txtActualPrice4 =  view.findViewById(R.id.txtActualPrice4);
            btnSeeAll =  view.findViewById(R.id.btnSeeAll);
            rlItem1 =  view.findViewById(R.id.rlItem1);
            rlItem2 =  view.findViewById(R.id.rlItem2);
            rlItem3 =  view.findViewById(R.id.rlItem3);
        }
    }
    /**
     * Holder for layout row3: one ad image tapped through llProduct, a title and a see-all button.
     */
    public class CustomViewHolder3 extends RecyclerView.ViewHolder {
        ImageView imgShop;
        TextView  tvCategoryName;
        LinearLayout llProduct;
        Button btnSeeAll;
        public CustomViewHolder3(View view) {
            super(view);
            imgShop =  view.findViewById(R.id.imgShop);
            tvCategoryName =  view.findViewById(R.id.tvCategoryName);
            llProduct =  view.findViewById(R.id.llProduct);
            btnSeeAll =  view.findViewById(R.id.btnSeeAll);
        }
    }
    /**
     * Holder for layout row6 with two tiles, clicked through llItem1 and llItem2, each with an
     * image, a name, a sale price and an MRP.
     */
    public class CustomViewHolder4 extends RecyclerView.ViewHolder {
        ImageView imageView, imgProductRow6;
        TextView txtdiscounttext2, txtdiscounttext3,  txtdiscount2, txtdiscount3,  tvCategoryName,
                txtActualPrice2, txtActualPrice3;
        Button btnSeeAll;
        LinearLayout llItem1, llItem2;

        public CustomViewHolder4(View view) {
            super(view);
            imageView =  view.findViewById(R.id.imageView);
            tvCategoryName =  view.findViewById(R.id.tvCategoryName);
            imgProductRow6 = view.findViewById(R.id.imgProductRow6);
            txtdiscounttext2 =  view.findViewById(R.id.txtdiscounttext2);
            txtdiscounttext3 =  view.findViewById(R.id.txtdiscounttext3);
            txtdiscount2 =  view.findViewById(R.id.txtdiscount2);
            txtdiscount3 =  view.findViewById(R.id.txtdiscount3);
            txtActualPrice2 =  view.findViewById(R.id.txtActualPrice2);
            txtActualPrice3 =  view.findViewById(R.id.txtActualPrice3);
            btnSeeAll =  view.findViewById(R.id.btnSeeAll);
            llItem1 =  view.findViewById(R.id.llItem1);
            llItem2 =  view.findViewById(R.id.llItem2);
        }
    }
    public class CustomViewHolder5 extends RecyclerView.ViewHolder {
        ImageView imgShop;

        public CustomViewHolder5(View view) {
            super(view);
            imgShop = view.findViewById(R.id.imgBannerRow1);
        }
    }
    /**
     * Holder for layout row7: one ad image tapped through llItem, with no title or button.
     */
    public class CustomViewHolder6 extends RecyclerView.ViewHolder {
        ImageView imgShop;
        LinearLayout llItem;

        public CustomViewHolder6(View view) {
            super(view);
            imgShop = view.findViewById(R.id.imgShop);
            llItem = view.findViewById(R.id.llItem);
        }
    }

    /**
     * Holder for layout alternative_recyclerview: a title, a see-all button and the nested
     * RecyclerView that hosts the auto-scrolling carousel.
     */
    public class CustomViewHolder7 extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvCategoryName;
        Button btnSeeAll;

        public CustomViewHolder7(View view) {
            super(view);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
            btnSeeAll = view.findViewById(R.id.btnSeeAll);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }
}
