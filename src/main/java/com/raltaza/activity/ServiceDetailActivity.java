package com.raltaza.activity;

import com.raltaza.R;

/**
 * Lists every service of a product, handed over as the JSON-array text of its "services"
 * ("strServices"), each entry with a "service_title"; otherwise as FeatureDetailActivity.
 */
public class ServiceDetailActivity extends FeatureDetailActivity {

    /**
     * Set in the constructor, so the values are in place before onCreate runs.
     */
    public ServiceDetailActivity() {
        extraName = "strServices";
        textKey = "service_title";
        title = R.string.title_services;
    }
}
