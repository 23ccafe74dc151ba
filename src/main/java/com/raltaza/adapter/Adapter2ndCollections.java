package com.raltaza.adapter;

import android.content.Context;

import com.raltaza.Models.ModelCollection;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The ads of a special-offer or just-launched collection, shown one per row: the same rows as
 * AdapterCollections, which the single-column grid stretches to full width.
 */
public class Adapter2ndCollections extends AdapterCollections {

    /**
     * Adds nothing to AdapterCollections: the same rows, the same binding and the same tap code 1.
     */
    public Adapter2ndCollections(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCollection> detail) {
        super(mContext, listener, detail);
    }
}
