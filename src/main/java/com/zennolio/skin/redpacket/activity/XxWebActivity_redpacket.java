/*
 * Shows a web page under a close button. startAct packs the url and method into the intent.
 * onCreate builds the layout in code, locks the orientation to the game's, and loads the address
 * pageUrl makes from those extras. Back steps through the page's history before the activity
 * closes, and the WebView is destroyed together with the activity.
 */
package com.zennolio.skin.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennolio.gamesdk.XxAPI;

/**
 * 红包皮肤的网页页面：打开混合页面地址，method 不为空时作为参数带上（如公告）
 */
public class XxWebActivity_redpacket extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_METHOD = "method";

    private WebView webView;

    public static void startAct(Context context, String url, String method) {
        Intent intent = new Intent(context, XxWebActivity_redpacket.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_METHOD, method);
        // A context that is not an Activity has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page address: the url, with method=... added when a method is given. */
    static String pageUrl(String url, String method) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("method", method).build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page keeps the game's orientation.
        setRequestedOrientation(XxAPI.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 gives the WebView all the height left under the wrap-content
        // button.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String url = pageUrl(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_METHOD));
        // pageUrl hands back an empty or null url unchanged, so a missing extra leaves the WebView
        // blank instead of loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's own history first, and only on its first page does it
        // leave the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
