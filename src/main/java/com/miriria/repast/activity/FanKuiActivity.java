/*
 * Shows the signed-in user's feedback records in a list. onCreate builds the views and hands one
 * ArrayList to FanKuiAdapter, then sends a single Retrofit request. The callback refills that same
 * list in place and notifies the adapter. The request carries the uid from shared preferences and
 * the token from BaseActivity, and the back button finishes the screen.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.FanKuiAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.FangkuiBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的反馈
 */
public class FanKuiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same instance that FanKuiAdapter holds. It is only cleared and refilled, never
     * reassigned, because the adapter would stop seeing new rows if it were.
     */
    private List<FangkuiBean.DataBean.RowsBean> list;

    private TextView back_btn_id2;
    private ListView listView;
    private FanKuiAdapter fanKuiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        initView();
        getFeedBack();
    }

    private void initView() {
        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);

        list = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list_view_id);
        fanKuiAdapter = new FanKuiAdapter(activity, list);
        listView.setAdapter(fanKuiAdapter);
    }

    /**
     * 查询我的反馈记录
     */
    private void getFeedBack() {
        showProgressDialog();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        map.put("StartIndex", 0);
        // Asks for rows 0 through 10000 in one call; nothing here requests a further page.
        map.put("EndIndex", 10000);
        tmApiService.GetFeedBackV2call(map).enqueue(new Callback<FangkuiBean>() {
            @Override
            public void onResponse(Call<FangkuiBean> call, Response<FangkuiBean> response) {
                closeProgressDialog();
                FangkuiBean body = response.body();
                // Retrofit gives a null body for a non-2xx reply or one with no content, so the
                // user sees the generic server-error toast.
                if (null == body) {
                    ToastUtil.showShort(activity, "服务器异常");
                    return;
                }
                // A server-flagged error or a missing data object keeps whatever rows were already
                // shown and displays the server's own message.
                if (body.isIsError() || body.getData() == null) {
                    ToastUtil.showShort(activity, body.getMessage());
                    return;
                }
                // Clearing before the refill means a successful reply with no rows empties the
                // list and shows the no-data toast instead of leaving old rows.
                list.clear();
                if (body.getData().getRows() != null && body.getData().getRows().size() > 0) {
                    list.addAll(body.getData().getRows());
                } else {
                    ToastUtil.showShort(activity, "暂无数据");
                }
                fanKuiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FangkuiBean> call, Throwable t) {
                // A network failure only dismisses the dialog; no message is shown and the list is
                // left unchanged.
                closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
        }
    }
}
