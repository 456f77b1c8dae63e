/*
 * Lists the user's cameras and opens video playback for an online one. bindData first gets a
 * camera access token: if the stored expiry has passed it requests a fresh token and caches it in
 * shared preferences, otherwise it reads the cached value. The list is then fetched through
 * getCameraList, which sends uid, token, the access token and flag 1 to the API. The list callback
 * refills the shared cameraList and rebinds the list view with an adapter that carries the current
 * token. Tapping a row passes that same token to VideoPlayActivity, and pull-to-refresh repeats
 * the whole sequence.
 */
package com.miriria.repast.ys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.CameraListAdapter;
import com.miriria.repast.adapter.CameraRecyclerAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.Key;
import com.miriria.repast.bean.result.AccessTokenBean;
import com.miriria.repast.bean.result.CameraListBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CameraListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private List<CameraListBean.DataBean> cameraList;
    private CameraListAdapter cameraListAdapter;
    private CameraRecyclerAdapter cameraRecyclerAdapter;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        initUI();
        bindData();
    }

    private void initUI() {
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
        backBtn.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_id);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.list_view_id);
        cameraList = new ArrayList<>();
        // accessToken is still unset here. The adapter is rebuilt with the real token once the
        // list arrives.
        cameraRecyclerAdapter = new CameraRecyclerAdapter(this, cameraList, accessToken);
        listView.setAdapter(cameraRecyclerAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        bindData();
        // The swipe spinner stops at once because bindData only queues asynchronous calls.
        // Progress is shown by the progress dialog instead.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CameraListBean.DataBean.CameraList1Bean cameraBean = (CameraListBean.DataBean.CameraList1Bean) adapterView.getItemAtPosition(position);
        // Status "1" opens playback with the current token. Any other status shows a
        // device-offline toast instead.
        if(cameraBean.getStatus().equals("1")) {
            IntentUtil.startActivityPlay(this, VideoPlayActivity.class, accessToken, cameraBean);
        } else {
            ToastUtil.showShort(this, "设备已离线");
        }
    }

    private void bindData() {
        long expires = shaPreUtils.getLong(Key.Expires.name());
        // Follows the same cache rule as AccessTokenActivity, and both screens read and write the
        // Expires and AccessToken keys.
        if(DateTimeUtil.isExpires(expires)) {//过期后从网络请求
            progressDialogShow();
            TmApiService tmApiService = retrofit.create(TmApiService.class);
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call<AccessTokenBean> accessTokenBeanCall = tmApiService.getAccessToken(map);
            accessTokenBeanCall.enqueue(accessTokenBeanCallback);
        } else {//没有过期则直接读取缓存
            accessToken = shaPreUtils.getString(Key.AccessToken.name());
            getCameraList();
        }
    }


    private void getCameraList() {
        // The dialog opens again here even when this is called from the token callback, which has
        // just closed its own dialog.
        progressDialogShow();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("accessToken", accessToken);
        map.put("flag", 1);
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Call<CameraListBean> cameraListBeanCall = tmApiService.getCameraList(map);
        cameraListBeanCall.enqueue(cameraListBeanCallback);
    }

    retrofit2.Callback<AccessTokenBean> accessTokenBeanCallback = new retrofit2.Callback<AccessTokenBean>() {
        @Override
        public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> response) {
            progressDialogClose();
            AccessTokenBean bean = response.body();
            // A null body ends the chain here, so the camera list is not requested.
            if(bean != null) {
                if(!bean.isIsError()) {
                    AccessTokenBean.DataBean data = bean.getData();
                    accessToken = data.getAccessToken();
                    shaPreUtils.putLong(Key.Expires.name(), Long.valueOf(data.getExpireTime()));
                    shaPreUtils.putString(Key.AccessToken.name(), data.getAccessToken());
                    getCameraList();
                } else {
                    // On an API error the list is still requested, using whatever accessToken
                    // already holds.
                    ToastUtil.debugShow(activity, bean.getMessage());
                    getCameraList();
                }
            }
        }

        @Override
        public void onFailure(Call<AccessTokenBean> call, Throwable t) {
            progressDialogClose();
            // If the token request fails, the chain stops with only a toast.
            ToastUtil.showShort(activity, getString(R.string.app_error));
        }
    };

    retrofit2.Callback<CameraListBean> cameraListBeanCallback = new retrofit2.Callback<CameraListBean>() {
        @Override
        public void onResponse(Call<CameraListBean> call, Response<CameraListBean> response) {
            progressDialogClose();
            CameraListBean bean = response.body();
            if(bean == null) return;
            if(!bean.isIsError()) {
                // Clearing and refilling keeps the same list object, which the new adapter
                // receives.
                cameraList.clear();
                cameraList.addAll(bean.getData());
                // A new adapter is built so it carries the token in use at this point instead of
                // the one captured in initUI.
                cameraRecyclerAdapter = new CameraRecyclerAdapter(activity, cameraList, accessToken);
                listView.setAdapter(cameraRecyclerAdapter);
                cameraRecyclerAdapter.notifyDataSetChanged();
            } else {
                // On an API error the earlier contents stay on screen.
                ToastUtil.showShort(activity, "获取列表失败");
            }
        }

        @Override
        public void onFailure(Call<CameraListBean> call, Throwable t) {
            progressDialogClose();
            ToastUtil.showShort(activity, getString(R.string.app_error));
        }
    };

    private String getPlayUrl(CameraListBean.DataBean.CameraList1Bean bean) {
        StringBuilder sb = new StringBuilder();
        sb.append("ezopen://open.ys7.com");
        sb.append("/");
        sb.append("/");
        sb.append(".live");
        return sb.toString();
    }
}
