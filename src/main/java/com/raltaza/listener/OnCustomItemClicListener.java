package com.raltaza.listener;

/**
 * A tap in a list row: the row's position and a code telling which action the row asks for.
 */
public interface OnCustomItemClicListener {
    /**
     * The category adapters send code 1 for a tap on the whole row.
     */
    void onItemClickListener(int position, int code);
}
