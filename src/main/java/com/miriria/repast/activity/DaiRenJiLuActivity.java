/*
 * Lists visitor records fetched from the server in a scrolling list. The fetch runs in onResume,
 * not onCreate, so the list reloads each time the screen comes back into view. Each successful
 * reply replaces both the list and the adapter.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.FangkeAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.VisitorsBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sytm.swiperefreshrecycler.SwipeRefreshRecyclerView;

import retrofit2.Call;
import retrofit2.Response;

public class DaiRenJiLuActivity extends BaseActivity implements SwipeRefreshRecyclerView.LoadDataCallback, View.OnClickListener {

    private ListViewForScrollView refreshRecyclerView;
    private List<VisitorsBean.DataBean.RowsBean> list = new ArrayList<>();
    private FangkeAdapter adapter;
    private TextView back_btn_id2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dairenjilu);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getVistitors();
    }

    private void initView() {
        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);
        refreshRecyclerView = (ListViewForScrollView) findViewById(R.id.swipe_refresh_recycler_view_id);


    }

    private void getVistitors() {
        // This progress dialog is closed in both onResponse and onFailure, so it is dismissed
        // however the call ends.
        showProgressDialog();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        // Asks for rows 0 to 10000 in a single call, so up to that many records arrive at once
        // instead of page by page.
        map.put("StartIndex", 0);
        map.put("EndIndex", 10000);
        Call<VisitorsBean> call = tmApiService.GetVisitorsV2call(map);
        call.enqueue(new retrofit2.Callback<VisitorsBean>() {
            @Override
            public void onResponse(Call<VisitorsBean> call, Response<VisitorsBean> response) {
                closeProgressDialog();
                VisitorsBean body = response.body();
                // Retrofit leaves the body null when it parses no body, for example on an HTTP
                // error status. That case is reported as a server error and leaves the previous
                // list on screen.
                if (null == body) {
                    ToastUtil.showShort(activity, "服务器异常");
                    return;
                }
                list = body.getData().getRows();
                // A new adapter is built for each reply. The notifyDataSetChanged call after
                // setAdapter only asks the list to redraw.
                adapter = new FangkeAdapter(activity, list);
                refreshRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<VisitorsBean> call, Throwable t) {
                closeProgressDialog();
                // Network or parsing failures show the generic app_error message and leave the
                // list unchanged.
                ToastUtil.showShort(activity, getString(R.string.app_error));
            }
        });
    }

    @Override
    public void onPullDownData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
        }
    }

    @Override
    public void onPullUpData() {

    }

}
