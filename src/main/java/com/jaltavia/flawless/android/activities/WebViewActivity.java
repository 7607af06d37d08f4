/*
 * Opens the page from the "flawless.web_link" extra in a WebView with JavaScript enabled, under a
 * toolbar titled with the "flawless.web_title" extra.
 */
package com.jaltavia.flawless.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.jaltavia.flawless.android.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        /*-----GET EXTRAS-----*/
        WebView webView = (WebView) findViewById(R.id.webView);
        // Either extra reads as null if the launching Intent did not put it under exactly this
        // key.
        final String webLink = this.getIntent().getStringExtra("flawless.web_link");
        final String webTitle = this.getIntent().getStringExtra("flawless.web_title");

        /*-----INITIALIZE TOOLBAR-----*/
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar returns the layout's toolbar here only because setSupportActionBar
        // was just called with it.
        getSupportActionBar().setTitle(webTitle);

        /*-----SET UP AND LOAD WEBVIEW-----*/
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webLink);
    }
}
