package com.raltaza.asyntask;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * AsyncPostDataResponse without the progress dialog, for requests the screen shows progress of
 * itself or that run unseen.
 */
public class AsyncPostDataResponseNoProgress extends AsyncPostDataResponse {
    public AsyncPostDataResponseNoProgress(Context context, int namespace, List<? extends NameValuePair> params, String url) {
        // Passes false as the extra last argument; that is the only difference from the parent.
        super(context, namespace, params, url, false);
    }
}
