/*
 * Supplies a pager with one ImageView per image path, built in code rather than inflated, and adds
 * and removes those views itself. Each page's ImageView is also the key object returned to the
 * pager. That makes isViewFromObject a plain identity check and lets destroyItem remove the key as
 * the view.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltaza.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The landing screen's banner pager: one page per slider image path, showing that image.
 */
public class VendorPagerAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<String> imagePaths;

    public VendorPagerAdapter(Context mContext, ArrayList<String> imagePaths) {
        this.mContext = mContext;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The URL is url_base_image followed by the path. placeholder_product shows until Picasso
        // finishes, and CENTER_CROP fills the page by cutting off whatever overflows.
        Picasso.with(mContext).load(mContext.getString(R.string.url_base_image) + imagePaths.get(position))
                .placeholder(R.drawable.placeholder_product).into(imageView);
        // PagerAdapter requires the page to be added to the container here, because the pager does
        // not add the returned object itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem, and the cast holds because that method always
        // returns an ImageView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
