/*
 * Takeout screen with a back button, an advertisement image and two tappable images. On creation
 * it sends the stored user id and inherited token through a Retrofit TmApiService call. When the
 * response carries data, it loads the two returned image URLs into the advert and recipe views.
 * Tapping the takeout image opens a fixed web page through IntentUtil.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.TakeOutSetBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ImageLoaderUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TakeoutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * guanggao only displays the loaded advert; initView attaches click handling to the other
     * three views alone.
     */
    private ImageView back_id, guanggao, sqcord, waimai;//后退

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout);
        initView();
        // The request starts after initView, so the ImageViews that the callback fills are already
        // bound.
        GetTakeOutSetV2Call();
    }

    private void initView() {//初始化视图
        back_id = (ImageView) findViewById(R.id.back_id);
        back_id.setOnClickListener(this);
        guanggao = (ImageView) findViewById(R.id.guanggao);
        sqcord = (ImageView) findViewById(R.id.sqcord);
        sqcord.setOnClickListener(this);
        waimai = (ImageView) findViewById(R.id.waimai);
        waimai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//外卖
            case R.id.back_id:
                finish();
                break;
            case R.id.sqcord:
                break;
            case R.id.waimai:
                IntentUtil.startActivityUrl(activity, "http://server.example/Dinner/takeoutcookbook/index");
                break;
        }

    }

    public void GetTakeOutSetV2Call(){
        // The dialog opens before the call, and both onResponse and onFailure close it, so any
        // completed call dismisses it.
        showProgressDialog();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String,Object> param = new HashMap<>();
        // The request map sends "uid", the int stored under the UID field name, and "Token", the
        // inherited token.
        param .put("uid",shaPreUtils.getInt(ShaPreField.UID.name()));
        param .put("Token", token);
        retrofit2.Call<TakeOutSetBean> call = tmApiService.GetTakeOutSetV2call(param);
        // enqueue runs the call off the main thread; Retrofit on Android delivers these callbacks
        // on the main thread, so views are updated directly.
        call.enqueue(new retrofit2.Callback<TakeOutSetBean>()  {
            @Override
            public void onResponse(retrofit2.Call<TakeOutSetBean> call, Response<TakeOutSetBean> response) {
                closeProgressDialog();
                // body() is null for an unsuccessful HTTP status, which leads to the server-error
                // toast. A body with no data, or with null image URLs, leaves the images as they
                // were.
                TakeOutSetBean bean = response.body();
                if (bean != null){
                    if(bean .getData() != null){
                        if(bean .getData().getImg1() != null){//外卖广告
                            ImageLoaderUtil.displayImage(bean.getData().getImg1(),guanggao);
                        }
                        if(bean .getData().getImg2() != null){//私奇食谱
                            ImageLoaderUtil.displayImage(bean.getData().getImg2(),sqcord);
                        }

                    }

                }else{
                    ToastUtil.showShort(activity,"服务器异常");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<TakeOutSetBean> call, Throwable t) {
                // A network failure only closes the dialog and shows no message.
                closeProgressDialog();
            }
        });

    }
}
