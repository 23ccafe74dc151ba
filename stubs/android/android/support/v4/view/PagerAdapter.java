package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's android.support.v4.view.PagerAdapter: supplies the pages of
 * a ViewPager. instantiateItem adds the page's view to the container and returns a key for it;
 * notifyDataSetChanged makes the pager read the adapter again.
 */
public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) {
            // Rebuilds every page; the library consults getItemPosition.
            pager.dataSetChanged();
        }
    }
}
