package com.raltaza.listener;

/**
 * Tells a product list that the filter or sort sheet was applied, so it reloads.
 */
public interface OnDataPassListener {
    /**
     * The sort sheet passes "2" after it has stored the new sort code.
     */
    void onApplyPassListener(String flag);
}
