/*
 * Shows a notice in an AlertDialog whose only content is a WebView that loads the URL passed as
 * the fragment's tag, with JavaScript and DOM storage enabled; the single button just closes the
 * dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公告弹窗：网页地址就是弹窗的 tag
 */
public class NoticeBeforeLoginDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // A null or empty tag leaves the WebView blank, so showing this dialog without a tag gives
        // an empty notice.
        if (!TextUtils.isEmpty(getTag())) {
            webView.loadUrl(getTag());
        }
        return new AlertDialog.Builder(getActivity()).setTitle("公告").setView(webView)
                .setPositiveButton("关闭", null).create();
    }
}
