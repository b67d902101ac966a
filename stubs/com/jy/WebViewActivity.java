package com.jy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** Stand-in for the JY ad SDK's web page: an activity that is a WebView showing one address under a title. */
public class WebViewActivity extends Activity {
    public static void startActivity(Activity act, String title, String url) {
        act.startActivity(new Intent(act, WebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
