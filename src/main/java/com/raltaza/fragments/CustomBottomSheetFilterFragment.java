/*
 * Shows a product filter panel inside a BottomSheetDialog with five tabs (brand, price, discount,
 * offers, availability), each backed by a RecyclerView and an AdapaterFilter built over filter
 * lists owned by the host activity. onCreateView runs the setup in order: it looks up the widgets,
 * wires the listeners, borrows the lists from the activity named in the "activity" argument,
 * builds the adapters, restores the typed price range, and shows the dialog. Apply and Reset close
 * the dialog and report "1" or "0" to the host through OnDataPassListener. The typed price range
 * is kept in the static manualPrice as "min-max", so later instances of this fragment see it too.
 */
package com.raltaza.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.R;
import com.raltaza.activity.CategoryProductListActivity;
import com.raltaza.activity.DiscountProductActivity;
import com.raltaza.activity.OfferProductsActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.SearchedProductActivity;
import com.raltaza.adapter.AdapaterFilter;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

/**
 * Passes itself to every AdapaterFilter as the item-click callback, so row clicks in any tab
 * arrive at onItemClickListener with a flag telling which kind of row was clicked.
 */
public class CustomBottomSheetFilterFragment extends Fragment implements OnCustomItemClicListener {
    CoordinatorLayout coordinatorLayout;
    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout llSortBy;
    RecyclerView rvBrands,rvPrice,rvDiscount,rvOffers,rvAvailability;
    TextView tvBrands,tvPrice,tvDiscount,tvOffers,tvAvailability,tvApply,tvReset;
    /**
     * Content panels for the five tabs; setSelection keeps exactly one of the five visible at a
     * time.
     */
    RelativeLayout rlBrand,rlPrice,rlDiscount,rlOffers,rlAvailability,rlSearchBrand;
    LinearLayoutManager linearLayoutManager;
    Context context;
    EditText edtMin,edtMax,edtSearch;
    /**
     * One adapter per tab, created in setData; adapterBrand is also swapped to a filtered list by
     * the brand search box.
     */
    AdapaterFilter adapterBrand,adapterPrice,adapterDiscount,adapterOffers,adapterAvailablity;
    BottomSheetDialog dialog;
    /**
     * Set only when the "activity" argument matches one of the five known host activities; Apply
     * and Reset call it, so with any other value it stays null.
     */
    OnDataPassListener onDataPassListener;
    /**
     * Static, so a range typed once is restored the next time a filter fragment is created; holds
     * the raw texts joined by "-", or "" when no range is set.
     */
    public static String manualPrice="";
    /**
     * Replaced by the host activity's own list objects in onCreateView, so adapters and the helper
     * methods below work on the activity's lists rather than copies.
     */
    ArrayList<ModelFilters> brandsList=new ArrayList<>();
    ArrayList<ModelFilters> priceList=new ArrayList<>();
    ArrayList<ModelFilters> discountList=new ArrayList<>();
    ArrayList<ModelFilters> offersList=new ArrayList<>();
    ArrayList<ModelFilters> availabilityList=new ArrayList<>();

    @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated into the host container and returned, but none of its children are looked
            // up; every widget used below comes from sheetView instead.
            View view = inflater.inflate(R.layout.fragment_custom_bottom_sheet_filter, container, false);
           // Kept for inflating, building adapters, reading colours, showing toasts and creating
           // the dialog later in the fragment's life.
           context=getContext();
            // The filter content shown to the user lives in a separately inflated view hosted by a BottomSheetDialog
            View sheetView =LayoutInflater.from(context).inflate(R.layout.fragment_custom_bottom_sheet_filter,null,false);
            llSortBy = sheetView.findViewById(R.id.llSortBy);
            tvBrands = (TextView) sheetView.findViewById(R.id.tvBrands);
            tvApply = (TextView) sheetView.findViewById(R.id.tvApply);
            tvReset = (TextView) sheetView.findViewById(R.id.tvReset);
            tvPrice = (TextView) sheetView.findViewById(R.id.tvPrice);
            tvDiscount = (TextView) sheetView.findViewById(R.id.tvDiscount);
            tvOffers = (TextView) sheetView.findViewById(R.id.tvOffers);
            tvAvailability = (TextView) sheetView.findViewById(R.id.tvAvailability);
            rlBrand = (RelativeLayout) sheetView.findViewById(R.id.rlBrand);
            rlPrice = (RelativeLayout) sheetView.findViewById(R.id.rlPrice);
            rlDiscount = (RelativeLayout) sheetView.findViewById(R.id.rlDiscount);
            rlOffers = (RelativeLayout) sheetView.findViewById(R.id.rlOffers);
            rlAvailability = (RelativeLayout) sheetView.findViewById(R.id.rlAvailability);
            edtSearch = sheetView.findViewById(R.id.edtSearch);
            edtMin = (EditText) sheetView.findViewById(R.id.edtMin);
            edtMax = (EditText) sheetView.findViewById(R.id.edtMax);

            rvBrands = sheetView.findViewById(R.id.rvBrands);
            // A new manager is built for each RecyclerView because a LayoutManager can be attached
            // to only one RecyclerView at a time.
            linearLayoutManager=new LinearLayoutManager(context);
            rvBrands.setLayoutManager(linearLayoutManager);

            rvPrice = sheetView.findViewById(R.id.rvPrice);
            linearLayoutManager=new LinearLayoutManager(context);
            rvPrice.setLayoutManager(linearLayoutManager);

            rvDiscount = sheetView.findViewById(R.id.rvDiscount);
            linearLayoutManager=new LinearLayoutManager(context);
            rvDiscount.setLayoutManager(linearLayoutManager);

            rvOffers = sheetView.findViewById(R.id.rvOffers);
            linearLayoutManager=new LinearLayoutManager(context);
            rvOffers.setLayoutManager(linearLayoutManager);

            rvAvailability = sheetView.findViewById(R.id.rvAvailability);
            linearLayoutManager=new LinearLayoutManager(context);
            rvAvailability.setLayoutManager(linearLayoutManager);


            // Listeners are wired before the adapters exist; the search watcher only touches
            // adapterBrand when the user types, which happens after setData below has run.
            setListener();

            // The argument names the host activity so it can be cast to that class and its five
            // lists and listener borrowed; the name is matched ignoring case, and the host must
            // really be that class or the cast throws.
            Bundle bundle =this.getArguments();
            if(bundle!=null&&bundle.getString("activity").equalsIgnoreCase("ProductActivity")){
                brandsList=((ProductActivity)getActivity()).brandsList;
                priceList=((ProductActivity)getActivity()).priceList;
                discountList=((ProductActivity)getActivity()).discountList;
                offersList=((ProductActivity)getActivity()).offersList;
                availabilityList=((ProductActivity)getActivity()).availabilityList;
                onDataPassListener=(ProductActivity)getActivity();
            }
            if(bundle!=null&&bundle.getString("activity").equalsIgnoreCase("OfferProductsActivity")){
                brandsList=((OfferProductsActivity)getActivity()).brandsList;
                priceList=((OfferProductsActivity)getActivity()).priceList;
                discountList=((OfferProductsActivity)getActivity()).discountList;
                offersList=((OfferProductsActivity)getActivity()).offersList;
                availabilityList=((OfferProductsActivity)getActivity()).availabilityList;
                onDataPassListener=(OfferProductsActivity)getActivity();
            }
            if(bundle!=null&&bundle.getString("activity").equalsIgnoreCase("DiscountProductActivity")){
                brandsList=((DiscountProductActivity)getActivity()).brandsList;
                priceList=((DiscountProductActivity)getActivity()).priceList;
                discountList=((DiscountProductActivity)getActivity()).discountList;
                offersList=((DiscountProductActivity)getActivity()).offersList;
                availabilityList=((DiscountProductActivity)getActivity()).availabilityList;
                onDataPassListener=(DiscountProductActivity)getActivity();
            }
            if(bundle!=null&&bundle.getString("activity").equalsIgnoreCase("CategoryProductListActivity")){
                brandsList=((CategoryProductListActivity)getActivity()).brandsList;
                priceList=((CategoryProductListActivity)getActivity()).priceList;
                discountList=((CategoryProductListActivity)getActivity()).discountList;
                offersList=((CategoryProductListActivity)getActivity()).offersList;
                availabilityList=((CategoryProductListActivity)getActivity()).availabilityList;
                onDataPassListener=(CategoryProductListActivity)getActivity();
            }
            if(bundle!=null&&bundle.getString("activity").equalsIgnoreCase("SearchedProductActivity")){
                brandsList=((SearchedProductActivity)getActivity()).brandsList;
                priceList=((SearchedProductActivity)getActivity()).priceList;
                discountList=((SearchedProductActivity)getActivity()).discountList;
                offersList=((SearchedProductActivity)getActivity()).offersList;
                availabilityList=((SearchedProductActivity)getActivity()).availabilityList;
                onDataPassListener= ((SearchedProductActivity)getActivity());

            }


                // Runs after the lists are borrowed so each adapter wraps the host activity's list
                // and not the empty default.
                setData();


               // Refills the range boxes from the stored range, e.g. "250-900" splits into "250"
               // for minimum and "900" for maximum.
               if(!manualPrice.equalsIgnoreCase("")){

                   String[] prices=manualPrice.split("-");
                       edtMin.setText(prices[0]);
                       edtMax.setText(prices[1]);

               }else{
                   edtMin.setText("");
                   edtMax.setText("");
               }
              // Opens the sheet on the Brands tab with its panel shown and tab highlighted.
              setSelection(tvBrands,rlBrand);

            // Shows the sheetView content as a bottom sheet; onActivityCreated and the Apply/Reset
            // handlers rely on this field being set here.
            dialog=new BottomSheetDialog(context);
            dialog.setContentView( sheetView);
            dialog.show();

            return view;
        }

    /**
     * Attaches the brand search watcher, the five tab switches and the Apply and Reset actions,
     * all on widgets from sheetView.
     */
    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match on brand names, e.g. typing "ad" over "Adidas"
                // and "Puma" keeps only "Adidas"; clearing the box hands the full brandsList back
                // to the adapter.
                if(s.length()>0){
                    String text=s.toString();
                    ArrayList<ModelFilters> items=new ArrayList<>();
                    for(ModelFilters modelFilters:brandsList){
                        String itemName=modelFilters.getName();
                        if(itemName.toLowerCase().contains(text.toLowerCase())){
                            items.add(modelFilters);
                        }
                    }
                    adapterBrand.filterBrandList(items);

                }else{
                    adapterBrand.filterBrandList(brandsList);
                }
            }
        });
        // Each tab handler calls setSelection, which already hides all panels and shows the chosen
        // one; the lines after it leave the same single panel visible.
        tvBrands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(tvBrands,rlBrand);
                rlBrand.setVisibility(View.GONE);rlDiscount.setVisibility(View.GONE);rlPrice.setVisibility(View.GONE);rlOffers.setVisibility(View.GONE);rlAvailability.setVisibility(View.GONE);
                rlBrand.setVisibility(View.VISIBLE);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(tvPrice,rlPrice);
                rlBrand.setVisibility(View.GONE);rlDiscount.setVisibility(View.GONE);rlPrice.setVisibility(View.GONE);rlOffers.setVisibility(View.GONE);rlAvailability.setVisibility(View.GONE);
                rlPrice.setVisibility(View.VISIBLE);
            }
        });
        tvDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(tvDiscount,rlDiscount);
                rlBrand.setVisibility(View.GONE);rlDiscount.setVisibility(View.GONE);rlPrice.setVisibility(View.GONE);rlOffers.setVisibility(View.GONE);rlAvailability.setVisibility(View.GONE);
                rlDiscount.setVisibility(View.VISIBLE);
            }
        });
        tvOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(tvOffers,rlOffers);
                rlBrand.setVisibility(View.GONE);rlDiscount.setVisibility(View.GONE);rlPrice.setVisibility(View.GONE);rlOffers.setVisibility(View.GONE);rlAvailability.setVisibility(View.GONE);
                rlOffers.setVisibility(View.VISIBLE);
            }
        });
        tvAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(tvAvailability,rlAvailability);
                rlBrand.setVisibility(View.GONE);rlDiscount.setVisibility(View.GONE);rlPrice.setVisibility(View.GONE);rlOffers.setVisibility(View.GONE);rlAvailability.setVisibility(View.GONE);
                rlAvailability.setVisibility(View.VISIBLE);
            }
        });
        tvApply .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                // Apply needs at least one non-empty list among brands, price and discount; the
                // offers and availability lists are not checked here.
                if(brandsList.size()>0||priceList.size()>0||discountList.size()>0) {
                    // A range is validated only when both boxes hold text.
                    if (!edtMin.getText().toString().equalsIgnoreCase("") && !edtMax.getText().toString().equalsIgnoreCase("")) {
                        // Non-numeric input or a value past int range throws
                        // NumberFormatException. The catch below says so, and the dialog stays
                        // open.
                        int minimum = Integer.parseInt(edtMin.getText().toString());
                        int maximum = Integer.parseInt(edtMax.getText().toString());
                        // The comparison is strict, so equal bounds such as 500 and 500 are
                        // rejected with the toast.
                        if(minimum<maximum) {
                           // Stores the typed text as entered rather than the parsed numbers, e.g.
                           // "100" and "500" become "100-500".
                           manualPrice= edtMin.getText().toString()+"-"+edtMax.getText().toString();
                           dialog.dismiss();
                            onDataPassListener.onApplyPassListener("1");
                        }else{
                            Toast.makeText(context,"Minimum price should not be greater than maximum price",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                         // Reached when one or both range boxes are empty; the dialog closes and
                         // "1" is reported without touching manualPrice.
                         dialog.dismiss();
                        onDataPassListener.onApplyPassListener("1");
                    }
                }else {
                    Toast.makeText(context,"Please select atleast one filter",Toast.LENGTH_SHORT).show();
                }
                }catch (NumberFormatException e){
                    Toast.makeText(context,"Please enter a valid price",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Reset closes the sheet and reports "0" to the host; the range boxes and manualPrice are
        // not changed here.
        tvReset .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onDataPassListener.onApplyPassListener("0");
            }
        });
    }

    /**
     * Resets all five tabs to grey text on white with their panels hidden, then shows the given
     * panel and inverts the colours of the given tab, after hiding the soft keyboard.
     */
    private void setSelection(TextView textView,RelativeLayout relativeLayout) {
        try {
            AppUtils.onKeyBoardDown(context);
            rlBrand.setVisibility(View.GONE);
            rlPrice.setVisibility(View.GONE);
            rlDiscount.setVisibility(View.GONE);
            rlOffers.setVisibility(View.GONE);
            rlAvailability.setVisibility(View.GONE);

            tvBrands.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvPrice.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvDiscount.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvOffers.setTextColor(context.getResources().getColor(R.color.colorTextGray));
            tvAvailability.setTextColor(context.getResources().getColor(R.color.colorTextGray));

            tvBrands.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvPrice.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvDiscount.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvOffers.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            tvAvailability.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

            // Must come after the loop of hides above, or the chosen panel would be hidden again.
            relativeLayout.setVisibility(View.VISIBLE);

            textView.setBackgroundColor(context.getResources().getColor(R.color.colorTextGray));
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds all five adapters; each builder has its own try block, so one failing does not stop
     * the others.
     */
    private void setData() {
       try{
           setBrands();setDiscount();setPrice();setOffers();setAvailability();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Each adapter gets this fragment as click callback and a type tag ("brand", "price",
     * "discount", "offers", "availability") identifying its list.
     */
    private void setBrands() {
       try {
           adapterBrand=new AdapaterFilter(context,this,brandsList,"brand");
           rvBrands.setAdapter(adapterBrand);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    private void setPrice() {
        try {
            adapterPrice = new AdapaterFilter(context, this, priceList, "price");
            rvPrice.setAdapter(adapterPrice);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setDiscount() {
       try {adapterDiscount=new AdapaterFilter(context,this,discountList,"discount");
            rvDiscount.setAdapter(adapterDiscount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setOffers() {
       try {
           adapterOffers=new AdapaterFilter(context,this,offersList,"offers");
           rvOffers.setAdapter( adapterOffers);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    private void setAvailability() {
       try{adapterAvailablity=new AdapaterFilter(context,this,availabilityList,"availability");
           rvAvailability.setAdapter(adapterAvailablity);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Returns true when any entry's id equals the given id ignoring case; the loop scans the whole
     * list even after a match.
     */
    private boolean checkExistFilter(String id, ArrayList<ModelFilters> filtersList) {
        boolean match=false;
        for(int i=0;i<filtersList.size();i++){
            if(id.equalsIgnoreCase(filtersList.get(i).getId())){
                match=true;
            }
        }
        return match;
    }
    /**
     * Removes in place every entry whose id matches ignoring case, keeping the order of the rest;
     * because the lists are shared, the host activity sees the change.
     */
    private void removeFilter(String id, ArrayList<ModelFilters> filtersList) {
        ArrayList<ModelFilters> temp=new ArrayList<>();
        temp.addAll(filtersList);
        filtersList.clear();
        for(int i=0;i<temp.size();i++){
            ModelFilters filter=temp.get(i);
            if(!id.equalsIgnoreCase(filter.getId())){
                filtersList.add(filter);
            }
        }
    }
    /**
     * Appends only when no entry already has the same id (ignoring case), so each id appears at
     * most once in the list.
     */
    private void addFilter(ModelFilters modelFilters, ArrayList<ModelFilters> filtersList) {
        if(!checkExistFilter(modelFilters.getId(),filtersList)){
            filtersList.add(modelFilters);
        }
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so the dialog created there exists when
     * its window animation style is set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Flag 1 clears both range boxes and the stored manualPrice; other flags are ignored here.
     */
    @Override
    public void onItemClickListener(int position, int flag) {
        if(flag==1){
            edtMin.setText("");
            edtMax.setText("");
            manualPrice="";
        }
    }
}
