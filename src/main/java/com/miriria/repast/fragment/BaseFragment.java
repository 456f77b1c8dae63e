package com.miriria.repast.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.dialog.ProgressDialog;
import com.miriria.repast.utils.RetrofitUtil;
import com.miriria.repast.utils.ShaPreUtils;

import retrofit2.Retrofit;

/**
 * Fragment基类
 * Every field is set in onAttach, the same way BaseActivity.loadConfig sets its own, so onCreate,
 * onActivityCreated and onResume of the subclasses can use them.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected ShaPreUtils shaPreUtils;
    protected Retrofit retrofit;
    protected int uid;
    protected String token;
    protected String username;
    protected String subUrl;
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Values are read once per attach. Later changes to the preferences are not seen until the
        // fragment attaches again.
        shaPreUtils = new ShaPreUtils(activity, "TMKQ_CONFIG");
        subUrl = "http://repast.example/api/";
        // An unset UID reads as -1, the same ShaPreUtils default that IBeaconConfigUtil checks
        // for.
        uid = shaPreUtils.getInt(ShaPreField.UID.name());
        token = shaPreUtils.getString(ShaPreField.TOKEN.name());
        // getString returns "" for a missing key, so username is never null.
        username = shaPreUtils.getString(ShaPreField.USER_NAME.name());
        retrofit = RetrofitUtil.newInstance().getRetrofit();
        // Created only here, so showProgressDialog and closeProgressDialog throw a
        // NullPointerException if called before onAttach.
        progressDialog = new ProgressDialog(activity);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void closeProgressDialog() {
        progressDialog.close();
    }
}
