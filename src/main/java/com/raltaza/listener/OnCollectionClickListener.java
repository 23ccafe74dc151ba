package com.raltaza.listener;

/**
 * An ad tapped in a home-feed section: its product group and title.
 */
public interface OnCollectionClickListener {
    /**
     * position is the index of the tapped ad within its section.
     */
    void onCollectionClickListener(int position, String productgroupid, String title);
}
