/*
 * Shows the signed-in member's profile header (head image, name, mobile, department and a count)
 * above a grid and list of entries that open other screens, some only after a permission check.
 * onActivityCreated wires the views with initUI and fills them with bindData, and
 * setUserVisibleHint repeats that when the page becomes visible again. bindData and onResume both
 * call loadPersonInfoV2, which fetches member data through Retrofit using the uid and token kept
 * in shared preferences. loadPersonInfo is a second path: it reads the local personinfo table, or,
 * when the table is empty, runs PersonInfoAsyncTask to fetch a protobuf record, store it and
 * download the head picture into the same row.
 */
package com.miriria.repast.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.miriria.repast.R;
import com.miriria.repast.activity.DataStatisticsActivity;
import com.miriria.repast.activity.FanKuiActivity;
import com.miriria.repast.activity.FangKeDaiRenActivity;
import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.PersonInfoActivity;
import com.miriria.repast.activity.RepastRecordActivity;
import com.miriria.repast.activity.SetActivity;
import com.miriria.repast.activity.ThemeChangeActivity;
import com.miriria.repast.activity.VipReservationActivity;
import com.miriria.repast.adapter.MineGridAdapter;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.MemberInfoV2Bean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.model.MyListBean;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.HttpUtils;
import com.miriria.repast.net.ServerClient;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.BitmapUtils;
import com.miriria.repast.utils.ImageLoaderUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.MaskUtils;
import com.miriria.repast.utils.PermissionUtils;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DialogView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlankFragment4 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Stays true until onActivityCreated first runs, so setUserVisibleHint ignores calls made
     * before the view hierarchy is ready.
     */
    public boolean canExcute = true;
    /**
     * Makes the first visible call after creation take the one-time branch in setUserVisibleHint.
     */
    public boolean isFirstExcute = true;

    private List<MyListBean> list;
    private String[] MineTitle;
    private ImageView headView;
    private TextView nameView;
    private TextView mobileView;
    private TextView depView;
    private ImageView backgroud;
    private TextView count;
    /**
     * Set only by loadPersonInfo. PersonInfoAsyncTask and its download callback write through it,
     * so the task must be started from loadPersonInfo.
     */
    private SQLiteDatabase liteDatabase;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank_4, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPersonInfoV2();//加载个人信息
        // backgroud is assigned by initUI, which runs in onActivityCreated before onResume. Theme
        // values other than 1 or 2 leave the layout's own image in place.
        int theme = shaPreUtils.getInt(ShaPreField.THEME.name());
        switch (theme) {
            case 1:
                backgroud.setImageResource(R.drawable.my_bg_1);
                break;
            case 2:
                backgroud.setImageResource(R.drawable.my_bg_2);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flips the guard first so the setUserVisibleHint call below passes its early return.
        // getView() is non-null here because onCreateView has already run.
        if (canExcute) {
            canExcute = false;
            setUserVisibleHint(getUserVisibleHint());
        }
        initUI();
        bindData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also skipped while the view is destroyed: onActivityCreated rebuilds it when it is back.
        if (canExcute || getView() == null) {
            return;
        }
        // When the hint is true on the first allowed call, this block runs and then the block
        // below runs as well, so the views are wired and bound twice in that call.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false;
            initUI();
            bindData();
        }
        // Runs on every visible call after the guard, so each time the page is shown the grid and
        // adapter are rebuilt and member info is requested again.
        if (getUserVisibleHint()) {
            initUI();
            bindData();
        }
    }

    /**
     * Must run before bindData and before any network callback touches headView, nameView,
     * mobileView, depView or count. Those fields are null until this has been called.
     */
    private void initUI() {
        backgroud = (ImageView) getView().findViewById(R.id.backgroud);
        count = (TextView) getView().findViewById(R.id.count);
        ImageView login_out = (ImageView) getView().findViewById(R.id.login_out_id);
        login_out.setOnClickListener(this);
        LinearLayout person_info = (LinearLayout) getView().findViewById(R.id.person_info_id);
        person_info.setOnClickListener(this);
        headView = (ImageView) getView().findViewById(R.id.head_id);
        nameView = (TextView) getView().findViewById(R.id.name_id);
        mobileView = (TextView) getView().findViewById(R.id.mobile_id);
        depView = (TextView) getView().findViewById(R.id.dep_id);
        TextView repast_record = (TextView) getView().findViewById(R.id.repast_record_id);
        repast_record.setOnClickListener(this);
        TextView my_order = (TextView) getView().findViewById(R.id.my_order_id);
        my_order.setOnClickListener(this);
        listView = (ListView) getView().findViewById(R.id.list_view_id);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The permission keys "visitors" and "expertbook" gate their screens. When the check
        // fails, only a short toast is shown.
        switch (v.getId()) {
            case R.id.login_out_id:
                IntentUtil.startActivityFinish(getActivity(), SetActivity.class);
                break;
            case R.id.person_info_id:
                IntentUtil.startActivity(getActivity(), PersonInfoActivity.class);
                break;
            case R.id.repast_record_id://访客代人
                if (PermissionUtils.checkPermission(getActivity(), "visitors")) {
                    IntentUtil.startActivity(getActivity(), FangKeDaiRenActivity.class);
                } else {
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }
                break;
            case R.id.my_order_id:
                if (PermissionUtils.checkPermission(getActivity(), "expertbook")) {
                    IntentUtil.startActivity(getActivity(), VipReservationActivity.class);
                } else {
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }
                break;
        }
    }

    // 根据点击的名字 跳转页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also serves the grid set up in bindData, because both views register this fragment as
        // their item listener.
        MyListBean listItemBean = (MyListBean) parent.getItemAtPosition(position);
        String title = listItemBean.getTitle();
        // Dispatch is by the displayed title from R.array.mine_array, so renaming an entry there
        // silently disables its branch. Switching on a null title throws NullPointerException.
        switch (title) {
            case "就餐记录":
                IntentUtil.startActivity(getActivity(), RepastRecordActivity.class);
                break;
            case "食材管理":
                if (PermissionUtils.checkPermission(getActivity(),"foodmange")){
                    IntentUtil.startActivityUrl(getActivity(), "http://canteen.example/Dinner/Ingred/Type");
                }else {
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }

                break;
            case "我的反馈":
                IntentUtil.startActivity(getActivity(), FanKuiActivity.class);
                break;
            // This entry matches but performs no action.
            case "充值中心":

                break;
            case "数据统计"://tongji
                if (PermissionUtils.checkPermission(getActivity(),"tongji")){
                    IntentUtil.startActivity(getActivity(), DataStatisticsActivity.class);
                }else {
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }

                break;
            case "主题皮肤":
                IntentUtil.startActivity(getActivity(), ThemeChangeActivity.class);
                break;
        }
    }

    // 退出
    private void logout() {
        // Removes the token and permission entries. It then drops and recreates the personinfo
        // table, leaving it empty so that loadPersonInfo would take its network branch next time.
        IntentUtil.startActivityFinish(activity, LoginActivity.class);
        shaPreUtils.remove(ShaPreField.TOKEN.name());
        shaPreUtils.remove(ShaPreField.PERMISS.name());
        Database.dropPersonInfo(activity);
        Database.createPersonInfo(activity);
    }

    //绑定数据
    private void bindData() {
        // Pairs the first four strings of mine_array with the four icons by index. The array needs
        // at least four entries, or the loop throws ArrayIndexOutOfBoundsException.
        list = new ArrayList<>();
        MineTitle = getResources().getStringArray(R.array.mine_array);
        int[] iconIds = {R.drawable.meal1, R.drawable.meal3, R.drawable.meal5, R.drawable.meal6};
        for (int i = 0; i < iconIds.length; i++) {
            MyListBean list_bean = new MyListBean();
            list_bean.setTitle(MineTitle[i]);
            list_bean.setIco(iconIds[i]);
            list.add(list_bean);
        }
        // A new list and adapter are built on every call, so repeated calls replace the grid
        // contents instead of appending to them.
        GridView gridview = (GridView) getView().findViewById(R.id.grid_view_id1s);
        gridview.setOnItemClickListener(this);
        MineGridAdapter gridAdapter = new MineGridAdapter(getActivity(), list);
        gridview.setAdapter(gridAdapter);
        // Together with the call in onResume, a single show can send two member-info requests.
        loadPersonInfoV2();//加载个人信息
    }

    //新的访问接口 获取信息
    private void loadPersonInfoV2() {
        // The dialog is closed in both onResponse and onFailure, so every enqueued call ends with
        // it dismissed.
        showProgressDialog();
        TmApiService apiService = retrofit.create(TmApiService.class);
        Map<String, Object> params = new HashMap<>();
        // The uid is stored as an int and sent as "mid". The token goes under "Token".
        params.put("mid", shaPreUtils.getInt(ShaPreField.UID.name()));
        params.put("Token", shaPreUtils.getString(ShaPreField.TOKEN.name()));
        Call<MemberInfoV2Bean> call = apiService.MemberInfoV2(params);
        call.enqueue(new Callback<MemberInfoV2Bean>() {
            @Override
            public void onResponse(Call<MemberInfoV2Bean> call, Response<MemberInfoV2Bean> response) {
                closeProgressDialog();
                // Retrofit returns a null body for unsuccessful HTTP responses, so those end with
                // no message. Only a successful body without data shows the toast.
                MemberInfoV2Bean body = response.body();
                if (body != null) {
                    if (body.getData() != null) {
                        ImageLoaderUtil.displayImage(body.getData().getHeadPoto(), headView);
                        nameView.setText(body.getData().getRealName());
                        // Appending "" turns the value into a String, so the CharSequence form of
                        // setText is used instead of the resource-id form that an int would
                        // select.
                        mobileView.setText(body.getData().getMobile() + "");
                        count.setText(body.getData().getFreeCount() + "");
                        depView.setText(body.getData().getDepName());
                    } else {
                        ToastUtil.showShort(activity, "服务器异常");
                    }
                }
            }

            @Override
            public void onFailure(Call<MemberInfoV2Bean> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    public void loadPersonInfo() {
        liteDatabase = Database.getDatebase(activity);
        // Reads every row of personinfo. Each row overwrites the same views, so the last row
        // decides what is shown.
        Cursor cursor = liteDatabase.query("personinfo", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("headpic"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                // Gender, email, tel and post are read but their values are discarded.
                cursor.getString(cursor.getColumnIndex("gender"));
                cursor.getString(cursor.getColumnIndex("email"));
                cursor.getString(cursor.getColumnIndex("tel"));
                String depname = cursor.getString(cursor.getColumnIndex("depname"));
                cursor.getString(cursor.getColumnIndex("post"));

                nameView.setText(name);
                mobileView.setText(mobile);
                depView.setText(depname);
                if (blob != null) {
                    headView.setImageBitmap(MaskUtils.toRoundBitmap(BitmapUtils.getSmallBitmap(blob)));
                } else {
                    ImageLoaderUtil.displayDrawableImageCircle(R.drawable.head_ico, headView);
                }
            }
        } else {
            // uid and token come from the base class and are passed as strings. doInBackground
            // parses params[0] back to an int, so uid must be numeric.
            new PersonInfoAsyncTask().execute(uid + "", token);
        }
        cursor.close();
    }

    /**
     * Builds and posts the request off the main thread, then parses the reply and updates the
     * views and database in onPostExecute on the main thread.
     */
    class PersonInfoAsyncTask extends AsyncTask<String, Integer, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            int uid = Integer.parseInt(params[0]);
            String token = params[1];

            // The method name "MemberInfo" tells the endpoint which operation the uid and token
            // are meant for.
            ApiM.UToken.Builder builder = ApiM.UToken.newBuilder();
            builder.setUid(uid);
            builder.setToken(token);
            builder.setMethodName("MemberInfo");
            ApiM.UToken uToken = builder.build();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // Writes the message with a length prefix, while the reply in onPostExecute is
                // parsed as a whole message with parseFrom.
                uToken.writeDelimitedTo(outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null return is treated in onPostExecute as a failed request and shows the generic
            // app_error dialog.
            return HttpUtils.post(activity, outputStream.toByteArray(), subUrl + "Member");
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            if (bytes != null) {
                try {
                    ApiM.MemberInfoRes infoRes = ApiM.MemberInfoRes.parseFrom(bytes);
                    // An ID of 0 in the parsed reply is taken to mean the member does not exist,
                    // and nothing is stored.
                    if (infoRes.getID() == 0) {
                        DialogView.showDialog(activity, activity.getString(R.string.dialog_title), "没有此用户");
                    } else {
                        // The inserted row has no headpic. The download below fills that column
                        // later if it succeeds.
                        liteDatabase.execSQL("insert into personinfo(name, gender, mobile, email, tel, depname, post) values(?, ?, ?, ?, ?, ?, ?)",
                                new Object[]{infoRes.getName(), infoRes.getSex(), infoRes.getMobile(), infoRes.getEmail(), infoRes.getPhone(), infoRes.getDepName(), infoRes.getPost()});
                        nameView.setText(infoRes.getName());
                        mobileView.setText(infoRes.getMobile());
                        depView.setText(infoRes.getDepName());
                        if (!TextUtils.isEmpty(infoRes.getHeadPoto())) {
                            // The server returns a relative path for the head photo, so it is
                            // prefixed with the host before use. The image is shown at once from
                            // the URL while the file is also downloaded for local storage.
                            String url = "http://canteen.example" + infoRes.getHeadPoto();
                            ImageLoaderUtil.displayImageCircle(url, headView);
                            // 获取服务器上的文件
                            ServerClient.get(url, new FileAsyncHttpResponseHandler(activity) {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, File file) {
                                    // Only an HTTP 200 result stores the picture. Download
                                    // failures leave the row without headpic, so loadPersonInfo
                                    // later shows the default head icon.
                                    if (statusCode == HttpURLConnection.HTTP_OK) {
                                        Bitmap toRoundBitmap = MaskUtils.toRoundBitmap(BitmapUtils.getSmallBitmap(file.toString()));
                                        headView.setImageBitmap(toRoundBitmap);
                                        ContentValues values = new ContentValues();
                                        byte[] bytes = BitmapUtils.bitmapToByte(file.toString());
                                        values.put("headpic", bytes);
                                        // Writes the picture into the row whose id is 1, not into
                                        // the row inserted above by its own id.
                                        String whereClause = "id=?";
                                        String[] whereArgs = {"1"};
                                        liteDatabase.update("personinfo", values, whereClause, whereArgs);
                                    }
                                }
                            });
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // When the reply is not a valid MemberInfoRes, the raw bytes are decoded with
                    // the platform charset and shown as the dialog message.
                    DialogView.showDialog(activity, activity.getString(R.string.dialog_title), new String(bytes));
                }
            } else {
                DialogView.showDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.app_error));
            }
        }
    }

}
