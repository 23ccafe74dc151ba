package com.talnonix.listener;

/**
 * The landing screen's name for com.raltaza.listener.ListenerPostData.
 */
public interface ListenerPostData extends com.raltaza.listener.ListenerPostData {
}
