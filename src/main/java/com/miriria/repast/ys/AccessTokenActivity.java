/*
 * Displays an access token, its expiry value and that expiry as a formatted date, and copies the
 * token to the clipboard on a tap. bindData runs once from onCreate. If the expiry stored in
 * shared preferences has passed, it requests a new token from the API; otherwise it shows the
 * cached token. The response callback writes the new token and expiry back to the same preference
 * keys that CameraListActivity reads, so either screen refreshes the cache for the other.
 */
package com.miriria.repast.ys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.Key;
import com.miriria.repast.bean.result.AccessTokenBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.CopyUtil;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AccessTokenActivity extends BaseActivity implements View.OnClickListener {

    private TextView accessTokenView;
    private String mAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_token);
        initUI();
        bindData();
    }

    private void initUI() {
        accessTokenView = (TextView) findViewById(R.id.access_token_id);
        Button copyBtn = (Button) findViewById(R.id.copy_btn_id);
        copyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Copies the token held in the field, which is set only by the cached read or by a
        // successful response.
        CopyUtil.copyText(this, mAccessToken);
        ToastUtil.show(this, "复制成功");
    }

    private void bindData() {
        long expires = shaPreUtils.getLong(Key.Expires.name());

        if(DateTimeUtil.isExpires(expires)) {//过期后从网络请求
            progressDialogShow();
            TmApiService tmApiService = retrofit.create(TmApiService.class);
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            Call<AccessTokenBean> accessTokenBeanCall = tmApiService.getAccessToken(map);
            accessTokenBeanCall.enqueue(accessTokenBeanCallback);
        } else {//没有过期则直接读取缓存
            mAccessToken = shaPreUtils.getString(Key.AccessToken.name());
            // append adds to the existing text rather than replacing it. This screen fills the
            // view once per onCreate.
            accessTokenView.append("AccessToken:" + mAccessToken);
            accessTokenView.append("\n");
            accessTokenView.append("ExpireTime:" + expires);
            accessTokenView.append("\n");
            accessTokenView.append("Datetime:" + DateTimeUtil.timestampToDateTime(expires, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    retrofit2.Callback<AccessTokenBean> accessTokenBeanCallback = new retrofit2.Callback<AccessTokenBean>() {
        @Override
        public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> response) {
            progressDialogClose();
            AccessTokenBean bean = response.body();
            // A missing body, as Retrofit returns for an HTTP error status, closes the dialog and
            // shows nothing.
            if(bean == null) return;
            if(!bean.isIsError()) {
                AccessTokenBean.DataBean data = bean.getData();
                accessTokenView.append("AccessToken:" + data.getAccessToken());
                accessTokenView.append("\n");
                accessTokenView.append("ExpireTime:" + data.getExpireTime());
                accessTokenView.append("\n");
                // getExpireTime is parsed with Long.valueOf here before anything is stored, so a
                // non-numeric value throws NumberFormatException and leaves the cache unchanged.
                accessTokenView.append("Datetime:" + DateTimeUtil.timestampToDateTime(Long.valueOf(data.getExpireTime()), "yyyy-MM-dd HH:mm:ss"));
                mAccessToken = data.getAccessToken();
                // Saving the expiry and token lets the next bindData on either screen skip the
                // request until isExpires reports that the time has passed.
                shaPreUtils.putLong(Key.Expires.name(), Long.valueOf(data.getExpireTime()));
                shaPreUtils.putString(Key.AccessToken.name(), data.getAccessToken());
            } else {
                ToastUtil.debugShow(activity, bean.getMessage());
            }
        }

        @Override
        public void onFailure(Call<AccessTokenBean> call, Throwable t) {
            // A network failure only hides the progress dialog, and the view stays empty.
            progressDialogClose();
        }
    };
}
