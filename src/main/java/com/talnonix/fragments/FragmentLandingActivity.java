/*
 * Builds a landing screen from a JSON payload that the host activity keeps in its bundle. The
 * screen has a banner pager with dot indicators and timed auto-advance, a category list, and a
 * feed of typed collection sections. onCreateView picks one of two layouts from the merchant's
 * grid-layout setting. onViewCreated then runs init, which finds views, parses the payload and
 * fills each adapter, and only after that does setListener attach the tap handlers. The same
 * setting is read again in several methods, so the category list's form, the appended offer entry
 * and the last-item click rule all follow one flag, and adapter callbacks come back through the
 * implemented listener interfaces as activity launches.
 */
package com.talnonix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaza.Models.ItemDealOfTheDay;
import com.raltaza.Models.ModelBestOffer;
import com.raltaza.Models.ModelJustLaunched;
import com.raltaza.Models.ModelSpecialOffer;
import com.raltaza.Models.ModelSpecialOfferNew;
import com.raltaza.Models.ModelSpecialOfferUpdated;
import com.raltaza.Models.ModelUnderTripleNine;
import com.raltaza.activity.CategoryListActivity;
import com.raltaza.activity.Collection2ndActivity;
import com.raltaza.activity.CollectionActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.ProductDetailActivityNew;
import com.raltaza.activity.SearchActivity;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.adapter.AdapterVendorHomeNew;
import com.raltaza.adapter.VendorPagerAdapter;
import com.raltaza.animation.Techniques;
import com.raltaza.animation.YoYo;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.raltaza.listener.OnViewAllButtonClickListener;
import com.talnonix.Models.ModelCategory;
import com.talnonix.R;
import com.talnonix.activity.LandingActivity;
import com.talnonix.adapter.AdapterCategoryShop;
import com.talnonix.listener.OnCustomItemClicListener;
import com.talnonix.utils.AppUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener given to both adapters and to the pager, so every callback
 * below works on this fragment's fields.
 */
public class FragmentLandingActivity extends Fragment implements OnViewAllButtonClickListener, ViewPager.OnPageChangeListener, OnProductClickListener, OnCollectionClickListener, OnCustomItemClicListener {

    RecyclerView recycler_view;
    Context context;
    VendorPagerAdapter viewPagerAdapter;
    ViewPager dashbord_image_pager;
    FloatingActionButton fabSearch;
    FloatingActionButton fabOffer;
    FloatingActionButton fabCategory;
    FloatingActionButton fabMenu;
    /**
     * Kept in a field so onDestroy can stop the feed's carousels.
     */
    AdapterVendorHomeNew adapter;
    /**
     * First holds the feed's vertical manager; in list mode init reassigns it to the horizontal
     * category manager, while recycler_view keeps the vertical one it was given.
     */
    LinearLayoutManager linearLayoutManager;
    private LinearLayout pager_indicator;
    private int dotsCount;
    /**
     * One indicator image per banner; onPageSelected indexes it by page position, so its length
     * must match the pager adapter's count.
     */
    private ImageView[] dots;
    /**
     * View-type codes parallel to GenericList: code i gives the layout for GenericList element i,
     * so both are cleared and appended together.
     */
    ArrayList<Integer> itemtype = new ArrayList<>();

    //RecyclerView
    RecyclerView recyclerViewCategory;
    ImageView imgCat1, imgCat2, imgCat3, imgCat4;
    LinearLayout llCat1, llCat2, llCat3, llCat4, llMore;
    TextView txtCat1, txtCat2, txtCat3, txtCat4, txtSearch;
    ArrayList<ModelCategory> listCategory = new ArrayList<>();
    AdapterCategoryShop adapterCategoryShop;
    /**
     * Shared by autoScrollImage and onDestroy; it holds at most one scheduled task at a time.
     */
    Timer timer;
    View view;
    /**
     * Section models in feed order; onViewAllButtonClickListener looks up an entry by adapter
     * position to choose the target screen.
     */
    ArrayList<Object> GenericList = new ArrayList<>();
    ArrayList<String> bannerArray = new ArrayList<>();
    JSONArray productcategoryArray = new JSONArray();
    ArrayList<String> DealItems;
    /**
     * categoryData is what llMore sends, and Productsubcategory1 to Productsubcategory4 are what
     * the four fixed category tiles send.
     */
    String categoryData = "", Productsubcategory1 = "", Productsubcategory2 = "", Productsubcategory3 = "", Productsubcategory4 = "";
    String title = "";
    String vendorCollectionUrl = "";
    /**
     * Counts the alternating special-offer sections; setCollectionDataNew does not reset it when
     * it clears the lists, so a second call continues the alternation where the first left off.
     */
    long innerRecyclerViewCountManager = 0;
    /**
     * Whether the three secondary buttons are shown; it starts false, so the first fabMenu tap
     * reveals them.
     */
    boolean isOpen = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Any setting value other than "1", compared without case, picks the list layout. A
        // missing key throws JSONException, in which case this call inflates nothing and returns
        // whatever the view field already holds.
        try {
            // Stored so later methods can use the host activity as the Context for adapters, views
            // and intents.
            context = getActivity();
            JSONObject customSettings = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            if (customSettings.getString(getResources().getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1")) {
                view = inflater.inflate(R.layout.fragment_landing_2, container, false);
            } else {
                view = inflater.inflate(R.layout.fragment_landing, container, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // init must run before setListener, because every listener is attached to a view that init
        // looks up and stores in a field.
        init();
        setListener(view);
    }

    private void init() {
        dashbord_image_pager = view.findViewById(R.id.dashbord_image_pager);
        recycler_view = view.findViewById(R.id.recycler_view_landing);
        // Turning nested scrolling off stops this list from dispatching nested scroll events to an
        // enclosing scrolling parent.
        recycler_view.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(linearLayoutManager);
        //category
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        recyclerViewCategory.setNestedScrollingEnabled(false);

        try {
            JSONObject customSettings = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            // Grid mode shows the categories two per row on a light gray background; any other
            // value gives a single horizontal row.
            if (customSettings.getString(getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1")) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                recyclerViewCategory.setLayoutManager(gridLayoutManager);
                recyclerViewCategory.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            } else {
                // This overwrites the field that held the feed's manager; the feed keeps its own
                // manager because it was already set on recycler_view.
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewCategory.setLayoutManager(linearLayoutManager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //fab button
        fabSearch = view.findViewById(R.id.fabSearch);
        fabOffer = view.findViewById(R.id.fabOffer);
        fabCategory = view.findViewById(R.id.fabCategory);
        fabMenu = view.findViewById(R.id.fabMenu);


        imgCat1 = view.findViewById(R.id.imgCat1);
        imgCat2 = view.findViewById(R.id.imgCat2);
        imgCat3 = view.findViewById(R.id.imgCat3);
        imgCat4 = view.findViewById(R.id.imgCat4);

        txtCat1 = view.findViewById(R.id.txtCat1);
        txtCat2 = view.findViewById(R.id.txtCat2);
        txtCat3 = view.findViewById(R.id.txtCat3);
        txtCat4 = view.findViewById(R.id.txtCat4);
        txtSearch = view.findViewById(R.id.txtSearch);

        llCat1 = view.findViewById(R.id.llCat1);
        llCat2 = view.findViewById(R.id.llCat2);
        llCat3 = view.findViewById(R.id.llCat3);
        llCat4 = view.findViewById(R.id.llCat4);
        llMore = view.findViewById(R.id.llMore);

        //get the Bundle data
        Bundle bundle = ((LandingActivity) getActivity()).dataBundle;
        // The payload comes from the host activity, so the fragment must be attached to a
        // LandingActivity or the cast fails. With no bundle, the pager, categories and feed all
        // stay empty.
        if (bundle != null) {
            try {
                // getJSONArray and getString throw when a key is missing, so all four reads must
                // succeed before any section is built. A failure skips the three setters, the
                // shop-category save and the title.
                JSONObject vendorHomeObject = new JSONObject(bundle.getString("data"));

                // The field is assigned before the other lookups, so fabCategory still has the
                // categories even if a later key is missing.
                productcategoryArray = vendorHomeObject.getJSONArray("Productcategory");
                // This local array shadows the bannerArray field; setSliderData copies its image
                // paths into the field.
                JSONArray bannerArray = vendorHomeObject.getJSONArray("sliders");
                JSONArray collectionArray = vendorHomeObject.getJSONArray("collection");
                vendorCollectionUrl = vendorHomeObject.getString("url");

                setSliderData(bannerArray);
                setProductCategoryData(productcategoryArray);
                setCollectionDataNew(collectionArray);

                // The raw category JSON is also saved through AppUtils, but only after all three
                // sections have been built without an exception escaping.
                AppUtils.setShopCategory(context, productcategoryArray.toString());
                title = bundle.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Replaces the banner list with each slider's Imagepath and then rebuilds the pager. An
     * element without Imagepath stops the loop, leaving the earlier paths in the list and skipping
     * setReference.
     */
    private void setSliderData(JSONArray jsonArrayBanner) {
        try {
            bannerArray.clear();
            for (int i = 0; i < jsonArrayBanner.length(); i++) {
                JSONObject obj = jsonArrayBanner.getJSONObject(i);
                bannerArray.add(obj.getString("Imagepath"));
            }
            setReference();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; the method reads only the array it is
     * given.
     */
    private void setProductCategoryData(JSONArray productcategoryArray) {

        try {
            // A fresh list rather than clear(), so the adapter built below receives a list no
            // earlier adapter holds.
            listCategory = new ArrayList<>(productcategoryArray.length());
            for (int i = 0; i < productcategoryArray.length(); i++) {
                JSONObject jsonObject = productcategoryArray.getJSONObject(i);
                ModelCategory modelCategory = new ModelCategory();
                modelCategory.setId(jsonObject.getString("id"));
                modelCategory.setIcon(jsonObject.getString("icon"));
                modelCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                // optJSONArray returns null both when the key is absent and when its value is not
                // an array. Only a real array is passed on, as its JSON text; otherwise an empty
                // string is stored.
                if (jsonObject.optJSONArray("Productsubcategory") == null) {
                    modelCategory.setProductsubcategory("");
                } else {
                    modelCategory.setProductsubcategory(jsonObject.getString("Productsubcategory"));
                }

                listCategory.add(modelCategory);
            }
            JSONObject customSettings = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            // The condition reduces to "not grid, or an odd number of categories". In list mode
            // the offer entry always ends the row. In grid mode it fills the empty cell: 5
            // categories plus the offer make 3 full rows of 2, while 4 categories get no offer
            // entry.
            if(!customSettings.getString(getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") || (customSettings.getString(getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") && productcategoryArray.length() % 2 != 0)) {
                //add objects for offer
                ModelCategory modelCategory = new ModelCategory();
                modelCategory.setId("");
                modelCategory.setIcon("");
                // onItemClickListener recognises this entry by its being last and, in grid mode,
                // by this exact name compared without case, so the two must change together.
                modelCategory.setName("Offer & Discount");
                modelCategory.setProductsubcategory("");
                listCategory.add(modelCategory);
            }
            // The adapter receives the raw setting string, so it can choose its item layout from
            // the same flag.
            adapterCategoryShop = new AdapterCategoryShop(context, this, listCategory,customSettings.getString(getString(R.string.is_category_grid_layout)));
            recyclerViewCategory.setAdapter(adapterCategoryShop);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts each collection into the model class and view-type code the feed adapter expects.
     * mobileviewtype 4 gives code 1, 3 gives 3, 2 gives 5 and 6 gives 4. Type 5 gives 6 when
     * collectionmasterid is 6, and otherwise alternates between 2 and 7. Any other mobileviewtype
     * adds nothing to the feed.
     */
    private void setCollectionDataNew(JSONArray jsonArray) {
        try {
            // Both lists are cleared together so that index i in GenericList still matches code i
            // in itemtype.
            GenericList.clear();
            itemtype.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Every branch copies the same six fields, and colitems is stored as its JSON
                // text. A missing field throws and ends the whole loop.
                if (jsonObject.getInt("mobileviewtype") == 4) {
                    //Special deals
                    ItemDealOfTheDay itemDealOfTheDay = new ItemDealOfTheDay();
                    itemDealOfTheDay.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                    itemDealOfTheDay.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                    itemDealOfTheDay.setId(jsonObject.getString("id"));
                    itemDealOfTheDay.setType(jsonObject.getString("type"));
                    itemDealOfTheDay.setColitems(jsonObject.getJSONArray("colitems").toString());
                    itemDealOfTheDay.setImagepath(jsonObject.getString("imagepath"));
                    itemtype.add(1);
                    GenericList.add(itemDealOfTheDay);

                } else if (jsonObject.getInt("mobileviewtype") == 3) {
                    /**
                     * bestoffers
                     */
                    ModelBestOffer modelBestOffer = new ModelBestOffer();
                    modelBestOffer.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                    modelBestOffer.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                    modelBestOffer.setId(jsonObject.getString("id"));
                    modelBestOffer.setType(jsonObject.getString("type"));
                    modelBestOffer.setColitems(jsonObject.getJSONArray("colitems").toString());
                    modelBestOffer.setImagepath(jsonObject.getString("imagepath"));
                    itemtype.add(3);
                    GenericList.add(modelBestOffer);

                } else if (jsonObject.getInt("mobileviewtype") == 2) {
                    ModelUnderTripleNine modelUnderTripleNine = new ModelUnderTripleNine();
                    modelUnderTripleNine.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                    modelUnderTripleNine.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                    modelUnderTripleNine.setId(jsonObject.getString("id"));
                    modelUnderTripleNine.setType(jsonObject.getString("type"));
                    modelUnderTripleNine.setColitems(jsonObject.getJSONArray("colitems").toString());
                    modelUnderTripleNine.setImagepath(jsonObject.getString("imagepath"));
                    itemtype.add(5);
                    GenericList.add(modelUnderTripleNine);
                } else if (jsonObject.getInt("mobileviewtype") == 5) {
                    /**
                     * special offers
                     */

                    if (jsonObject.getInt("collectionmasterid") == 6) {
                        ModelSpecialOfferUpdated modelSpecialOffer = new ModelSpecialOfferUpdated();
                        modelSpecialOffer.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                        modelSpecialOffer.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                        modelSpecialOffer.setId(jsonObject.getString("id"));
                        modelSpecialOffer.setType(jsonObject.getString("type"));
                        modelSpecialOffer.setColitems(jsonObject.getJSONArray("colitems").toString());
                        modelSpecialOffer.setImagepath(jsonObject.getString("imagepath"));
                        itemtype.add(6);
                        GenericList.add(modelSpecialOffer);
                    } else {
                        // alternate between the two special offer layouts
                        if (innerRecyclerViewCountManager % 2 == 0) {
                            ModelSpecialOffer modelSpecialOffer = new ModelSpecialOffer();
                            modelSpecialOffer.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                            modelSpecialOffer.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                            modelSpecialOffer.setId(jsonObject.getString("id"));
                            modelSpecialOffer.setType(jsonObject.getString("type"));
                            modelSpecialOffer.setColitems(jsonObject.getJSONArray("colitems").toString());
                            modelSpecialOffer.setImagepath(jsonObject.getString("imagepath"));
                            itemtype.add(2);
                            innerRecyclerViewCountManager++;
                            GenericList.add(modelSpecialOffer);
                        } else {
                            ModelSpecialOfferNew modelSpecialOffer = new ModelSpecialOfferNew();
                            modelSpecialOffer.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                            modelSpecialOffer.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                            modelSpecialOffer.setId(jsonObject.getString("id"));
                            modelSpecialOffer.setType(jsonObject.getString("type"));
                            modelSpecialOffer.setColitems(jsonObject.getJSONArray("colitems").toString());
                            modelSpecialOffer.setImagepath(jsonObject.getString("imagepath"));
                            itemtype.add(7);
                            innerRecyclerViewCountManager++;
                            GenericList.add(modelSpecialOffer);
                        }
                    }


                } else if (jsonObject.getInt("mobileviewtype") == 6) {
                    /**
                     * just launched
                     */

                    ModelJustLaunched modelJustLaunched = new ModelJustLaunched();
                    modelJustLaunched.setCategoryName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                    modelJustLaunched.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                    modelJustLaunched.setId(jsonObject.getString("id"));
                    modelJustLaunched.setType(jsonObject.getString("type"));
                    modelJustLaunched.setColitems(jsonObject.getJSONArray("colitems").toString());
                    modelJustLaunched.setImagepath(jsonObject.getString("imagepath"));
                    itemtype.add(4);
                    GenericList.add(modelJustLaunched);
                }
            }
            // The fragment is passed three times as a listener, so the adapter can deliver its
            // taps to this fragment's handler methods.
            adapter = new AdapterVendorHomeNew(context, this, GenericList, itemtype, this, this);
            recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after init, because every handler here is attached to a field that init assigns.
     */
    private void setListener(View view) {

        // Each of the four fixed category tiles opens the subcategory screen with its own
        // Productsubcategory field and the label its text view currently shows.
        llCat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                intent.putExtra("Productsubcategory", Productsubcategory1);
                intent.putExtra("title", txtCat1.getText().toString());
                startActivity(intent);
            }
        });

        llCat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                intent.putExtra("Productsubcategory", Productsubcategory2);
                intent.putExtra("title", txtCat2.getText().toString());
                startActivity(intent);
            }
        });

        llCat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                intent.putExtra("Productsubcategory", Productsubcategory3);
                intent.putExtra("title", txtCat3.getText().toString());
                startActivity(intent);
            }
        });

        llCat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                intent.putExtra("Productsubcategory", Productsubcategory4);
                intent.putExtra("title", txtCat4.getText().toString());
                startActivity(intent);
            }
        });

        // llMore sends the categoryData string, whereas fabCategory below sends the parsed
        // productcategoryArray.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("categoryData", categoryData);
                startActivity(intent);
            }
        });

        // The search text and the search button both open SearchActivity without extras.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        fabSearch.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, SearchActivity.class);
            startActivity(intent);
        });

        fabCategory.setOnClickListener(view12 -> {
            Intent intent = new Intent(context, CategoryListActivity.class);
            intent.putExtra("title", title);
            // This uses productcategoryArray, which stays empty unless the bundle held a
            // "Productcategory" array.
            intent.putExtra("categoryData", productcategoryArray.toString());
            startActivity(intent);
        });

        fabOffer.setOnClickListener(view13 -> {
            Intent intent = new Intent(context, OffersListActivity.class);
            startActivity(intent);
        });


        // Toggles the three secondary buttons. Closing plays a 300 ms slide-out and then hides
        // them. Opening makes them visible before the bounce-in, so the animation has something to
        // draw, and isOpen then records the new state.
        fabMenu.setOnClickListener(view14 -> {
            if (isOpen) {
                YoYo.with(Techniques.SlideOutRight)
                        .duration(300)
                        .playOn(fabCategory);

                YoYo.with(Techniques.SlideOutRight)
                        .duration(300)
                        .playOn(fabOffer);

                YoYo.with(Techniques.SlideOutRight)
                        .duration(300)
                        .playOn(fabSearch);

                fabCategory.setVisibility(View.INVISIBLE);
                fabOffer.setVisibility(View.INVISIBLE);
                fabSearch.setVisibility(View.INVISIBLE);
                isOpen = false;
            } else {
                fabCategory.setVisibility(View.VISIBLE);
                fabOffer.setVisibility(View.VISIBLE);
                fabSearch.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight)
                        .duration(300)
                        .playOn(fabCategory);

                YoYo.with(Techniques.BounceInRight)
                        .duration(300)
                        .playOn(fabOffer);

                YoYo.with(Techniques.BounceInRight)
                        .duration(300)
                        .playOn(fabSearch);
                isOpen = true;
            }
        });


    }

    /**
     * Rebuilds the banner pager from the current bannerArray, starts at page 0 and makes this
     * fragment the page listener before building the dots. bannerArray must already be filled, as
     * setSliderData ensures.
     */
    public void setReference() {
        viewPagerAdapter = new VendorPagerAdapter(context, bannerArray);
        dashbord_image_pager.setAdapter(viewPagerAdapter);
        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        dashbord_image_pager.setCurrentItem(0);
        dashbord_image_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    private void setUiPageViewController() {
        try {
            // The dot count comes from the adapter, so each page the pager reports has a matching
            // dot.
            dotsCount = viewPagerAdapter.getCount();
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets 4 pixels of margin on its left and right.
                params.setMargins(4, 0, 4, 0);
                pager_indicator.addView(dots[i], params);
            }
            // With no banners there is no dot to select and no timer starts, which also keeps a
            // zero banner count away from the modulo in autoScrollImage.
            if (dots.length > 0) {
                dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                autoScrollImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot to the unselected image before marking the dot for the new page;
        // position must be below dotsCount.
        for (int j = 0; j < dotsCount; j++) {
            dots[j].setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Schedules a repeating advance of the banner pager, first after 1 s and then every 3 s.
     */
    public void autoScrollImage() {

        TimerTask Timer_Time = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread; posting to the pager moves the
                // page change onto the thread that owns the view.
                dashbord_image_pager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wraps from the last banner back to the first: with 3 banners, page 2
                            // moves to (2 + 1) % 3 = 0.
                            dashbord_image_pager.setCurrentItem((dashbord_image_pager.getCurrentItem() + 1) % bannerArray.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // A timer left from an earlier view of this fragment is stopped first, so only one
        // advances the pager.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(Timer_Time, 1000, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The Timer's thread keeps running until it is cancelled, here or when autoScrollImage
        // replaces it. The feed's carousels are stopped here too.
        if (timer != null) {
            timer.cancel();
        }
        if (adapter != null) {
            adapter.stopAutoScroll();
        }
        super.onDestroy();


    }

    /**
     * Routes a section's view-all tap. The type "normal", compared without case, opens the product
     * list by collection id with an empty productgroupid. Any other type picks the screen from the
     * model class stored at that position, so position must be a valid index into GenericList.
     */
    @Override
    public void onViewAllButtonClickListener(int position, String collectionId, String type, String collectionTitle) {
        if (type.equalsIgnoreCase("normal")) {
            Intent intent = new Intent(context, ProductActivity.class);
            intent.putExtra("title", collectionTitle);
            intent.putExtra("collectiondetailid", collectionId);
            intent.putExtra("vendorCollectionUrl", vendorCollectionUrl);
            intent.putExtra("productgroupid", "");
            startActivity(intent);
        } else {
            // Both alternating special-offer models share the type "1" screen and just-launched
            // uses type "2". ItemDealOfTheDay, ModelBestOffer, ModelUnderTripleNine and
            // ModelSpecialOfferUpdated fall through to CollectionActivity.
            if ((GenericList.get(position) instanceof ModelSpecialOffer) || ((GenericList.get(position) instanceof ModelSpecialOfferNew))) {
                Intent intent = new Intent(context, Collection2ndActivity.class);
                intent.putExtra("title", collectionTitle);
                intent.putExtra("collectiondetailid", collectionId);
                intent.putExtra("vendorCollectionUrl", vendorCollectionUrl);
                intent.putExtra("type", "1");
                startActivity(intent);
            } else if (GenericList.get(position) instanceof ModelJustLaunched) {
                Intent intent = new Intent(context, Collection2ndActivity.class);
                intent.putExtra("title", collectionTitle);
                intent.putExtra("collectiondetailid", collectionId);
                intent.putExtra("vendorCollectionUrl", vendorCollectionUrl);
                intent.putExtra("type", "2");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("title", collectionTitle);
                intent.putExtra("collectiondetailid", collectionId);
                intent.putExtra("vendorCollectionUrl", vendorCollectionUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the product list for a product group and sends collectiondetailid empty, the reverse
     * of the "normal" view-all case, which leaves productgroupid empty.
     */
    @Override
    public void onCollectionClickListener(int position, String productgroupId, String collectionTitle) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("title", collectionTitle);
        intent.putExtra("collectiondetailid", "");
        intent.putExtra("productgroupid", productgroupId);
        intent.putExtra("vendorCollectionUrl", vendorCollectionUrl);
        startActivity(intent);
    }

    @Override
    public void onProductClickListener(int adapterPosition, String productId) {
        // Opens product details for the tapped id, with an empty quantity extra.
        Intent productDetailIntent = new Intent(context, ProductDetailActivityNew.class);
        productDetailIntent.putExtra("productid", productId);
        productDetailIntent.putExtra("quantity", "");
        startActivity(productDetailIntent);
    }

    /**
     * Handles taps from the category adapter. Only viewType 1 is acted on, and every position
     * except the last opens that category's subcategories.
     */
    @Override
    public void onItemClickListener(int position, int viewType) {
        if (viewType == 1) {
            try {
                // The last entry is a real category only in grid mode when no offer entry was
                // appended. The check below reduces to "grid, and last name is not Offer &
                // Discount". For example, in grid mode with 4 categories the last tap opens that
                // category's subcategories. In list mode the last entry is always the appended
                // offer, so the tap opens the offers list.
                if(position == listCategory.size()-1){
                    JSONObject customSettings = new JSONObject(AppUtils.getMerchantCustomSettings(context));
                    if(customSettings.getString(getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") && (!customSettings.getString(getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") || !listCategory.get(listCategory.size()-1).getName().equalsIgnoreCase("Offer & Discount"))) {
                        Intent intent = new Intent(context, SubCategoryListActivity.class);
                        intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
                        intent.putExtra("title", listCategory.get(position).getName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OffersListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, SubCategoryListActivity.class);
                    intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
                    intent.putExtra("title", listCategory.get(position).getName());
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
