/*
 * Shows a store's landing screen. On creation it posts the merchant id and customer id to fetch
 * the vendor home data. A successful namespace 1 reply stores the merchant settings, fills the
 * menu page URLs, the cart badge and the category list, adds the landing fragment, and after three
 * seconds may show an offer dialog. A navigation drawer offers account, cart, order, wishlist,
 * offer, policy, blog and share entries. Entries that need a login send logged-out users to
 * LoginActivity with request code 100, and a result of 200 fetches the vendor data again. Two
 * broadcast receivers are registered in init and released in onDestroy; one only logs logouts, the
 * other refreshes the cart badge from the stored count.
 */
package com.talnonix.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.activity.ActivityMyAccount;
import com.raltaza.activity.ContactUsActivity;
import com.raltaza.activity.LoginActivity;
import com.raltaza.activity.MyCartActivity;
import com.raltaza.activity.MyNotifications;
import com.raltaza.activity.MyOrdersActivity;
import com.raltaza.activity.MyWishlistActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.activity.WebActivity;
import com.talnonix.Models.ModelCategory;
import com.talnonix.R;
import com.talnonix.adapter.AdapterCategory;
import com.talnonix.asyntask.AsyncPostDataResponse;
import com.talnonix.fragments.FragmentLandingActivity;
import com.talnonix.listener.ListenerPostData;
import com.talnonix.listener.OnCustomItemClicListener;
import com.talnonix.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies to the POST requests tagged 1 (vendor home) and 2 (vendor like) through
 * ListenerPostData. Receives category row taps from AdapterCategory through
 * OnCustomItemClicListener.
 */
public class LandingActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    /**
     * Listens for the logout action. Registered in init and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Listens for the cart-count action and redraws tvCartCount from the count stored in AppUtils.
     * Registered in init and unregistered in onDestroy.
     */
    private BroadcastReceiver brCartCount;
    private DrawerLayout drawerLayout;
    /**
     * Drives the toolbar's drawer icon. After setListener runs, it gets slide offsets only through
     * the animator in the DrawerListener.
     */
    ActionBarDrawerToggle mDrawerToggle;
    Toolbar toolbar;
    /**
     * frameLayout is the drawer panel that every open, close and isDrawerOpen call targets.
     * rl_container is the host view the landing fragment is added to.
     */
    FrameLayout frameLayout, rl_container;
    FloatingActionButton fabCart, fabChat;
    Context context;
    /**
     * The slide offset from the previous onDrawerSlide call, between 0 and 1. It is the start
     * value of the next icon animation.
     */
    public float lastSliderPosition = 0;
    /**
     * Assigned only in the successful namespace 1 branch of onPostRequestSucess. onKeyDown reads
     * it to count and pop back-stack entries.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    TextView txtTitle, tvDrawerTitle, tvNotiCount, text_username, text_logout;
    TextView tvCartCount;
    /**
     * popUpData holds the stored offer-dialog state: the last shown offer id and the "show again"
     * flag. onsiteoffer is the offer object from the vendor reply. Both are read by the delayed
     * runnable and by showAddDialogue.
     */
    JSONObject popUpData, onsiteoffer;
    ProgressDialog progressDialog;
    RecyclerView rvCategory;
    LinearLayoutManager linearLayoutManager;
    ArrayList<ModelCategory> listCategory;
    AdapterCategory adapterCategory;
    RelativeLayout rlCart, rlNoti;
    RelativeLayout rlAddToFav, rlPrivacyPolicy, rlTerms, rlBlog, rlRefund, rlConactUs, rlAboutUs, rlShare;
    RelativeLayout rl_logout, rl_Myaccount, rlMyOrder, rl_OfferDiscount, rlCareer,rl_header,rl_rateus;

    /**
     * The page URLs below stay "" until the vendor reply supplies a non-blank value. The menu
     * handlers open nothing while their URL is "".
     */
    String termsAndConditionUrl = "";
    String privacyPolicyUrl = "";
    String refundUrl = "";
    String contactUsUrl = "";
    String aboutUsUrl = "";
    String shareUrl = "";
    String blogUrl = "";
    String packageName = "";
    /**
     * Holds the vendor data JSON and the toolbar title. It is built just before the landing
     * fragment is added, so it is already set when that transaction commits.
     */
    public Bundle dataBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_activity);
        context = this;
        // init must run before setToolbar and setListener, because both use the views it looks up.
        init();
        setToolbar();
        setListener();

        // This dialog is dismissed once the vendor data request is answered or fails, or when
        // there is no network to send it.
        progressDialog = ProgressDialog.show(LandingActivity.this, "", "Processing...");
        // Fetches the home data for the stored merchant id. The reply comes back through
        // onPostRequestSucess or onPostRequestFailed.
        getVendorData(AppUtils.getMerchantId(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after LoginActivity closes. It
        // refreshes the user name and the login/logout label from the stored user id, where ""
        // means nobody is logged in.
        text_username.setText(AppUtils.getUsername(context));
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            text_logout.setText("Logout");
        } else {
            text_logout.setText("Login");
        }

    }

    private void init() {
        // Both receivers are registered before any view is looked up. The cart receiver only
        // touches tvCartCount when a broadcast arrives, after init has assigned it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only logs here. showLogoutBox and the exit dialog in onKeyDown send this action.
                Log.d("onReceive", "Logout in progress");
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.package.ACTION_CART_COUNT");
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                // A count of 0 hides the badge; any other count shows it. The text is set in both
                // cases, so a later show displays the current number.
                if (AppUtils.getCartCount(context) == 0){
                    tvCartCount.setVisibility(View.GONE);
                }else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, intentFilter1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_container = (FrameLayout) findViewById(R.id.rl_container);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameLayout = (FrameLayout) findViewById(R.id.header_layout);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        tvNotiCount = (TextView) findViewById(R.id.tvNotiCount);
        tvDrawerTitle = (TextView) findViewById(R.id.tvDrawerTitle);

        text_username = (TextView) findViewById(R.id.text_username);
        text_logout = (TextView) findViewById(R.id.text_logout);
        fabCart = (FloatingActionButton) findViewById(R.id.fabCart);
        fabChat = (FloatingActionButton) findViewById(R.id.fabChat);
        rlAddToFav = (RelativeLayout) findViewById(R.id.rlAddToFav);
        // The add-to-favourite row is hidden here, so its click handler (which would post tag 2)
        // cannot run from this menu.
        rlAddToFav.setVisibility(View.GONE);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        rlConactUs = (RelativeLayout) findViewById(R.id.rlConactUs);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rlAboutUs);
        rlRefund = (RelativeLayout) findViewById(R.id.rlRefund);
        rlPrivacyPolicy = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        rlTerms = (RelativeLayout) findViewById(R.id.rlTerms);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rlBlog = (RelativeLayout) findViewById(R.id.rlBlog);

        rl_Myaccount = (RelativeLayout) findViewById(R.id.rl_Myaccount);
        rl_OfferDiscount = (RelativeLayout) findViewById(R.id.rl_OfferDiscount);
        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlCareer = (RelativeLayout) findViewById(R.id.rlCareer);

        // The launching intent must carry extras with a "name" entry. getExtras() returns null
        // when there are none, and the title comes from this value.
        txtTitle.setText(getIntent().getExtras().getString("name"));
        tvDrawerTitle.setText(getIntent().getExtras().getString("name"));


        // Sets the badge from the stored count at start. A successful vendor reply later
        // overwrites it with the server's count.
        if (AppUtils.getCartCount(context) == 0){
            tvCartCount.setVisibility(View.GONE);
        }else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + AppUtils.getCartCount(context));

        rlCart = (RelativeLayout) findViewById(R.id.rlCart);
        rlNoti = (RelativeLayout) findViewById(R.id.rlNoti);
        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        // Nested scrolling is turned off so the category list scrolls with the drawer content
        // rather than on its own.
        rvCategory.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in init. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);

    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // Shows the menu icon in the home slot. The stock title is hidden because txtTitle carries
        // the store name.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.white_menu_icon);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setListener() {
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }
        };

        // setDrawerListener keeps a single listener. The DrawerListener set further down replaces
        // this toggle, and the toggle is then fed only by the animator there.
        drawerLayout.setDrawerListener(mDrawerToggle);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon toggles the drawer panel, so the toolbar needs no
                // onOptionsItemSelected handling.
                if (drawerLayout.isDrawerOpen(frameLayout)) {
                    drawerLayout.closeDrawer(frameLayout);
                } else {
                    drawerLayout.openDrawer(frameLayout);
                }
            }
        });


        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Animates from the previous offset to the new one over 500 ms with deceleration,
                // passing each frame's value to the toggle. Example: a jump from 0.2 to 0.6
                // arrives at the icon as a smooth run of values from 0.2 up to 0.6.
                ValueAnimator anim = ValueAnimator.ofFloat(lastSliderPosition,slideOffset);
                if (Build.VERSION.SDK_INT >= 11) {
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float slideOffset = (Float) animation.getAnimatedValue();
                            mDrawerToggle.onDrawerSlide(drawerLayout, slideOffset);
                        }
                    });
                }
                anim.setInterpolator(new DecelerateInterpolator());
                getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
                anim.setDuration(500);
                anim.start();
                mDrawerToggle.syncState();
                // Stored after the animation starts, so the next slide event animates from this
                // offset.
                lastSliderPosition = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // A non-empty stored user id means logged in, and a confirmation dialog is shown.
                // Otherwise LoginActivity opens with request 100, and a 200 result reloads the
                // vendor data in onActivityResult.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    showLogoutBox();

                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });


        rlCareer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // The franchise URL is stored from the vendor reply's "url" field. "#careerpage"
                // is appended as a fragment, and the result opens in an external viewer through
                // ACTION_VIEW.
                String urlFranchise = AppUtils.getFranchiseUrl(context);
                Intent one = new Intent(Intent.ACTION_VIEW);
                one.setData(Uri.parse(urlFranchise + "#careerpage"));
                startActivity(one);
            }
        });

        RelativeLayout rl_Wishlist = (RelativeLayout) findViewById(R.id.rl_Wishlist);
        rl_Wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    // Resets the stored merchant id to the app's own merchant_id resource before
                    // opening the wishlist. The orders and cart handlers below do the same.
                    AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                    Intent i = new Intent(context, MyWishlistActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });


        rl_Myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent i = new Intent(context, ActivityMyAccount.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });

        rl_OfferDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent i = new Intent(context, OffersListActivity.class);
                startActivity(i);
            }
        });

        rlMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                    Intent i = new Intent(context, MyOrdersActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });

        RelativeLayout rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                    Intent i = new Intent(context, MyCartActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });

        // The toolbar cart icon works like the drawer cart row but leaves the drawer as it is. It
        // also sets the merchant id before the login screen, so the id is already in place after
        // logging in.
        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                    Intent i = new Intent(context, MyCartActivity.class);
                    startActivity(i);
                } else {
                    AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });

        rlNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent i = new Intent(context, MyNotifications.class);
                    // Passes the current merchant id under the key "vendordid", the same key used
                    // in the vendor home request.
                    i.putExtra("vendordid", AppUtils.getMerchantId(context));
                    startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });

        rlTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // Opens WebActivity only once a terms URL has been built from the vendor reply.
                // Before that, or when the server sent a blank value, the tap only closes the
                // drawer.
                if (!termsAndConditionUrl.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("title", "Terms & Condition");
                    i.putExtra("url", termsAndConditionUrl);
                    startActivity(i);
                }
            }
        });

        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!privacyPolicyUrl.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("title", "Privacy Policy");
                    i.putExtra("url", privacyPolicyUrl);
                    startActivity(i);
                }
            }
        });

        rlBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!blogUrl.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("title", "Blog");
                    i.putExtra("url", blogUrl);
                    startActivity(i);
                }
            }
        });

        rlRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!refundUrl.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("title", "Refund");
                    i.putExtra("url", refundUrl);
                    startActivity(i);
                }
            }
        });

        rlConactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // Contact Us opens ContactUsActivity directly and does not check a URL.
                Intent i = new Intent(context, ContactUsActivity.class);
                startActivity(i);
            }
        });

        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!aboutUsUrl.equalsIgnoreCase("")) {
                    Intent i = new Intent(context, WebActivity.class);
                    i.putExtra("title", "About Us");
                    i.putExtra("url", aboutUsUrl);
                    startActivity(i);
                }
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text joins the playstore string resource with the trimmed toolbar
                // title, that is, the store name taken from the launching intent.
                String shareBody = "Download app " + getString(R.string.playstore) + "\n and shop on " + txtTitle.getText().toString().trim();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share link using"));
            }
        });

        rlAddToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // Only a logged-in user can like the shop. setVendorFav posts with tag 2, and the
                // reply shows a toast in onPostRequestSucess.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    setVendorFav();
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 100);
                }
            }
        });
    }

    /**
     * Replaces the whole stored local cart with {"cart":[]}, so the entries of every merchant are
     * dropped, not only the current one.
     */
    private void clearLocalCart() {
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray cartArray = new JSONArray();
            mainObject.put("cart", cartArray);
            AppUtils.setLocalCartData(context, mainObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLogoutBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LandingActivity.this);
        alertDialogBuilder.setTitle("LOG OUT !");
        alertDialogBuilder.setMessage("Are you sure you want to Logout?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // Clearing the user id and token is what makes every userId check in this
                    // class treat the user as logged out.
                    AppUtils.setUserId(LandingActivity.this, "");
                    AppUtils.setLoginToken(LandingActivity.this, "");
                    text_logout.setText("Login");
                    Toast.makeText(LandingActivity.this, "Logout Successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_LOGOUT");
                    // This broadcast goes to every receiver of the logout action, including this
                    // activity's own receiver, which only logs it.
                    sendBroadcast(intent);
                    AppUtils.setCartCount(context, 0);
                    clearLocalCart();
                    // The badge is reset here by hand because the cart-count broadcast is not sent
                    // on logout.
                    tvCartCount.setText(AppUtils.getCartCount(context) + "");
                    tvCartCount.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Takes the name of the top back-stack entry, or "" when the stack is empty, and looks up the
     * fragment carrying that tag. It returns null when no fragment has that tag.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = "";
        int backStackCount = fragmentManager.getBackStackEntryCount();
        if (backStackCount > 0) {
            fragmentTag = fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
        }
        Log.e("fragmentTag", "****" + fragmentTag);
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and it is always consumed by returning true. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("fragmentBackstackCount", "*" + fragmentManager.getBackStackEntryCount());
            if (drawerLayout.isDrawerOpen(frameLayout)) {
                drawerLayout.closeDrawer(frameLayout);
            }
            // With exactly one entry, only the landing fragment remains, so back asks whether to
            // exit. With any other count the top entry is popped.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Are you sure you want to exit?");
                builder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                // Exiting broadcasts the logout action before finish(), just as
                                // logging out does, but stored login data is left as it is.
                                intent.setAction("com.package.ACTION_LOGOUT");
                                sendBroadcast(intent);
                                finish();
                            }
                        });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                fragmentManager.popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tag 1 routes the reply to the namespace 1 branch of onPostRequestSucess. customerid is ""
     * when nobody is logged in. Without network, nothing is requested and the progress dialog is
     * dismissed.
     */
    private void getVendorData(String merchantId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("vendordid", merchantId));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                String url = getString(R.string.url_base) + getString(R.string.url_mobilevendorhome);
                // The activity passes itself as the listener. The reply is then dispatched to
                // onPostRequestSucess or onPostRequestFailed with tag 1.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(this, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network the dialog opened in onCreate is closed. The landing fragment is
            // then never added, and no message is shown.
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the customer id and the stored merchant id under "vendorid" with tag 2. Nothing
     * happens without a network.
     */
    private void setVendorFav() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));
                String url = getString(R.string.url_base) + getString(R.string.url_vendorlike);
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(this, 2, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int namespace, String response) {
        try {
            if (namespace == 1) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                if (success.equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");

                    // Copies seven flags and colours from the first vendorinfo entry into stored
                    // merchant settings under fixed upper-case keys. getString throws if any
                    // source key is missing.
                    JSONObject merchantCustomCustomSettings = new JSONObject();
                    merchantCustomCustomSettings.put("IS_TWO_LEVEL_CATEGORY", data.getJSONArray("vendorinfo").getJSONObject(0).getString("istwoLevelCategory"));
                    merchantCustomCustomSettings.put("IS_SINGLE_ROW_PRODUCT", data.getJSONArray("vendorinfo").getJSONObject(0).getString("isSingleRowProduct"));
                    merchantCustomCustomSettings.put("PRIMARY_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("primaryColor"));
                    merchantCustomCustomSettings.put("ACCENT_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("accentColor"));
                    merchantCustomCustomSettings.put("BUTTON_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("btnColor"));
                    merchantCustomCustomSettings.put("COLLECTION_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("collectionColor"));
                    merchantCustomCustomSettings.put("IS_CATEGORY_GRID_LAYOUT", data.getJSONArray("vendorinfo").getJSONObject(0).getString("iscategorygridlayout"));
                    AppUtils.setMerchantCustomSettings(context, merchantCustomCustomSettings);

                    AppUtils.setFranchiseUrl(context, data.getString("url"));
                    onsiteoffer = data.getJSONObject("onsiteoffer");
                    // Each page URL is url_base_local, then a fixed path segment, then the server
                    // value. Example: an aboutus value of "s1" gives url_base_local +
                    // "aboutus/s1". Blank values leave the field as it was.
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("aboutus").equalsIgnoreCase("")) {
                        aboutUsUrl = getString(R.string.url_base_local) + "aboutus/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("aboutus");
                    }

                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("contactus").equalsIgnoreCase("")) {
                        contactUsUrl = getString(R.string.url_base_local) + "contactus/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("contactus");
                    }
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("termcondition").equalsIgnoreCase("")) {
                        termsAndConditionUrl = getString(R.string.url_base_local) + "term-condition/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("termcondition");
                    }
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("privacypolicy").equalsIgnoreCase("")) {
                        privacyPolicyUrl = getString(R.string.url_base_local) + "privacy-policy/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("privacypolicy");
                    }

                    // Refund and blog are checked with has() first, so a reply without them still
                    // goes on. The four keys above are read without that check, and a missing one
                    // ends the branch with a JSONException.
                    if (data.getJSONArray("vendorinfo").getJSONObject(0).has("refundpolicy")) {
                        if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("refundpolicy").equalsIgnoreCase("")) {
                            refundUrl = getString(R.string.url_base_local) + "refund-policy/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("refundpolicy");
                        }
                    }

                    if (data.getJSONArray("vendorinfo").getJSONObject(0).has("blogUrl")) {
                        if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("blogUrl").equalsIgnoreCase("")) {
                            // Unlike the other pages, the blog value is used as a complete URL
                            // without a base prefix.
                            blogUrl = data.getJSONArray("vendorinfo").getJSONObject(0).getString("blogUrl");
                        }
                    }

                    dataBundle = new Bundle();
                    dataBundle.putString("data", data.toString());
                    dataBundle.putString("title", txtTitle.getText().toString());


                    // Dismissed before the fragment transaction, so the spinner is gone when the
                    // landing content appears.
                    progressDialog.dismiss();

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment landingFragment = new FragmentLandingActivity();
                    fragmentTransaction.add(R.id.rl_container, landingFragment, "landing");
                    // Added with a null back-stack name. Its one entry is what makes onKeyDown's
                    // count equal 1 and show the exit prompt.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                    // Throws when the "chat" array is missing; the stored chat info is always empty.
                    JSONArray jsonArray = data.getJSONArray("chat");
                    JSONObject jsonObject1 = new JSONObject();
                    AppUtils.setChatInfo(context, jsonObject1.toString());

                    // The badge shows the server's cart string as it is, hidden when it is "0".
                    // The stored count is updated only for a logged-in user, so a guest's stored
                    // count stays as it was.
                    String cartcount = data.getString("cart");
                    if (cartcount.equalsIgnoreCase("0")) {
                        tvCartCount.setVisibility(View.GONE);
                    } else {
                        tvCartCount.setVisibility(View.VISIBLE);
                    }

                    tvCartCount.setText(cartcount);

                    if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                        AppUtils.setCartCount(context, Integer.valueOf(data.getString("cart")));
                    }

                    // Fills the drawer's category list from "Productcategory". This runs after the
                    // fragment commit and the badge update.
                    setCategoryData(data.getJSONArray("Productcategory"));


                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs three seconds after the reply, and only when the offer
                                // object has at least one key. With no stored "show again" key the
                                // dialog always appears.
                                if(onsiteoffer.length()>0)
                                {
                                    popUpData = new JSONObject(AppUtils.getPopUpData(context));


                                    if(popUpData.has(context.getString(R.string.should_popup_show_again)))
                                    {
                                        // When a flag is stored, the dialog appears if the offer
                                        // id differs from the stored id or if the flag is "0".
                                        // Example: stored id "7" with flag "1" skips offer "7" but
                                        // shows offer "8". If the stored pop-up text fails to
                                        // parse, the catch below swallows the error and no dialog
                                        // appears.
                                        if(!popUpData.getString(context.getString(R.string.pop_up_data_id)).equalsIgnoreCase(onsiteoffer.getString("id")) || popUpData.getString(context.getString(R.string.should_popup_show_again)).equalsIgnoreCase("0"))
                                        {
                                            showAddDialogue();
                                        }
                                    }else{
                                        showAddDialogue();
                                    }
                                }
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }, 3000);
                } else {
                    progressDialog.dismiss();
                    // On a non-"1" success, the message is read from the top level of the reply,
                    // not from commandResult.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (namespace == 2) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                // Only a successful like shows feedback; any other result shows nothing.
                if (success.equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Shop added to your favourite list", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks for the first local cart entry whose merchant_id matches the current merchant id,
     * ignoring case. It stores the length of that entry's models array as the cart count, then
     * broadcasts the cart-count action so brCartCount redraws the badge. Example: an entry for
     * merchant "A" with three models, while the current id is "a", gives a count of 3. With no
     * match nothing changes.
     */
    private void getLocalCartData() {
        try {
            String localCartData = AppUtils.getLocalCartData(context);
            JSONObject localCartObject = new JSONObject(localCartData);
            JSONArray localCartArray = localCartObject.getJSONArray("cart");
            for (int index = 0; index < localCartArray.length(); index++) {
                if (localCartArray.getJSONObject(index).getString("merchant_id").equalsIgnoreCase(AppUtils.getMerchantId(context))) {
                    JSONArray modelArray = localCartArray.getJSONObject(index).getJSONArray("models");
                    int count = modelArray.length();
                    AppUtils.setCartCount(context, count);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int namespace, String message) {
        // Any failed request, whether tag 1 or tag 2, closes the progress dialog and shows the
        // failure message.
        progressDialog.dismiss();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 (the login screen) with result code 200 triggers a reload. That reload
        // posts the newly stored user id as customerid.
        if (requestCode == 100) {
            if (resultCode == 200) {
                getVendorData(AppUtils.getMerchantId(context));
            }
        }
    }

    /**
     * Builds one ModelCategory per entry, with the name's first letter capitalized and
     * Productsubcategory kept as a raw string. An entry with a missing key aborts the whole build
     * inside the catch, so no new adapter is set.
     */
    private void setCategoryData(JSONArray jArray) {
        try {
            int length = jArray.length();
            listCategory = new ArrayList<ModelCategory>(length);
            for (int index = 0; index < jArray.length(); index++) {
                JSONObject currentObject = jArray.getJSONObject(index);
                ModelCategory model = new ModelCategory();
                model.setId(currentObject.getString("id"));
                model.setIcon(currentObject.getString("icon"));
                model.setName(AppUtils.capitalizeFirstLetter(currentObject.getString("name")));
                model.setProductsubcategory(currentObject.getString("Productsubcategory"));
                listCategory.add(model);
            }

            // The activity is passed as the click listener, so row taps arrive in
            // onItemClickListener with positions in this list.
            adapterCategory = new AdapterCategory(context, this, listCategory);
            rvCategory.setAdapter(adapterCategory);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 1 is handled. position is the index into listCategory.
     */
    @Override
    public void onItemClickListener(int position, int code) {
        if (code == 1) {
            drawerLayout.closeDrawer(frameLayout);
            Intent intent = new Intent(context, SubCategoryListActivity.class);
            intent.putExtra("title", listCategory.get(position).getName());
            // The subcategory data is passed on as the same string taken from the reply;
            // SubCategoryListActivity receives it along with the category name as the title.
            intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
            startActivity(intent);
        }
    }

    /**
     * Builds a non-cancelable offer dialog. It can only be closed with the close icon, which also
     * saves the show-again state, so a back press cannot dismiss it without that state being
     * saved.
     */
    private void showAddDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view1 = getLayoutInflater().inflate(R.layout.offer_dashboard_dialog, null);
        builder.setView(view1)
                .setCancelable(false);

        ImageView imgClose = (ImageView) view1.findViewById(R.id.imgClose);
        ImageView img = (ImageView) view1.findViewById(R.id.img);
        TextView txtCode = (TextView) view1.findViewById(R.id.txtCode);
        TextView txtDescription = (TextView) view1.findViewById(R.id.txtDescription);
        LinearLayout llCheck = (LinearLayout) view1.findViewById(R.id.llCheck);
        final CheckBox chkBox = (CheckBox) view1.findViewById(R.id.chkBox);

        final AlertDialog alertDialog = builder.create();
        try {
            // An empty image name hides the picture. Otherwise Picasso loads it from a fixed host
            // joined with the offer's path and image, and shows the product placeholder while it
            // loads.
            if(onsiteoffer.getString("image").equalsIgnoreCase("") || onsiteoffer.getString("image").equalsIgnoreCase(null))
            {
                img.setVisibility(View.GONE);
            }else{
                Picasso.with(context).load("https://www.shopfront.example" + onsiteoffer.getString("path") + onsiteoffer.getString("image")).placeholder(R.drawable.placeholder_product).into(img);
            }
            txtCode.setText(onsiteoffer.getString("promo_text"));
            txtDescription.setText(onsiteoffer.getString("promo_desc"));
        }catch (JSONException e){e.printStackTrace();}

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Saves the offer id together with the checkbox state: "1" when checked and
                    // "0" when not. The check in the delayed runnable skips a later offer with the
                    // same id only when the flag is "1".
                    popUpData.put(getString(R.string.pop_up_data_id), onsiteoffer.getString("id"));
                    if(chkBox.isChecked())
                    {
                        popUpData.put(getString(R.string.should_popup_show_again), "1");
                        AppUtils.setPopUpData(context, popUpData.toString());
                    }else{
                        popUpData.put(getString(R.string.should_popup_show_again), "0");
                        AppUtils.setPopUpData(context, popUpData.toString());
                    }

                    alertDialog.dismiss();
                }catch (JSONException e){e.printStackTrace();}

            }
        });

        // The whole row toggles the checkbox, so tapping its label text also changes it.
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkBox.isChecked())
                {
                    chkBox.setChecked(false);
                }else{
                    chkBox.setChecked(true);
                }
            }
        });
        alertDialog.show();
    }

}
