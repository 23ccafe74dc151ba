package com.raltaza.listener;

/**
 * A product tapped in a home-feed section.
 */
public interface OnProductClickListener {
    /**
     * position is the index of the tapped product within its section.
     */
    void onProductClickListener(int position, String productId);
}
