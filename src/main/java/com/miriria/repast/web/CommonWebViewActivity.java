/*
 * Shows a web page whose address comes from the "url" intent extra, takes the toolbar title from
 * the page, and exposes a JavaScript bridge named Device. onCreate sets up the WebView once in
 * initUI, then bindData builds the address and loads it. A pull-to-refresh callback runs bindData
 * again. Pages on the app's own host get the inherited uid and token added as query parameters,
 * and other hosts load as given.
 */
package com.miriria.repast.web;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.BaseInterceptWebViewClient;
import com.miriria.repast.base.JsObj;
import com.miriria.repast.utils.IntentUtil;

import net.sytm.pulltorefresh.PullToRefreshBase;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<WebView>, JsObj.JsObjCallback {

    private WebView webView;
    private TextView titleView;
    private TextView btnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        initUI();
        bindData();
    }

    private void initUI() {
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
        backBtn.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_id);
        btnView = (TextView) findViewById(R.id.btn_id);
        btnView.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view_id);
        webView.getSettings().setUserAgentString("App;Android;Stdk/1.0");
        webView.getSettings().setJavaScriptEnabled(true);
        JsObj jsObj = new JsObj(this);
        jsObj.setCallback(this);
        webView.addJavascriptInterface(jsObj, "Device");
        BaseInterceptWebViewClient webViewClient = new BaseInterceptWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page load replaces the toolbar title with the page's own title.
                titleView.setText(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
            case R.id.btn_id:
                IntentUtil.startActivityUrl(this, "https://app.example/Dinner/MyExpertBook/addbook");
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        bindData();
    }

    @Override
    public void setTitle(final String title) {
        // Posted to the UI thread because the caller may run on another thread, and views may only
        // be changed from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    private void bindData() {
        String url = getIntent().getStringExtra("url");
        filterUrl(url);
        // Any value without "http" in it is treated as a path on the app host, so "/Dinner/Index"
        // becomes that path on the host over https.
        if(!url.contains("http")) {
            url = "https://app.example" + url;
        }
        // Example: an app-host address ending in "page?id=3" gets "&uid=…&token=…" added, while
        // one ending in "page" gets "?uid=…&token=…".
        if(isAppHost(url)) {
            if(url.contains("?")) {
                url += "&uid=" + uid + "&token=" + token;
            } else {
                url += "?uid=" + uid + "&token=" + token;
            }
        }
        webView.loadUrl(url);
    }

    /**
     * True only for an http or https scheme with host app.example, compared ignoring case. A null
     * scheme, as in a bare path, returns false.
     */
    private boolean isAppHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && "app.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Shows the toolbar action button only when the raw extra exactly matches the one listed
     * address. Any other value hides it, including the same page with a query string. The result
     * goes straight to the view and is not returned.
     */
    private void filterUrl(String url) {
        int flag = -1;
        switch (url) {
            case "http://app.example/Dinner/MyExpertBook/Index":
                flag = 0;
                break;
        }
        if(flag == 0) {
            btnView.setVisibility(View.VISIBLE);
        } else {
            btnView.setVisibility(View.GONE);
        }
    }
}
