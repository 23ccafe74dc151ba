package com.raltaza.listener;

/**
 * "View all" of a home-feed section.
 */
public interface OnViewAllButtonClickListener {
    /**
     * Unlike an ad tap, this also passes the section's type.
     */
    void onViewAllButtonClickListener(int position, String collectiondetailid, String type, String title);
}
