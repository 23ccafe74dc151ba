/*
 * Runs a form POST off the main thread as soon as the object is constructed and returns the result
 * to the calling Context on the main thread. The constructor shows the optional dialog and queues
 * a task on a shared worker thread. There post() builds and sends the form and reads the body, and
 * a Runnable posted to the main Handler then dismisses the dialog and calls the listener.
 */
package com.raltaza.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltaza.R;
import com.raltaza.listener.ListenerPostData;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs the params form-encoded to url as soon as it is made, in the background (one request after
 * another, in the order they were made, as AsyncTask.execute runs its tasks), with a progress
 * dialog while it runs. The reply comes back on the main thread to the context, which is a
 * ListenerPostData: onPostRequestSucess(namespace, body), or onPostRequestFailed(namespace, message)
 * when the server cannot be reached or answers with an HTTP error.
 */
public class AsyncPostDataResponse {
    /**
     * Static, so one worker thread serves every instance in the process, and a slow request delays
     * all later ones until it returns or times out.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Handler on the main looper, so the dialog is dismissed and the listener is called on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int namespace;
    /**
     * Stays null when no dialog was shown. It is written only in the constructor and read on the
     * main thread in dismissProgress.
     */
    private ProgressDialog progressDialog;

    public AsyncPostDataResponse(Context context, int namespace, List<? extends NameValuePair> params, String url) {
        // This public constructor always asks for the dialog, and subclasses can pass false
        // through the protected one.
        this(context, namespace, params, url, true);
    }

    protected AsyncPostDataResponse(Context context, int namespace, final List<? extends NameValuePair> params,
                                    final String url, boolean showProgress) {
        this.context = context;
        this.namespace = namespace;
        // A dialog needs an Activity that is not finishing. With any other Context, or with
        // showProgress false, the request still runs with no dialog. The dialog is indeterminate
        // and not cancelable, so only dismissProgress closes it.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(url, params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The context is cast to ListenerPostData when the callback runs, so a
                            // context that does not implement it throws ClassCastException here on
                            // the main thread.
                            dismissProgress();
                            ((ListenerPostData) AsyncPostDataResponse.this.context)
                                    .onPostRequestSucess(AsyncPostDataResponse.this.namespace, body);
                        }
                    });
                } catch (final IOException e) {
                    // Every IOException ends up here, including a non-200 reply raised by post()
                    // and a MalformedURLException. The listener always gets the network_problem
                    // string, never the exception's message.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            ((ListenerPostData) AsyncPostDataResponse.this.context).onPostRequestFailed(
                                    AsyncPostDataResponse.this.namespace,
                                    AsyncPostDataResponse.this.context.getString(R.string.message_network_problem));
                        }
                    });
                }
            }
        });
    }

    private void dismissProgress() {
        // Covers both the case where no dialog was shown and a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static String post(String url, List<? extends NameValuePair> params) throws IOException {
        // Builds the body: pairs (q, "red shoes") and (page, null) give "q=red+shoes&page=".
        // URLEncoder turns a space into '+', and a null value becomes empty.
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 30 s per read. A timeout throws SocketTimeoutException,
            // which is an IOException, so it takes the failure path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is written and the stream closed before getResponseCode, which sends the
            // request and blocks until the reply arrives.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts as success. 201 and 500 alike become IOException("HTTP 201") or
            // IOException("HTTP 500").
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until end of stream and decodes the whole body as UTF-8 at
            // once, so multi-byte characters split across chunks stay intact.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs after success and after every exception, releasing the connection either way.
            connection.disconnect();
        }
    }
}
