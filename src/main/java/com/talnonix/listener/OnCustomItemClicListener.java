package com.talnonix.listener;

/**
 * The landing screen's name for com.raltaza.listener.OnCustomItemClicListener.
 */
public interface OnCustomItemClicListener extends com.raltaza.listener.OnCustomItemClicListener {
}
