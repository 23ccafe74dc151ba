/*
 * Builds a store landing screen from one JSON string passed in the fragment arguments. The screen
 * has an auto-advancing image slider with indicator dots, four category shortcuts plus a "more"
 * entry, and a list of collection sections. onViewCreated calls init, which finds the views and
 * hands the "sliders", "Productcategory" and "collection" arrays to three parsers; setListener
 * then wires the shortcut and search taps. The parsers fill fields that the click handlers read
 * only when tapped, so each tap sends what those fields hold at that moment. The fragment is also
 * the slider's page listener and the section adapter's click listener, and it turns each callback
 * into an Intent for another activity.
 */
package com.raltaza.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.raltaza.Models.ModelSpecialOfferUpdated;
import com.raltaza.Models.ModelUnderTripleNine;
import com.raltaza.R;
import com.raltaza.activity.CategoryListActivity;
import com.raltaza.activity.Collection2ndActivity;
import com.raltaza.activity.CollectionActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.ProductDetailActivityNew;
import com.raltaza.activity.SearchActivity;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.adapter.AdapterVendorHomeNew;
import com.raltaza.adapter.VendorPagerAdapter;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.raltaza.listener.OnViewAllButtonClickListener;
import com.raltaza.utils.AppUtils;
import com.raltaza.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so that both the slider and the section adapter can call
 * back into this fragment. The adapter receives this same instance for three of its constructor
 * arguments.
 */
public class FragmentLandingActivityUnused extends Fragment implements OnViewAllButtonClickListener, ViewPager.OnPageChangeListener, OnProductClickListener, OnCollectionClickListener {
    View view;
    Context context;
    ViewPager dashbord_image_pager;
    private LinearLayout pager_indicator;
    /**
     * Number of indicator dots, taken from the pager adapter's count in setUiPageViewController;
     * onPageSelected loops up to this value.
     */
    private int dotsCount;
    /**
     * One ImageView per slider page, added to pager_indicator in page order, so index i always
     * marks page i.
     */
    private ImageView[] dots;
    RecyclerView recycler_view;
    LinearLayoutManager linearLayoutManager;
    TextView txtCat1, txtCat2, txtCat3, txtCat4, txtSearch;
    ImageView imgCat1, imgCat2, imgCat3, imgCat4;
    LinearLayout llCat1, llCat2, llCat3, llCat4, llMore;
    Timer timer;
    /**
     * View-type code for the entry of GenericList at the same index. Both lists are filled
     * together and must keep the same length and order for the adapter.
     */
    ArrayList<Integer> itemtype = new ArrayList<>();
    /**
     * Collection section models of mixed classes. onViewAllButtonClickListener reads the class
     * found at a clicked position to pick the target activity.
     */
    ArrayList<Object> GenericList = new ArrayList<>();
    /**
     * Slider image paths in feed order. The auto-scroll step wraps the page index modulo this
     * list's size.
     */
    ArrayList<String> bannerArray = new ArrayList<>();
    /**
     * Whole category array as JSON text. It is set only when the feed has a fifth category, and
     * the "more" tap passes it to the category list screen.
     */
    String categoryData = "";
    /**
     * Subcategory JSON text for the first four categories, read by the matching shortcut taps. A
     * field stays an empty string when its entry has no "Productsubcategory" array.
     */
    String Productsubcategory1 = "", Productsubcategory2 = "", Productsubcategory3 = "", Productsubcategory4 = "";
    VendorPagerAdapter dashboardPagerAdapter;
    AdapterVendorHomeNew adapter;
    FloatingActionButton fabSearch;
    ArrayList<String> DealItems;
    /**
     * Screen title from the arguments, passed on by the "more" tap.
     */
    String title = "";

    public FragmentLandingActivityUnused() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in a field because init and setReference look up views
        // through it, not through the view passed to onViewCreated.
        view = inflater.inflate(R.layout.fragment_landing, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the context for views, Picasso and Intents. It is set before
        // init because the parsers use it.
        context = getActivity();
        setHasOptionsMenu(true);
        // init must run before setListener, since the listeners are attached to views that init
        // looks up.
        init();
        setListener(view);
    }

    private void init() {
        dashbord_image_pager = view.findViewById(R.id.dashbord_image_pager);
        recycler_view = view.findViewById(R.id.recycler_view_landing);
        recycler_view.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(linearLayoutManager);
        fabSearch = view.findViewById(R.id.fabSearch);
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
        // The arguments are expected to hold a "data" JSON string with "Productcategory",
        // "sliders" and "collection" arrays. Without arguments nothing is parsed, and the screen
        // shows only the bare layout with empty fields.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // All three arrays are fetched before any is applied, so a missing key throws here
                // and no section is filled. A failure inside one parser is caught inside that
                // parser and does not stop the others.
                JSONObject jobj = new JSONObject(bundle.getString("data"));
                JSONArray productCategory = jobj.getJSONArray("Productcategory");
                JSONArray sliders = jobj.getJSONArray("sliders");
                JSONArray collection = jobj.getJSONArray("collection");
                setSliderData(sliders);
                setProductCategoryData(productCategory);
                setCollectionDataNew(collection);
                // The title is read last, so an exception while fetching the arrays leaves it as
                // an empty string.
                title = bundle.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each entry must have "Imagepath". A bad entry stops the loop, and setReference() is then
     * skipped, so the pager gets no adapter.
     */
    private void setSliderData(JSONArray sliders) {
        try {
            bannerArray.clear();
            for (int i = 0; i < sliders.length(); i++) {
                JSONObject tempObj = sliders.getJSONObject(i);
                bannerArray.add(tempObj.getString("Imagepath"));
            }
            setReference();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first five entries drive the shortcuts. Positions 0 to 3 fill the four shortcuts,
     * and position 4 only reveals the "more" entry. Any later entries are ignored here but still
     * reach the category list through categoryData.
     */
    private void setProductCategoryData(JSONArray productCategory) {
        try {
            for (int i = 0; i < productCategory.length(); i++) {
                JSONObject tempObj = productCategory.getJSONObject(i);
                switch (i) {
                    case 0:
                        // A category without a "Productsubcategory" array leaves its shortcut's
                        // visibility, icon and label unchanged, and its tap will send an empty
                        // string.
                        if (tempObj.optJSONArray("Productsubcategory") == null)
                            Productsubcategory1 = "";
                        else {
                            // The subcategory text is stored before "icon" and "name" are read. A
                            // missing "icon" or "name" throws, which ends the whole loop, so the
                            // remaining categories and the "more" entry are skipped.
                            Productsubcategory1 = tempObj.getJSONArray("Productsubcategory").toString();
                            llCat1.setVisibility(View.VISIBLE);
                            // The icon URL is the category icon string resource followed directly
                            // by the entry's "icon" value. The image is cropped by CircleTransform
                            // and shows the "more" drawable until it loads.
                            Picasso.with(context).load(context.getResources().getString(R.string.url_category_icon) + tempObj.getString("icon")).transform(new CircleTransform()).placeholder(R.drawable.more).into(imgCat1);
                            txtCat1.setText(tempObj.getString("name"));
                            Log.e("category icon", "***" + context.getResources().getString(R.string.url_category_icon) + tempObj.getString("icon"));
                        }
                        break;
                    case 1:
                        if (tempObj.optJSONArray("Productsubcategory") == null)
                            Productsubcategory2 = "";
                        else {
                            Productsubcategory2 = tempObj.getJSONArray("Productsubcategory").toString();
                            llCat2.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(context.getResources().getString(R.string.url_category_icon) + tempObj.getString("icon")).transform(new CircleTransform()).placeholder(R.drawable.more).into(imgCat2);
                            txtCat2.setText(tempObj.getString("name"));
                        }
                        break;
                    case 2:
                        if (tempObj.optJSONArray("Productsubcategory") == null)
                            Productsubcategory3 = "";
                        else {
                            Productsubcategory3 = tempObj.getJSONArray("Productsubcategory").toString();
                            llCat3.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(context.getResources().getString(R.string.url_category_icon) + tempObj.getString("icon")).transform(new CircleTransform()).placeholder(R.drawable.more).into(imgCat3);
                            txtCat3.setText(tempObj.getString("name"));
                        }
                        break;
                    case 3:
                        if (tempObj.optJSONArray("Productsubcategory") == null)
                            Productsubcategory4 = "";
                        else {
                            Productsubcategory4 = tempObj.getJSONArray("Productsubcategory").toString();
                            llCat4.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(context.getResources().getString(R.string.url_category_icon) + tempObj.getString("icon")).transform(new CircleTransform()).placeholder(R.drawable.more).into(imgCat4);
                            txtCat4.setText(tempObj.getString("name"));
                        }
                        break;
                    // Reaching index 4 means the feed has at least five categories. The full array
                    // is stored here instead of a single entry.
                    case 4:
                        llMore.setVisibility(View.VISIBLE);
                        categoryData = productCategory.toString();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each collection's "mobileviewtype" to a model class and an adapter view-type code: 4
     * gives 1, 3 gives 3, 2 gives 5, and 6 gives 4. Type 5 gives 6 when "collectionmasterid" is 6,
     * and 2 otherwise. Entries with any other mobileviewtype are dropped. For example, entries of
     * types 4, then 5 with master id 6, then 9, yield codes [1, 6] and two models.
     */
    private void setCollectionDataNew(JSONArray collection) {
        try {
            // Both lists are cleared first so they stay in step if this runs again.
            GenericList.clear();
            itemtype.clear();
            for (int i = 0; i < collection.length(); i++) {
                JSONObject tempObj = collection.getJSONObject(i);
                // Every branch needs "name", "collectiondetailid", "id", "type", "colitems" and
                // "imagepath". One missing key aborts the loop before the adapter below is
                // created, so the recycler view gets no adapter at all.
                if (tempObj.getInt("mobileviewtype") == 4) {
                    ItemDealOfTheDay bean = new ItemDealOfTheDay();
                    // The section name has its first letter capitalised, and the "colitems" array
                    // is stored as JSON text for the adapter to parse.
                    bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                    bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                    bean.setId(tempObj.getString("id"));
                    bean.setType(tempObj.getString("type"));
                    bean.setColitems(tempObj.getJSONArray("colitems").toString());
                    bean.setImagepath(tempObj.getString("imagepath"));
                    itemtype.add(1);
                    GenericList.add(bean);
                } else if (tempObj.getInt("mobileviewtype") == 3) {
                    ModelBestOffer bean = new ModelBestOffer();
                    bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                    bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                    bean.setId(tempObj.getString("id"));
                    bean.setType(tempObj.getString("type"));
                    bean.setColitems(tempObj.getJSONArray("colitems").toString());
                    bean.setImagepath(tempObj.getString("imagepath"));
                    itemtype.add(3);
                    GenericList.add(bean);
                } else if (tempObj.getInt("mobileviewtype") == 2) {
                    ModelUnderTripleNine bean = new ModelUnderTripleNine();
                    bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                    bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                    bean.setId(tempObj.getString("id"));
                    bean.setType(tempObj.getString("type"));
                    bean.setColitems(tempObj.getJSONArray("colitems").toString());
                    bean.setImagepath(tempObj.getString("imagepath"));
                    itemtype.add(5);
                    GenericList.add(bean);
                } else if (tempObj.getInt("mobileviewtype") == 5) {
                    if (tempObj.getInt("collectionmasterid") == 6) {
                        ModelSpecialOfferUpdated bean = new ModelSpecialOfferUpdated();
                        bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                        bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                        bean.setId(tempObj.getString("id"));
                        bean.setType(tempObj.getString("type"));
                        bean.setColitems(tempObj.getJSONArray("colitems").toString());
                        bean.setImagepath(tempObj.getString("imagepath"));
                        itemtype.add(6);
                        GenericList.add(bean);
                    } else {
                        ModelSpecialOffer bean = new ModelSpecialOffer();
                        bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                        bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                        bean.setId(tempObj.getString("id"));
                        bean.setType(tempObj.getString("type"));
                        bean.setColitems(tempObj.getJSONArray("colitems").toString());
                        bean.setImagepath(tempObj.getString("imagepath"));
                        itemtype.add(2);
                        GenericList.add(bean);
                    }
                } else if (tempObj.getInt("mobileviewtype") == 6) {
                    ModelJustLaunched bean = new ModelJustLaunched();
                    bean.setCategoryName(AppUtils.capitalizeFirstLetter(tempObj.getString("name")));
                    bean.setCollectiondetailid(tempObj.getString("collectiondetailid"));
                    bean.setId(tempObj.getString("id"));
                    bean.setType(tempObj.getString("type"));
                    bean.setColitems(tempObj.getJSONArray("colitems").toString());
                    bean.setImagepath(tempObj.getString("imagepath"));
                    itemtype.add(4);
                    GenericList.add(bean);
                }
            }

            // The adapter is built once, after the loop, with this fragment passed for its click
            // callbacks. onDestroy later asks it to stop its own auto scroll.
            adapter = new AdapterVendorHomeNew(context, this, GenericList, itemtype, this, this);
            recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each shortcut tap sends its subcategory JSON text and the shortcut's displayed name, both
     * read at tap time. A shortcut whose category lacked subcategories sends an empty string.
     */
    private void setListener(View view) {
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

        // Sends the fragment title and the whole category JSON. The JSON is empty unless a fifth
        // category was seen.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("categoryData", categoryData);
                startActivity(intent);
            }
        });

        // The search text and the floating button both open the same search screen with no extras.
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Called from setSliderData after bannerArray is filled. The pager adapter must be set before
     * setUiPageViewController, because the dots are counted from it.
     */
    public void setReference() {
        dashboardPagerAdapter = new VendorPagerAdapter(context, bannerArray);
        dashbord_image_pager.setAdapter(dashboardPagerAdapter);
        // The indicator container is looked up here instead of in init, so it is assigned only
        // once a slider has been parsed.
        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        dashbord_image_pager.setCurrentItem(0);
        // Registers this fragment so that onPageSelected can move the highlighted dot.
        dashbord_image_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    /**
     * Adds one unselected dot per page with 4-pixel left and right margins, then highlights the
     * first dot. Auto scroll starts only when there is at least one page. With three banners,
     * three dots are added, dot 0 is selected and the timer starts.
     */
    private void setUiPageViewController() {

        try {
            dotsCount = dashboardPagerAdapter.getCount();
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(context);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(4, 0, 4, 0);

                pager_indicator.addView(dots[i], params);
            }
            if (dots.length > 0) {
                dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                autoScrollImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewAllButtonClickListener(int grpPosition, String collectiondetailid, String type, String title) {
        if (type.equalsIgnoreCase("normal")) {
            Intent intent = new Intent(context, ProductActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("collectiondetailid", collectiondetailid);
            intent.putExtra("productgroupid", "");
            startActivity(intent);
        } else {
            if (GenericList.get(grpPosition) instanceof ModelSpecialOffer) {
                Intent intent = new Intent(context, Collection2ndActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("collectiondetailid", collectiondetailid);
                intent.putExtra("type", "1");
                startActivity(intent);
            } else if (GenericList.get(grpPosition) instanceof ModelJustLaunched) {
                Intent intent = new Intent(context, Collection2ndActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("collectiondetailid", collectiondetailid);
                intent.putExtra("type", "2");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, CollectionActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("collectiondetailid", collectiondetailid);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot and then highlights the one at position, so exactly one dot is
        // selected. Position must be below dotsCount.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The TimerTask runs on the Timer's background thread, so each tick posts the page change to
     * the pager to run on the main thread, where views may be changed. Each step moves to (current
     * + 1) modulo the banner count; with three banners, page 2 goes back to 0.
     */
    public void autoScrollImage() {
        final Runnable Update = new Runnable() {
            public void run() {
                dashbord_image_pager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dashbord_image_pager.setCurrentItem((dashbord_image_pager.getCurrentItem() + 1) % (bannerArray.size()));
                        } catch (ArithmeticException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Update.run();
            }
        };

        // A timer left from an earlier view of this fragment is stopped first, so only one
        // advances the pager.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // The first advance comes after 1 second, and later ones every 3 seconds.
        timer.schedule(task, 1000, 3000);
    }

    @Override
    public void onDestroy() {
        // Cancels the slider timer and the adapter's own scrolling, so neither keeps running after
        // the fragment is destroyed.
        if (timer != null)
            timer.cancel();
        if (adapter != null)
            adapter.stopAutoScroll();
        super.onDestroy();
    }

    @Override
    public void onCollectionClickListener(int grPosition, String productgroupid, String title) {
        // Opens the product list by group id with an empty collection id, the reverse of the
        // "normal" view-all case.
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("collectiondetailid", "");
        intent.putExtra("productgroupid", productgroupid);
        startActivity(intent);
    }

    @Override
    public void onProductClickListener(int chPosition, String productid) {
        // Opens product details for the given id, with an empty quantity extra.
        Intent intent = new Intent(context, ProductDetailActivityNew.class);
        intent.putExtra("productid", productid);
        intent.putExtra("quantity", "");
        startActivity(intent);
    }
}
