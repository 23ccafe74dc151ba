/*
 * Adds nothing: the constructor only passes its four arguments to the com.raltaza
 * AsyncPostDataResponse constructor.
 */
package com.talnonix.asyntask;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The landing screen's name for com.raltaza.asyntask.AsyncPostDataResponse.
 */
public class AsyncPostDataResponse extends com.raltaza.asyntask.AsyncPostDataResponse {
    public AsyncPostDataResponse(Context context, int namespace, List<? extends NameValuePair> params, String url) {
        super(context, namespace, params, url);
    }
}
