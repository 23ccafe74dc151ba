/*
 * Shows the product images passed in the launching intent as swipeable full-screen pages. onCreate
 * reads the list and falls back to an empty list when it is absent, then builds the pager. The
 * inner adapter reads that same listImages field for its page count and for each page's image, so
 * the list must be set before init runs. Each page is a new ImageView that Picasso fills from the
 * main-product image path plus the model's image name.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages through a product's gallery ("listImages", an ArrayList of ModelGallery), one full-size
 * image per page, from the first.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    Context context;
    ViewPager viewPager;
    ArrayList<ModelGallery> listImages;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        context = this;
        // The cast is unchecked because the extra comes back as a plain Serializable.
        listImages = (ArrayList<ModelGallery>) getIntent().getSerializableExtra("listImages");
        // The main image can be tapped before the gallery has loaded; the pager is then empty.
        if (listImages == null) {
            listImages = new ArrayList<>();
        }
        init();
        setToolbar();
    }

    private void init() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_product_images));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page the pager asks for; the pager keeps only nearby
            // pages and hands the rest back through destroyItem.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(context).load(getString(R.string.url_image_prod_main) + listImages.get(position).getImage()).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the ImageView returned by instantiateItem, which is why the cast
            // to View holds.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }
}
