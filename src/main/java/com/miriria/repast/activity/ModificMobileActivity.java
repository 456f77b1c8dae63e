/*
 * Changes the account's mobile number. The entered text must be non-empty and pass
 * RegExUtil.isMobile; it is then sent with the inherited uid and token through the Retrofit
 * TmApiService.editMobile call. The callback closes the progress dialog on every outcome. On
 * success it stores the new number under USER_NAME, shows a dialog and hands it a logout step.
 * That step finishes the main and personal-info screens, removes the token and permission
 * preferences, and drops and recreates the person-info table.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.EditMobileBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.RegExUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DialogView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ModificMobileActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobileView;
    /**
     * Kept from the click so the success callback saves the same number that was sent.
     */
    private String mobileStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modific_mobile);
        initUI();
    }

    private void initUI(){
        ((ImageView) findViewById(R.id.back_btn_id)).setOnClickListener(this);
        mobileView = (EditText) findViewById(R.id.mobile_id);
        ((Button) findViewById(R.id.ok_btn_id)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn_id:
                finish();
                break;
            case R.id.ok_btn_id:
                mobileStr = mobileView.getText().toString();
                // Empty input and a failed format check each show a toast and refocus the field,
                // and no request is made.
                if (TextUtils.isEmpty(mobileStr)) {
                    ToastUtil.show(this, "请输入电话号码");
                    mobileView.requestFocus();
                } else if (!RegExUtil.isMobile(mobileStr)) {
                    ToastUtil.show(this, "请输入正确的电话号码");
                    mobileView.requestFocus();
                } else {
                    // The dialog opened here is closed in both onResponse and onFailure.
                    progressDialogShow();
                    modificMobile(mobileStr);
                }
                break;
        }
    }

    private void modificMobile(String mobile){
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String,Object> param = new HashMap<>();
        // uid and token are inherited fields; all three values go into one map passed to
        // editMobile.
        param.put("uid",uid);
        param.put("token",token);
        param.put("mobile",mobile);
        // enqueue returns at once, and the result arrives later in editMobileBeanCallback.
        tmApiService.editMobile(param).enqueue(editMobileBeanCallback);
    }

    retrofit2.Callback<EditMobileBean> editMobileBeanCallback = new retrofit2.Callback<EditMobileBean>() {
        @Override
        public void onResponse(Call<EditMobileBean> call, Response<EditMobileBean> response) {
            progressDialogClose();
            // The body is null for non-2xx responses.
            EditMobileBean editMobileBean = response.body();
            // Three outcomes: no body shows a generic server-error dialog, isIsError shows the
            // server's message, and anything else counts as success.
            if (null == editMobileBean) {
                DialogView.showDialog(activity,"提示","服务器异常");
            }else if (editMobileBean.isIsError()) {
                DialogView.showDialog(activity,"提示",editMobileBean.getMessage());
            }else{
                shaPreUtils.putString(ShaPreField.USER_NAME.name(), mobileStr);
                // logout is passed to the dialog as its callback rather than being run here
                // directly.
                DialogView.showDialogAndFinish(activity, "提示", "修改成功", new DialogView.CallBack() {
                    @Override
                    public void callBack() {
                        logout();
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<EditMobileBean> call, Throwable t) {
            progressDialogClose();
            DialogView.showDialog(activity,"提示",getString(R.string.app_error));
        }
    };

    private void logout() {
        // Finishes the main and personal-info screens through their static handles, and opens
        // LoginActivity while finishing this one. It then removes the stored token and permission
        // values, and drops and recreates the person-info table.
        MainActivity.sActivity.finish();
        PersonInfoActivity.sActivity.finish();
        IntentUtil.startActivityFinish(activity, LoginActivity.class);
        shaPreUtils.remove(ShaPreField.TOKEN.name());
        shaPreUtils.remove(ShaPreField.PERMISS.name());
        Database.dropPersonInfo(activity);
        Database.createPersonInfo(activity);
    }
}
