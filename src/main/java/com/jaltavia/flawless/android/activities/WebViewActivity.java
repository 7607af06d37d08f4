package com.jaltavia.flawless.android.activities;

import android.os.Bundle;
import android.support.v7.app.c_2;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.jaltavia.flawless.android.R;

/**
 * Loads the "flawless.web_link" extra into a WebView with JavaScript on, and uses
 * "flawless.web_title" as the toolbar title.
 */
public class WebViewActivity extends c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        /*-----GET EXTRAS-----*/
        WebView webView = (WebView) findViewById(R.id.webView);
        // Both extras are read with no defaults, so either is null when the launching Intent omits
        // it.
        final String webLink = this.getIntent().getStringExtra("flawless.web_link");
        final String webTitle = this.getIntent().getStringExtra("flawless.web_title");

        /*-----INITIALIZE TOOLBAR-----*/
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.a(toolbar);
        f().a(webTitle);

        /*-----SET UP AND LOAD WEBVIEW-----*/
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webLink);
    }
}
