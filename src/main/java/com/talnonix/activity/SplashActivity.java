package com.talnonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnonix.R;
import com.talnonix.utils.AppUtils;

/**
 * The launcher: stores the app's merchant id and shop name, then opens the landing screen with
 * the shop's name and closes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The merchant id is stored through com.talnonix's AppUtils and the shop name through
        // com.raltaza's, both before the landing screen starts.
        AppUtils.setMerchantId(this, getString(R.string.merchant_id));
        com.raltaza.utils.AppUtils.setShopname(this, getString(R.string.app_name));
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("name", getString(R.string.app_name));
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }
}
