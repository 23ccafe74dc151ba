package com.raltaza.listener;

/**
 * A quantity chosen in a cart row's spinner: the quantity and the row's position.
 */
public interface OnSpinnerQuanititySelectListener {
    /**
     * Quantity comes first and position second, the reverse of the other row listeners.
     */
    void onSetData(int quantity, int position);
}
