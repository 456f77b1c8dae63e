/*
 * Shows four statistics charts as web pages in a WebView and switches between them with four image
 * buttons. initView sets up the WebView with JavaScript, a "Device" bridge object and an
 * intercepting client, then opens the first chart. Each button carries its drawable id as a tag.
 * ImageItem reads that tag to pick the chart, set the title, load the page through bindData and
 * reorder the four buttons.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.BaseInterceptWebViewClient;
import com.miriria.repast.base.JsObj;

import net.sytm.pulltorefresh.PullToRefreshBase;

public class DataStatisticsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<WebView>,JsObj.JsObjCallback {

    private TextView title_id, back_btn_id2;
    private WebView webView;
    private FragmentTransaction fragmentTransaction;

    private ImageView mBtn1;
    private ImageView mBtn2;
    private ImageView mBtn3;
    private ImageView mBtn4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datastatistics);
        initView();
    }

    private void initView() {
        title_id = (TextView) findViewById(R.id.title_id);
        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view_id);
        // Pages receive this user-agent string instead of the WebView default.
        webView.getSettings().setUserAgentString("App;Android;Stdk/1.0");
        webView.getSettings().setJavaScriptEnabled(true);
        JsObj jsObj = new JsObj(this);
        jsObj.setCallback(this);
        // The JsObj instance is visible to page scripts as "Device" and reports back through this
        // activity's JsObjCallback methods.
        webView.addJavascriptInterface(jsObj, "Device");

        webView.setWebViewClient(new BaseInterceptWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mBtn1 = (ImageView) findViewById(R.id.btn1);
        mBtn1.setOnClickListener(this);
        mBtn2 = (ImageView) findViewById(R.id.btn2);
        mBtn2.setOnClickListener(this);
        mBtn3 = (ImageView) findViewById(R.id.btn3);
        mBtn3.setOnClickListener(this);
        mBtn4 = (ImageView) findViewById(R.id.btn4);
        mBtn4.setOnClickListener(this);
        mBtn1.setImageResource(R.drawable.echarticon1);
        mBtn1.setTag(R.drawable.echarticon1);
        mBtn2.setImageResource(R.drawable.echarticon2);
        mBtn2.setTag(R.drawable.echarticon2);
        mBtn3.setImageResource(R.drawable.echarticon3);
        mBtn3.setTag(R.drawable.echarticon3);
        // mBtn4 gets no tag here. The ImageItem call below sets all four tags, so btn4 has a tag
        // before any click can read it.
        mBtn4.setImageResource(R.drawable.echarticon4);
        // Opens the purchase-spending chart first, which also sets every button's image and tag.
        ImageItem((int) mBtn1.getTag());


    }


    @Override
    public void onClick(View v) {
        // btn1 has no case because after each ImageItem call it shows the chart that is already
        // loaded.
        switch (v.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
            case R.id.btn2:
                ImageItem((int) mBtn2.getTag());
                break;
            case R.id.btn3:
                ImageItem((int) mBtn3.getTag());
                break;
            case R.id.btn4:
                ImageItem((int) mBtn4.getTag());
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
    }

    @Override
    public void setTitle(String title) {
    }


    public void ImageItem(int tag) {
        getSupportFragmentManager();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        // The tag names the chart to open. That chart's icon moves into mBtn1 and the other three
        // follow in the cycle 1, 2, 3, 4, wrapping round. Example: clicking btn3 while chart 1 is
        // shown passes echarticon3 and gives the button order 3, 4, 1, 2. Clicking btn2 next
        // passes echarticon4 and gives 4, 1, 2, 3. Tags change together with the images, so the
        // next click reads the new order.
        switch (tag) {
            case R.drawable.echarticon1:
                title_id.setText("采购支出");
                bindData("/Dinner/CGZC/Index?uid=" + uid);
                mBtn1.setImageResource(R.drawable.echarticon1);
                mBtn1.setTag(R.drawable.echarticon1);
                mBtn2.setImageResource(R.drawable.echarticon2);
                mBtn2.setTag(R.drawable.echarticon2);
                mBtn3.setImageResource(R.drawable.echarticon3);
                mBtn3.setTag(R.drawable.echarticon3);
                mBtn4.setImageResource(R.drawable.echarticon4);
                mBtn4.setTag(R.drawable.echarticon4);
                break;
            case R.drawable.echarticon2:
                title_id.setText("食材消耗");
                bindData("/Dinner/SCXH/Index?uid=" + uid);
                mBtn1.setImageResource(R.drawable.echarticon2);
                mBtn1.setTag(R.drawable.echarticon2);
                mBtn2.setImageResource(R.drawable.echarticon3);
                mBtn2.setTag(R.drawable.echarticon3);
                mBtn3.setImageResource(R.drawable.echarticon4);
                mBtn3.setTag(R.drawable.echarticon4);
                mBtn4.setImageResource(R.drawable.echarticon1);
                mBtn4.setTag(R.drawable.echarticon1);
                break;
            case R.drawable.echarticon3:
                title_id.setText("口味喜好");
                bindData("/Dinner/FoodGood/Index?uid=" + uid);
                mBtn1.setImageResource(R.drawable.echarticon3);
                mBtn1.setTag(R.drawable.echarticon3);
                mBtn2.setImageResource(R.drawable.echarticon4);
                mBtn2.setTag(R.drawable.echarticon4);
                mBtn3.setImageResource(R.drawable.echarticon1);
                mBtn3.setTag(R.drawable.echarticon1);
                mBtn4.setImageResource(R.drawable.echarticon2);
                mBtn4.setTag(R.drawable.echarticon2);
                break;
            case R.drawable.echarticon4:
                title_id.setText("菜品点赞");
                bindData("/Dinner/FoodGood/DianZan?uid=" + uid);
                mBtn1.setImageResource(R.drawable.echarticon4);
                mBtn1.setTag(R.drawable.echarticon4);
                mBtn2.setImageResource(R.drawable.echarticon1);
                mBtn2.setTag(R.drawable.echarticon1);
                mBtn3.setImageResource(R.drawable.echarticon2);
                mBtn3.setTag(R.drawable.echarticon2);
                mBtn4.setImageResource(R.drawable.echarticon3);
                mBtn4.setTag(R.drawable.echarticon3);
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Builds the page address. If the address already has a query, uid is joined with "&";
     * otherwise it starts a query with "?". The token is then always appended with "&". For
     * example, "/x" becomes "/x?uid=U&token=T". An address that contains "http" is loaded as
     * given, and any other address is taken as a path on the fixed base host.
     */
    private void bindData(String url) {
        if (url.contains("?")) {
            url += ("&uid=" + uid);
        } else {
            url += ("?uid=" + uid);
        }
        url += "&token=" + token;
        if (url.contains("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("https://app.example" + url);
        }
    }
    private void hideFragment(FragmentTransaction ft) {

    }
}
