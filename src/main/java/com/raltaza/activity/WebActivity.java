package com.raltaza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaza.R;

/**
 * Shows the page at the "url" extra in a WebView, under a toolbar titled with the "title" extra.
 * Links open inside the same view; the progress bar shows until the page has loaded.
 */
public class WebActivity extends AppCompatActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Needs the "title" and "url" extras. With no extras at all, bundle is null.
        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Left blank so the title shows only once, in txtTitle.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(bundle.getString("title"));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load in this view rather than in another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing shows the bar again, so later link loads run without it.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(bundle.getString("url"));
    }
}
