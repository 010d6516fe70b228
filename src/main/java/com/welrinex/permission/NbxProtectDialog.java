/*
 * Shows a dialog that cannot be cancelled, with a title, a body and buttons to accept or refuse.
 * The arguments bundle supplies the title, the content and the listener, and each agreement name
 * is also a key whose value is the URL to open. Content that is a URL loads in the WebView. Other
 * content appears as text in the scroll view, where each agreement name becomes a link that opens
 * the WebView and shows the back icon. Refusing finishes the activity and exits the process, while
 * accepting dismisses the dialog and notifies the listener.
 */
package com.welrinex.permission;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Pattern;

public class NbxProtectDialog extends NbxBaseDialog{
    public static final String NBX_FIRSTACTIVITY_TITLE = "NBX_FIRSTACTIVITY_TITLE";
    public static final String NBX_FIRSTACTIVITY_CONTENT = "NBX_FIRSTACTIVITY_CONTENT";
    /**
     * These two literal names are searched for in the content, and they also serve as argument
     * keys for the URLs opened when they are tapped.
     */
    public static final String NBX_FIRSTACTIVITY_URL1 = "《用户服务协议》";
    public static final String NBX_FIRSTACTIVITY_URL2 = "《用户隐私协议》";
    public static final String NBX_ONPROTECTEDUSERLISTENER = "NBX_ONPROTECTEDUSERLISTENER";
    private TextView tvTitle, tvContent;
    private WebView webView;
    private Button btnEnable, btnDisable;
    /**
     * Set by setContent and read by showContent to decide which view to bring back.
     */
    private boolean urlMode;
    private String protectContent;
    private NbxPermissionUtils.OnProtectedUserListener onProtectedUserListener;
    private ImageView ivBack;
    private ScrollView scrollView;

    @Override
    protected String getLayoutName() {
        return "nbx_dialog_protect";
    }

    @Override
    protected void initDialog(View view) {
        // With no cancel, back and outside touches do not close the dialog, so the user must press
        // one of the buttons.
        setCancelable(false);
        initView(view);
    }

    private void initView(View view) {
        // View ids are resolved by name at runtime, so the layout must define each of them; a
        // missing name resolves to 0 and findViewById then returns null.
        tvTitle = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_first_activity_title"));
        tvContent = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_first_activity_content"));
        webView = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_first_activity_web"));
        btnDisable = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_first_activity_disable_btn"));
        btnEnable = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_first_activity_enable_btn"));
        ivBack = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_iv_back"));
        scrollView = view.findViewById(NbxUtils.addRInfo(mContext, "id", "nbx_content_scroll_view"));
        ivBack.setVisibility(View.GONE);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The WebView is set up before setContent because URL mode loads the page immediately.
        initWebView();

        setTitle();
        setContent();

        // Like setTitle and setContent, this requires non-null arguments.
        onProtectedUserListener = (NbxPermissionUtils.OnProtectedUserListener) getArguments().getSerializable(NBX_ONPROTECTEDUSERLISTENER);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });

        btnDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for the cast; System.exit(0) ends the whole process
                // after finish.
                dismiss();
                ((Activity)mContext).finish();
                System.exit(0);
            }
        });

        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onProtectedUserListener != null) {
                    onProtectedUserListener.onProtected();
                }
            }
        });
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);// 开启javascript
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条覆盖在内容上
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 自适应网络条件
        webView.getSettings().setDomStorageEnabled(true);// 开启DOM storage
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(true);// 可以读取文件内容
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true); // 开启 application cache 功能
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void setContent() {
        protectContent = getArguments().getString(NBX_FIRSTACTIVITY_CONTENT);
        if (!TextUtils.isEmpty(protectContent)) {
            urlMode = Pattern.matches("^https*://.*", protectContent);
            if (urlMode) {
                Log.i("nbx", "url mode:"+protectContent);
                showContent();
            } else {
                Log.i("nbx", "content mode");
                // bringToFront raises the scroll view above the WebView in their shared parent.
                scrollView.bringToFront();
                String[] titleArray = new String[] {NBX_FIRSTACTIVITY_URL1, NBX_FIRSTACTIVITY_URL2};
                SpannableString spannableString = new SpannableString(protectContent);
                for (int i=0; i<titleArray.length; i++) {
                    int index = 0;
                    String link = titleArray[i];
                    try {
                        // 保留末尾空串，内容以协议名结尾时也能生成链接
                        String[] parts = protectContent.split(link, -1);
                        // Splitting "A《x》B《x》" gives ["A", "B", ""], so the number of parts minus
                        // one is the number of times the name appears.
                        if (parts.length > 1) {
                            int length = parts.length;
                            for (int j = 0; j < length-1; j++) {
                                // index is the end offset of the current occurrence. For parts
                                // "ab" and "c" and an 8-character name, the first span is [2,10)
                                // and the second is [11,19).
                                index += (parts[j].length() + link.length());
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        // The URL is looked up when the link is clicked, using the
                                        // name as the key; a missing key passes null to loadUrl.
                                        showWebView(getArguments().getString(link));
                                    }
                                }, index - link.length(), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvContent.setText(spannableString);
            }
        }
    }

    private void setTitle(){
        String protectTitle = getArguments().getString(NBX_FIRSTACTIVITY_TITLE);
        if (!TextUtils.isEmpty(protectTitle)) {
            tvTitle.setText(protectTitle);
        }
    }

    private void showContent() {
        // In URL mode this reloads the content URL. Otherwise it shows the text again and hides
        // the back icon.
        if (urlMode) {
            webView.bringToFront();
            webView.loadUrl(protectContent);
        } else {
            scrollView.bringToFront();
            ivBack.setVisibility(View.GONE);
        }
    }

    private void showWebView(String url) {
        Log.i("nbx", "open url:"+url);
        webView.loadUrl(url);
        webView.bringToFront();
        // The back icon is shown so that showContent can return to the text.
        ivBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected DialogSize getDialogSize() {
        // Passes 0.85f and 0.5f when the screen is narrower than it is tall, and 0.85f and 0.4f
        // otherwise; equal sides take the second case.
        if (NbxUtils.getScreenWidth(mContext) < NbxUtils.getScreenHeight(mContext)) {
            return new DialogSize(0.85f, 0.5f);
        }
        return new DialogSize(0.85f, 0.4f);
    }
}
