/*
 * Runs the canteen home page: a check-in button, today's dishes in three grids, past check-in
 * records and scrolling notices. The page is built lazily. After onActivityCreated, each time it
 * becomes visible, setUserVisibleHint rebuilds the views in initUI and calls bindIndexData, which
 * loads the index data and asks the server whether the user has already checked in. Check-in works
 * in three ways: a manual tap, a QR scan matched against the configured beacon UUID, or a
 * background BluetoothService that this fragment starts with the beacon config. That service
 * reports back through broadcasts handled by Receiver. The fields for device count, RSSI and the
 * UUID list are shared by the config loaders, the scan result handler and the check-in status
 * query.
 */
package com.miriria.repast.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.finalteam.toolsfinal.DateUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.miriria.repast.R;
import com.miriria.repast.activity.FeedbackActivity;
import com.miriria.repast.activity.FoodGoodActivity;
import com.miriria.repast.activity.FoodsInfoActivity;
import com.miriria.repast.activity.LoginActivity;
import com.miriria.repast.activity.MipcaActivityCapture;
import com.miriria.repast.activity.TakeoutActivity;
import com.miriria.repast.adapter.IndexGridAdapter;
import com.miriria.repast.adapter.IndexGridAdapter1;
import com.miriria.repast.adapter.IndexGridAdapter2;
import com.miriria.repast.adapter.IndexRepastItemAdapter;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.DakaCheckBean;
import com.miriria.repast.bean.result.IBeaconConfigBean;
import com.miriria.repast.bean.result.IndexBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.model.PullErrorParser;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.txy.ApiMTxy;
import com.miriria.repast.service.BluetoothService;
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.DeviceInfoUtils;
import com.miriria.repast.utils.DrawableUtil;
import com.miriria.repast.utils.IBeaconConfigUtil;
import com.miriria.repast.utils.IBeaconUtil;
import com.miriria.repast.utils.ImeiUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.LogUtil;
import com.miriria.repast.utils.NetWorkCheckUtils;
import com.miriria.repast.utils.PermissionUtils;
import com.miriria.repast.utils.SoftVersionUtils;
import com.miriria.repast.utils.SpanUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.utils.VibratorUtil;
import com.miriria.repast.utils.WifiUtils;
import com.miriria.repast.view.AddPersonNumDialog;
import com.miriria.repast.view.CheckInView;
import com.miriria.repast.view.DialogView;
import com.miriria.repast.view.SettingDialog;
import com.miriria.repast.ys.CameraListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sytm.pulltorefresh.PullToRefreshBase;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for its own widgets, the people-count dialog, the check-in view,
 * pull-to-refresh and the dish grids. Every callback lands in this class and updates the same view
 * fields.
 */
public class BlankFragment1 extends BaseFragment implements View.OnClickListener, AddPersonNumDialog.AddPersonNumListener, CheckInView.CheckInListener, PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    private TextView shijian;
    private ImageView handdaka, handdaka1;
    private TextView tip;
    /**
     * Static, so it holds the Handler from the latest initUI call. Each rebuild of the page
     * replaces it, and messages sent to it act on the views of the current build.
     */
    public static Handler handler;

    private FragmentChange fragmentChange;
    private TextView class_tv_id1, class_tv_id2, class_tv_id3, class_tv_id4;
    private LinearLayout lin_top, newsContainerView;
    private RelativeLayout noLayout;
    private LinearLayout recordLayout;
    private SettingDialog settingDialog;
    private Receiver receiver;
    private List<IndexBean.DataBean.DaKaLogListBean> daKaLogListBeanList;
    private BluetoothService myService;

    /**
     * onAttach requires the host activity to implement this. A tap on the view with id cook_id
     * calls it to switch the host to another fragment.
     */
    public interface FragmentChange {
        public void onChangeFragment();
    }


    private boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the broadcast receiver once per fragment instance. onDestroy unregisters it,
        // so the two calls must stay paired.
        loadConfig();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentChange fails right away at attach time, rather
        // than later when the switch is tapped.
        if (context instanceof FragmentChange) {
            fragmentChange = (FragmentChange) context;
        } else {
            throw new RuntimeException("fragment change is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_blank_1, container, false);
    }

    /**
     * Holds the single TextView id that bindNews fills inside each inflated notice layout.
     */
    private int[] newsIds = new int[]{
            R.id.news_tv_id1
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can run before the view exists, and it returns early while canExcute
        // is true. Clearing canExcute here and replaying the current hint makes the first visible
        // pass happen once the view is ready.
        if (canExcute) {
            canExcute = false;
            setUserVisibleHint(getUserVisibleHint());
        }
    }

    /**
     * canExcute blocks setUserVisibleHint until onActivityCreated has run. isFirstExcute marks the
     * first visible call.
     */
    public boolean canExcute = true;
    public boolean isFirstExcute = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returns early while the view hierarchy is not yet built, since initUI calls
        // getView().findViewById.
        if (canExcute) {
            return;
        }
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false;
            initUI();

        }
        // Each time the page becomes visible, the views, lists and adapters are rebuilt and the
        // index data and check-in status are requested again.
        if (getUserVisibleHint()) {
            initUI();
            bindIndexData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static flag that a tap on the check-in button sets to true.
        IBeaconUtil.flags = false;
    }

    /**
     * Called back by CheckInView, and puts the page back into manual mode. Theme 1 shows btn1 and
     * theme 2 shows btn2, each with the tap-to-check-in prompt. Any other theme value leaves the
     * views as they are.
     */
    @Override
    public void onCheckIn(View view) {
        checkInView.setVisibility(View.GONE);
        int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
        switch (itheme) {
            case 1:
                checkInView.setVisibility(View.GONE);
                handdaka.setVisibility(View.VISIBLE);
                handdaka.setImageResource(R.drawable.btn1);

                handdaka1.setVisibility(View.GONE);
                tip.setText("请点击按钮打卡");
                break;
            case 2:
                checkInView.setVisibility(View.GONE);
                handdaka.setVisibility(View.VISIBLE);
                handdaka.setImageResource(R.drawable.btn2);

                handdaka1.setVisibility(View.GONE);
                tip.setText("请点击按钮打卡");
                break;
            default:
                break;
        }
    }

    /**
     * Registers for Bluetooth state changes, connectivity changes and four app-specific actions
     * sent by the scanning side. The Bluetooth prompt dialog is created here once and later shown
     * or closed by loadIBeaconConfig and Receiver.
     */
    private void loadConfig() {
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.miriria.repast.Start_Scan_Action");
        intentFilter.addAction("com.miriria.repast.Stop_Scan_Action");
        intentFilter.addAction("com.miriria.repast.Check_In_Success_Action");
        intentFilter.addAction("com.miriria.repast.Check_In_Fail_Action");
        getActivity().registerReceiver(receiver, intentFilter);
        // Used by loadIBeaconConfig and newLoadIBeaconConfig to read whether Bluetooth is enabled.
        iBeaconUtil = new IBeaconUtil(getActivity());
        String title = "提示";
        String msg = "请打开蓝牙";
        settingDialog = new SettingDialog(getActivity(), title, msg);
        // Uses setting type 2, unlike the network prompt in bindIndexData, which uses type 1.
        settingDialog.setSettingType(2);
    }

    /**
     * 初始化界面
     */
    private void initUI() {

        // Message 10012 only re-queries the check-in status. Message 10013 first resets the page
        // to the manual button for the current theme and then re-queries.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10012) {
                    getDaKaCheckV2();
                }
                if (msg.what == 10013) {

                    checkInView.setVisibility(View.GONE);
                    int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());

                    switch (itheme) {
                        case 1:
                            checkInView.setVisibility(View.GONE);
                            handdaka.setVisibility(View.VISIBLE);
                            handdaka.setImageResource(R.drawable.btn1);

                            handdaka1.setVisibility(View.GONE);
                            tip.setText("请点击按钮打卡");
                            break;
                        case 2:
                            checkInView.setVisibility(View.GONE);
                            handdaka.setVisibility(View.VISIBLE);
                            handdaka.setImageResource(R.drawable.btn2);

                            handdaka1.setVisibility(View.GONE);
                            tip.setText("请点击按钮打卡");
                            break;
                        default:
                            break;
                    }
                    getDaKaCheckV2();
                }


            }
        };
        // Requires the fragment view to exist. setUserVisibleHint reaches this method only after
        // onActivityCreated.
        shijian = (TextView) getView().findViewById(R.id.shijian);
        handdaka = (ImageView) getView().findViewById(R.id.handdaka);
        handdaka.setOnClickListener(this);

        handdaka1 = (ImageView) getView().findViewById(R.id.handdaka1);


        tip = (TextView) getView().findViewById(R.id.tip);


        shaPreUtils.getString(ShaPreField.TOKEN.name());


        class_tv_id1 = (TextView) getView().findViewById(R.id.class_tv_id1);
        class_tv_id1.setOnClickListener(this);
        class_tv_id3 = (TextView) getView().findViewById(R.id.class_tv_id3);
        class_tv_id3.setOnClickListener(this);
        class_tv_id4 = (TextView) getView().findViewById(R.id.class_tv_id4);
        class_tv_id4.setOnClickListener(this);
        lin_top = (LinearLayout) getView().findViewById(R.id.lin_top);
        ImageView scanIv = (ImageView) getView().findViewById(R.id.main_scan_id);
        scanIv.setOnClickListener(this);
        TextView titleTv = (TextView) getView().findViewById(R.id.main_title_id);
        titleTv.setText("欢迎光临职工餐厅");
        ImageView addPlusIv = (ImageView) getView().findViewById(R.id.main_add_id);
        addPlusIv.setOnClickListener(this);
        checkInView = (CheckInView) getView().findViewById(R.id.check_in_view);
        checkInView.setListener(this);


        class_tv_id2 = (TextView) getView().findViewById(R.id.class_tv_id2);
        class_tv_id2.setOnClickListener(this);
        //空布局
        noLayout = (RelativeLayout) getView().findViewById(R.id.no_record_layout_id);
        //数据记录布局
        recordLayout = (LinearLayout) getView().findViewById(R.id.record_layout_id);
        //列表
        GridView gridView = (GridView) getView().findViewById(R.id.grid_view_id);
        gridView.setOnItemClickListener(this);
        // Fresh lists and adapters on each call mean that indexBeanCallback, which appends with
        // addAll, starts from empty lists after every rebuild.
        menuBeanList = new ArrayList<>();
        beanList = new ArrayList<>();
        indexGridAdapter = new IndexGridAdapter(getActivity(), beanList);
        gridView.setAdapter(indexGridAdapter);

        //列表1
        GridView gridView1 = (GridView) getView().findViewById(R.id.grid_view_id1);
        gridView1.setOnItemClickListener(this);

        beanList1 = new ArrayList<>();
        indexGridAdapter1 = new IndexGridAdapter1(getActivity(), beanList1);
        gridView1.setAdapter(indexGridAdapter1);


        //列表2
        GridView gridView2 = (GridView) getView().findViewById(R.id.grid_view_id2);
        gridView2.setOnItemClickListener(this);
        beanList2 = new ArrayList<>();
        indexGridAdapter2 = new IndexGridAdapter2(getActivity(), beanList2);
        gridView2.setAdapter(indexGridAdapter2);


        //新闻的布局
        newsContainerView = (LinearLayout) getView().findViewById(R.id.news_container_view_id);
        //初始化数据
        String[] names = getResources().getStringArray(R.array.index_title);
        // Pairs by index with the names from R.array.index_title. The loop below reads icos[i] for
        // each name, so that array must not have more than four entries.
        int[] icos = new int[]{
                R.drawable.icon1,
                R.drawable.icon2,
                R.drawable.icon3,
                R.drawable.icon4
        };
        for (int i = 0; i < names.length; i++) {
            IndexGridAdapter.MenuBean menuBean = new IndexGridAdapter.MenuBean();
            menuBean.setName(names[i]);
            menuBean.setIco(icos[i]);
            menuBeanList.add(menuBean);
        }

        //滚轮字幕
        viewFlipper = (ViewFlipper) getView().findViewById(R.id.view_flipper_id);
        // Refreshes the grids so they show the empty lists just attached. The dish data arrives
        // later in indexBeanCallback.
        indexGridAdapter.notifyDataSetChanged();
        indexGridAdapter1.notifyDataSetChanged();
        indexGridAdapter2.notifyDataSetChanged();
        // Theme 2 and theme 1 each pick their own header background, their own top icons for the
        // four shortcut tabs and their own button image. Any other value leaves the layout
        // defaults.
        int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
        switch (itheme) {
            case 2:
                lin_top.setBackgroundResource(R.drawable.bgss);
                Drawable drawable = DrawableUtil.getDrawable(activity, R.drawable.index1icons);
                Drawable drawable1 = DrawableUtil.getDrawable(activity, R.drawable.index3icons);
                Drawable drawable2 = DrawableUtil.getDrawable(activity, R.drawable.index2icons);
                Drawable drawable3 = DrawableUtil.getDrawable(activity, R.drawable.indexicons);

                class_tv_id1.setCompoundDrawables(null, drawable, null, null);
                class_tv_id2.setCompoundDrawables(null, drawable1, null, null);
                class_tv_id3.setCompoundDrawables(null, drawable2, null, null);
                class_tv_id4.setCompoundDrawables(null, drawable3, null, null);
                //设置的设备个数
                iBeaconDeviceCount = new IBeaconConfigUtil(shaPreUtils).getiBeaconDeviceCount();
                // The configured beacon count chooses the mode. A count of exactly 1 shows the
                // manual button. A count of 2 or more hides it and shows the automatic check-in
                // view. A count of 0 or less changes nothing.
                if (iBeaconDeviceCount > 0 && iBeaconDeviceCount < 2) {
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn2);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                } else if (iBeaconDeviceCount >= 2) {
                    checkInView.setVisibility(View.VISIBLE);
                    handdaka.setVisibility(View.GONE);
                    handdaka1.setVisibility(View.GONE);
                    tip.setText("正在自动打卡");
                }
                break;
            case 1:
                lin_top.setBackgroundResource(R.drawable.bgs);
                Drawable drawable4 = DrawableUtil.getDrawable(activity, R.drawable.index4icon);
                Drawable drawable5 = DrawableUtil.getDrawable(activity, R.drawable.index3icon);
                Drawable drawable6 = DrawableUtil.getDrawable(activity, R.drawable.index2icon);
                Drawable drawable7 = DrawableUtil.getDrawable(activity, R.drawable.indexicon);

                class_tv_id1.setCompoundDrawables(null, drawable4, null, null);
                class_tv_id2.setCompoundDrawables(null, drawable5, null, null);
                class_tv_id3.setCompoundDrawables(null, drawable6, null, null);
                class_tv_id4.setCompoundDrawables(null, drawable7, null, null);
                //设置的设备个数
                iBeaconDeviceCount = new IBeaconConfigUtil(shaPreUtils).getiBeaconDeviceCount();
                // Same rule as in theme 2, with btn1 in place of btn2.
                if (iBeaconDeviceCount > 0 && iBeaconDeviceCount < 2) {
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka1.setVisibility(View.GONE);
                    handdaka.setImageResource(R.drawable.btn1);
                    tip.setText("请点击按钮打卡");
                } else if (iBeaconDeviceCount >= 2) {
                    checkInView.setVisibility(View.VISIBLE);
                    handdaka1.setVisibility(View.GONE);
                    handdaka.setVisibility(View.GONE);
                    tip.setText("正在自动打卡");
                }
                break;
            default:
                break;

        }


    }

    private IndexRepastItemAdapter newRepastItemAdapter;

    private List<IndexGridAdapter.MenuBean> menuBeanList;

    private List<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> beanList;
    private List<IndexBean.DataBean.TodayFoodListBean.SuCaiBean> beanList1;
    private List<IndexBean.DataBean.TodayFoodListBean.QiTaBean> beanList2;
    private IndexGridAdapter indexGridAdapter;
    private IndexGridAdapter1 indexGridAdapter1;
    private IndexGridAdapter2 indexGridAdapter2;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each grid is backed by its own list, so the parent id picks the list that position
        // indexes into. The food id is passed to the detail screen under the key "id".
        switch (parent.getId()) {
            case R.id.grid_view_id:
                Bundle bundle = new Bundle();
                bundle.putInt("id", beanList.get(position).getFoodId());
                IntentUtil.startActivityByData(activity, FoodsInfoActivity.class, bundle);
                break;
            case R.id.grid_view_id1:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("id", beanList1.get(position).getFoodId());
                IntentUtil.startActivityByData(activity, FoodsInfoActivity.class, bundle1);
                break;
            case R.id.grid_view_id2:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id", beanList2.get(position).getFoodId());
                IntentUtil.startActivityByData(activity, FoodsInfoActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        bindIndexData();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks open their screens. The camera list and the recipe page open only when
        // PermissionUtils grants the named permission; otherwise a no-permission toast is shown.
        switch (v.getId()) {
            case R.id.class_tv_id1:
                IntentUtil.startActivity(activity, TakeoutActivity.class);
                break;
            case R.id.class_tv_id2:

                IntentUtil.startActivity(activity, FeedbackActivity.class);
                break;
            case R.id.class_tv_id3:
                boolean camera = PermissionUtils.checkPermission(getActivity(), "camera");
                if (camera) {
                    IntentUtil.startActivity(getActivity(), CameraListActivity.class);
                } else {

                    ToastUtil.showShort(getActivity(), "暂无权限");
                }
                break;
            case R.id.class_tv_id4:
                IntentUtil.startActivity(activity, FoodGoodActivity.class);
                break;
            case R.id.manage_id:
                //食谱管理
                boolean foodmange = PermissionUtils.checkPermission(getActivity(), "foodmange");
                if (foodmange) {
                    IntentUtil.startActivityUrl(getActivity(), "http://canteen.example/Dinner/Ingred/Type");
                } else {
                    ToastUtil.showShort(getActivity(), "暂无权限");
                }
                break;
            case R.id.cook_id:
                //切换到第二个fragment
                if (null != fragmentChange) {
                    fragmentChange.onChangeFragment();
                }
                break;
            case R.id.main_scan_id:
                saoYiSao();
                break;
            case R.id.main_add_id:
                // The dialog reports the entered number through getNum, which stores it and then
                // starts the scan.
                AddPersonNumDialog dialog = new AddPersonNumDialog(getActivity());
                dialog.setListener(this);
                dialog.show();
                break;
            case R.id.handdaka:
                // Manual check-in: swaps the button for the animated check-in view, sets the
                // static IBeaconUtil flag to true and BluetoothService.flag to false, then loads
                // the beacon config. onResume sets the IBeaconUtil flag back to false.
                handdaka.setVisibility(View.GONE);
                checkInView.setVisibility(View.VISIBLE);
                checkInView.start();
                checkInView.stopstart();
                IBeaconUtil.flags = true;
                BluetoothService.flag = false;
                tip.setText("正在打卡");
                // Both calls run in turn. With a count of 2 or more, loadIBeaconConfig also calls
                // newLoadIBeaconConfig itself.
                loadIBeaconConfig();
                newLoadIBeaconConfig();
                break;
        }
    }

    /**
     * Starts the ZXing scanner with the app's own capture activity. forSupportFragment sends the
     * result to this fragment's onActivityResult, not to the host's.
     */
    private void saoYiSao() {
        IntentIntegrator.forSupportFragment(this)
                .setCaptureActivity(MipcaActivityCapture.class)
                .setPrompt("请将二维码置于取景框内")
                .setOrientationLocked(false)
                .initiateScan();
        // Sent right after the scanner is launched, without waiting for the scan result.
        showQRCode();
    }

    /**
     * Posts a protobuf "ShowCode" request through AsyncUtils and reports the outcome in onPost. A
     * null result shows the app_error string. A reply that is not a valid ARes is shown as raw
     * text. An err of 0 gives a debug toast for success, and any other err a debug toast for
     * failure.
     */
    private void showQRCode() {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] result) {
                if (result != null) {
                    try {
                        ApiM.ARes res = ApiM.ARes.parseFrom(result);
                        int err = res.getErr();
                        if (err == 0) {
                            ToastUtil.debugShow(activity, "显示二维码成功");
                        } else {
                            ToastUtil.debugShow(activity, "显示二维码失败");
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDakaTips(activity, new String(result));
                    }
                } else {
                    DialogView.showDakaTips(activity, getString(R.string.app_error));
                }
            }
        };
        // The token carries the uid, the session token and the method name. The same name is
        // appended to subUrl to form the endpoint.
        ApiM.UToken.Builder tokenBuilder = ApiM.UToken.newBuilder();
        tokenBuilder.setUid(uid);
        tokenBuilder.setToken(this.token);
        tokenBuilder.setMethodName("ShowCode");

        ApiM.AReq.Builder req = ApiM.AReq.newBuilder();
        req.setUToken(tokenBuilder);
        ApiM.AReq aReq = req.build();

        String url = subUrl + "ShowCode";
        new AsyncUtils(getActivity(), callback, url, aReq.toByteArray()).execute();
    }

    /**
     * Set from the people-count dialog. stDaKa sends "1" when it is null or empty.
     */
    private String peopleNum;

    /**
     * Stores the count before scanning, so stDaKa can read it when the scan result arrives.
     */
    @Override
    public void getNum(String num) {
        peopleNum = num;
        saoYiSao();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns null for request codes that the scanner did not start, so results from other
        // activities fall through with no action.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            //处理扫描结果（在界面上显示）
            if (scanResult.getContents() == null) {
                String title = "提示";
                String msg = "扫描失败，请重试";
                DialogView.showDialog(getActivity(), title, msg);
            } else {
                String code = scanResult.getContents();
                // iBeaconList is filled only by the config callbacks. Until a config reply with a
                // UUID has arrived, every scan gets the failed-to-get-mode prompt.
                if (iBeaconList != null && iBeaconList.size() > 0) {
                    if (isExistUuid(code, iBeaconList)) {
                        // The Wi-Fi BSSID goes with the check-in. It stays "-1" when Wi-Fi is
                        // disabled.
                        WifiUtils wifiUtils = new WifiUtils(getActivity());
                        String bssid = "-1";
                        if (wifiUtils.wifiEnabled()) {
                            bssid = wifiUtils.getBSSID();
                        }
                        stDaKa(bssid);
                    } else {
                        String title = "提示";
                        String msg = "请扫描有效的二维码";
                        DialogView.showDialog(getActivity(), title, msg);
                    }
                } else {
                    String title = "提示";
                    String msg = "获取模式失败";
                    DialogView.showDialog(getActivity(), title, msg);
                }
            }
        }
    }

    /**
     * Linear, case-insensitive match of the scanned text against each configured UUID. For
     * example, "ab12" matches "AB12". An empty list gives false.
     */
    private boolean isExistUuid(String code, List<String> iBeaconList) {
        for (String uuid : iBeaconList) {
            if (code.equalsIgnoreCase(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passed to every tip and error dialog below. Its callback does nothing, so closing a dialog
     * has no further effect.
     */
    DialogView.CallBack dialogCallback = new DialogView.CallBack() {
        @Override
        public void callBack() {

        }
    };
    /**
     * Shared config state. It is written by loadIBeaconConfig, bindIndexData, initUI and the two
     * config callbacks, and read by the status query, the scan handler and the service start.
     */
    private IBeaconUtil iBeaconUtil;
    private int iBeaconDeviceCount;
    private int iBeaconRssi;
    private List<String> iBeaconList;

    /**
     * Chooses the check-in mode from the stored device count, then checks Bluetooth. A count of
     * exactly 1 resets to the manual button. A count of 2 or more requests the server config,
     * which starts the scanning service. Bluetooth being off shows the prompt and resets to the
     * manual button whatever the count.
     */
    private void loadIBeaconConfig() {

        // In debug mode the RSSI also comes from local preferences. Outside debug it keeps its
        // last value until a config reply sets it.
        boolean isDebug = shaPreUtils.getBoolean(ShaPreField.DEBUG.name());
        if (isDebug) {
            IBeaconConfigUtil iBeaconConfigUtil = new IBeaconConfigUtil(shaPreUtils);
            iBeaconDeviceCount = iBeaconConfigUtil.getiBeaconDeviceCount();
            iBeaconRssi = iBeaconConfigUtil.getiBeaconRssi();
        }
        // The count is read from preferences again after the debug branch, so the count used below
        // always comes from IBeaconConfigUtil.
        iBeaconDeviceCount = new IBeaconConfigUtil(shaPreUtils).getiBeaconDeviceCount();
        if (iBeaconDeviceCount > 0 && iBeaconDeviceCount < 2) {
            int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
            switch (itheme) {
                case 1:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn1);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                case 2:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn2);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                default:
                    break;
            }
        } else if (iBeaconDeviceCount >= 2) {
            newLoadIBeaconConfig();
        }
        // Runs after the count branch, so with Bluetooth off the prompt shows even after a config
        // request has been sent.
        if (!iBeaconUtil.isBluetoothEnable()) {
            settingDialog.show();
            int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
            switch (itheme) {
                case 1:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn1);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                case 2:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn2);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The protobuf form of the beacon config request. Device type, model, CPU and OS version go to
     * subUrl + "IBeacon". On err 0 with a non-empty UUID, it starts BluetoothService with that
     * UUID, the device count and the RSSI.
     */
    @Deprecated
    private void getIBCConfig() {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] result) {
                if (result != null) {
                    try {
                        ApiMTxy.IBCRes res = ApiMTxy.IBCRes.parseFrom(result);
                        ApiM.ARes aRes = res.getARes();
                        int err = aRes.getErr();
                        switch (err) {
                            case 0:
                                String UUID = res.getIBCUUID();
                                // An empty UUID means no beacon is configured on the server, so no
                                // service is started and an error tip is shown.
                                if (TextUtils.isEmpty(UUID)) {
                                    DialogView.showDakaTipsError(activity, "请在服务器上配置iBeacon设备", dialogCallback);
                                } else {
                                    iBeaconList = new ArrayList<>();
                                    boolean isDebug = shaPreUtils.getBoolean(ShaPreField.DEBUG.name());
                                    // In debug mode the locally configured count and RSSI win over
                                    // the server values. Outside debug the server values overwrite
                                    // them.
                                    if (!isDebug) {
                                        iBeaconDeviceCount = res.getIBCNum();
                                        iBeaconRssi = res.getIBCRssi();
                                    }
                                    iBeaconList.add(UUID);
                                    Intent intent = new Intent(activity, BluetoothService.class);
                                    intent.putExtra("iBeaconRssi", iBeaconRssi);
                                    intent.putExtra("iBeaconDeviceCount", iBeaconDeviceCount);
                                    intent.putExtra("iBeaconList", (Serializable) iBeaconList);
                                    // Android O and later require startForegroundService for a
                                    // service started while the app may be in the background.
                                    // Older versions use startService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        getActivity().startForegroundService(intent);
                                    } else {
                                        getActivity().startService(intent);
                                    }
                                }
                                break;
                            // Err 1 shows the server message as is. Other codes fall back to
                            // PullErrorParser when the server sends no message.
                            case 1:
                                DialogView.showDakaTipsError(activity, aRes.getMsg(), dialogCallback);
                                break;
                            default:
                                String msg = aRes.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = PullErrorParser.getErrMsg(activity, err);
                                }
                                DialogView.showDakaTipsError(activity, msg, dialogCallback);
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDakaTipsError(activity, new String(result), dialogCallback);
                    }
                } else {
                    DialogView.showDakaTipsError(activity, getString(R.string.app_error), dialogCallback);
                }
            }
        };
        ApiM.UToken.Builder tokenBuilder = ApiM.UToken.newBuilder();
        tokenBuilder.setUid(uid);
        tokenBuilder.setToken(token);


        ApiMTxy.IBCReq.Builder builder = ApiMTxy.IBCReq.newBuilder();
        builder.setUToken(tokenBuilder);
        builder.setDeviceType(1);
        builder.setDeviceModel(DeviceInfoUtils.getDeviceModel());
        builder.setCPUModel(DeviceInfoUtils.getCpuModel());
        builder.setOSVersion(DeviceInfoUtils.getOsVersion());
        ApiMTxy.IBCReq req = builder.build();
        String url = subUrl + "IBeacon";
        new AsyncUtils(getActivity(), callback, url, req.toByteArray()).execute();
    }

    /**
     * Sends the check-in request after a matched QR scan and reports the result. An err of 0 marks
     * the view finished, shows the current date and time and vibrates. Err 1 shows the server
     * message. Other codes show a message, with a login redirect for 54002.
     */
    private void stDaKa(String bssid) {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] result) {
                if (result != null) {
                    try {
                        ApiM.ARes res = ApiM.ARes.parseFrom(result);
                        int err = res.getErr();
                        switch (err) {
                            case 0:
                                // Swaps the check-in view image to the finished icon before the
                                // success dialog is shown.
                                checkInView.setSrc(R.drawable.check_in_new_finish);
                                String dateTime = DateTimeUtil.getDateTime("yyyy年MM月dd日\nHH:mm:ss");
                                String title = "就餐签到成功";
                                DialogView.showDakaTips(activity, title, dateTime, dialogCallback);
                                VibratorUtil vibratorUtil = new VibratorUtil(activity);
                                vibratorUtil.vibrate(900);
                                break;
                            case 1:
                                DialogView.showDakaTipsError(activity, res.getMsg(), dialogCallback);
                                break;
                            default:
                                // The BSSID is appended only to a locally derived message that
                                // mentions WIFI. A non-empty server message is shown unchanged.
                                String msg = res.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = PullErrorParser.getErrMsg(activity, err);
                                    if (msg.contains("WIFI")) {
                                        msg += "\n当前连接的Wifi Mac为" + bssid;
                                    }
                                }
                                // Session expired: the dialog leads to the login screen and the
                                // stored token is removed, so later requests do not reuse it.
                                if (err == 54002) {
                                    //登录失效，跳转登录
                                    Intent toLogin = new Intent(activity, LoginActivity.class);
                                    DialogView.showDakaTipsError(activity, msg, toLogin, dialogCallback);
                                    shaPreUtils.remove(ShaPreField.TOKEN.name());
                                } else {
                                    DialogView.showDakaTipsError(activity, msg, dialogCallback);
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDakaTipsError(activity, new String(result), dialogCallback);
                    }
                } else {
                    DialogView.showDakaTipsError(activity, getString(R.string.app_error), dialogCallback);
                }
            }
        };
        ApiM.UToken.Builder tokenBuilder = ApiM.UToken.newBuilder();
        tokenBuilder.setUid(uid);
        tokenBuilder.setToken(token);
        ApiMTxy.STDaKaReq.Builder builder = ApiMTxy.STDaKaReq.newBuilder();
        builder.setUToken(tokenBuilder);
        // Coordinates are sent as 0. This path relies on the QR code and Wi-Fi rather than a
        // location.
        builder.setLng(0.0000);
        builder.setLat(0.0000);
        // An empty BSSID is sent as "-1", the same marker onActivityResult uses when Wi-Fi is off.
        if (TextUtils.isEmpty(bssid)) {
            builder.setWifimac("-1");
        } else {
            builder.setWifimac(bssid);
        }

        // The type comes from the DAKA_SWITCH preference: 1 when it is on, 0 otherwise. The
        // check-in type is fixed at 2.
        builder.setType(shaPreUtils.getBoolean(ShaPreField.DAKA_SWITCH.name()) ? 1 : 0);
        builder.setDakatype(2);
        builder.setPeopleNum(TextUtils.isEmpty(peopleNum) ? "1" : this.peopleNum);

        ApiMTxy.STDaKaReq req = builder.build();
        String url = subUrl + "DaKa";
        new AsyncUtils(getActivity(), callback, url, req.toByteArray()).execute();
    }

    /**
     * Assigned in initUI. Receiver and the status callbacks use it, so it is non-null only after
     * the first visible pass.
     */
    private CheckInView checkInView;


    private void bindIndexData() {
        // Closed by the index callback (or the config callback), or at once when there is no
        // network and the request is skipped.
        showProgressDialog();
        flag = true;
        getDaKaCheckV2();
        // Only a stored count of 2 or more triggers the config flow here. A count of 1 relies on
        // the user tapping the button.
        iBeaconDeviceCount = new IBeaconConfigUtil(shaPreUtils).getiBeaconDeviceCount();
        if (iBeaconDeviceCount >= 2) {
            loadIBeaconConfig();
        }
        boolean hasNetwork = NetWorkCheckUtils.hasNetworkConnection(getActivity());

        // The index request carries uid and token and is answered in indexBeanCallback on the
        // Retrofit callback.
        if (hasNetwork) {
            TmApiService apiService = retrofit.create(TmApiService.class);
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            apiService.getIndexData(params).enqueue(indexBeanCallback);
        } else {
            // With no network the index request is skipped: the progress dialog closes, the
            // network settings prompt (type 1) opens and the page drops to the manual button.
            closeProgressDialog();
            String title = "提示";
            String msg = "请打开网络连接";
            SettingDialog dialog = new SettingDialog(getActivity(), title, msg);
            dialog.setSettingType(1);
            dialog.show();
            int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
            switch (itheme) {
                case 1:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn1);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                case 2:
                    checkInView.setVisibility(View.GONE);
                    handdaka.setVisibility(View.VISIBLE);
                    handdaka.setImageResource(R.drawable.btn2);

                    handdaka1.setVisibility(View.GONE);
                    tip.setText("请点击按钮打卡");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the record list from scratch, one row per log entry, so repeated loads do not stack
     * rows.
     */
    private void addDataToScroll(List<IndexBean.DataBean.DaKaLogListBean> daKaLogListBeanList) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        recordLayout.removeAllViews();
        for (IndexBean.DataBean.DaKaLogListBean bean : daKaLogListBeanList) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.index_new_repast_item, recordLayout, false);

            TextView dateTv = (TextView) view.findViewById(R.id.date_id);
            TextView timeTv = (TextView) view.findViewById(R.id.time_id);
            // Each date must contain at least one "/", or split[1] throws. For a value "A/B" the
            // label reads B, then 月, a line break and A.
            String[] split = bean.getDate().split("\\/");
            dateTv.setText(SpanUtil.dataSpan(String.format("%s月\n%s", split[1], split[0])));
            timeTv.setText(bean.getTimeName());
            recordLayout.addView(view);
        }
    }

    /**
     * Posts device and app details to the Retrofit beacon config endpoint. Mid repeats the uid,
     * Mobile carries the login name, NetworkType is "Wifi" only when the active connection is
     * Wi-Fi, and BluetoothState is 1 or 0. The progress dialog opened here is closed in
     * configBeanCallback.
     */
    private void newLoadIBeaconConfig() {
        showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("Mid", uid);
        params.put("RealName", "");
        params.put("Mobile", username);
        params.put("IMEI", ImeiUtil.getImei(getActivity()));
        params.put("DeviceType", 1);
        params.put("DeviceModel", DeviceInfoUtils.getDeviceModel());
        params.put("OSVersion", DeviceInfoUtils.getOsVersion());
        params.put("CPUModel", DeviceInfoUtils.getCpuInfo());
        params.put("BluetoothDevice", "");
        params.put("Remark", DeviceInfoUtils.getDeviceModel() + "设备采集的信息");
        params.put("NetworkType", NetWorkCheckUtils.getNetworkConnectionType(getActivity()) == ConnectivityManager.TYPE_WIFI ? "Wifi" : "Mobile");
        params.put("PingVal", "");
        params.put("BluetoothState", iBeaconUtil.isBluetoothEnable() ? 1 : 0);
        params.put("AppVersion", SoftVersionUtils.getVersionName(getActivity()));
        TmApiService apiService = retrofit.create(TmApiService.class);
        apiService.getIBeaconConfig(params).enqueue(configBeanCallback);
    }

    /**
     * Handles the config reply. A null body does nothing. An error flag shows the server message.
     * A present data block with a UUID replaces iBeaconList with that single UUID, takes the
     * server count and RSSI and starts BluetoothService. Unlike getIBCConfig, the server values
     * are used even in debug mode.
     */
    retrofit2.Callback<IBeaconConfigBean> configBeanCallback = new retrofit2.Callback<IBeaconConfigBean>() {
        @Override
        public void onResponse(Call<IBeaconConfigBean> call, Response<IBeaconConfigBean> response) {
            closeProgressDialog();
            IBeaconConfigBean configBean = response.body();
            if (configBean != null) {
                if (!configBean.isIsError()) {
                    IBeaconConfigBean.DataBean data = configBean.getData();
                    if (data != null) {
                        String UUID = data.getIBCUUID();
                        // An empty UUID means no beacon is configured on the server. An error tip
                        // is shown and no service starts.
                        if (TextUtils.isEmpty(UUID)) {
                            DialogView.showDakaTipsError(activity, "请在服务器上配置iBeacon设备", dialogCallback);
                        } else {
                            iBeaconList = new ArrayList<>();
                            iBeaconDeviceCount = data.getIBCNum();
                            iBeaconRssi = data.getIBCRssi();
                            iBeaconList.add(UUID);
                            Intent intent = new Intent(activity, BluetoothService.class);
                            intent.putExtra("iBeaconRssi", iBeaconRssi);
                            intent.putExtra("iBeaconDeviceCount", iBeaconDeviceCount);
                            intent.putExtra("iBeaconList", (Serializable) iBeaconList);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Foreground start is required on Android O and later. Older
                                // versions use startService.
                                activity.startForegroundService(intent);
                            } else {
                                activity.startService(intent);
                            }
                        }
                    }
                } else {
                    DialogView.showDialog(getActivity(), "提示", configBean.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<IBeaconConfigBean> call, Throwable t) {
            // Any transport failure closes the progress dialog and shows a generic network error
            // prompt.
            closeProgressDialog();
            DialogView.showDialog(getActivity(), "提示", "网络请求异常了");
        }
    };

    /**
     * 绑定新闻
     *
     * @param inflater    inflate
     * @param gongGaoList 新闻list
     */
    private void bindNews(LayoutInflater inflater, List<IndexBean.DataBean.GongGaoListBean> gongGaoList) {
        // The container is made visible even for an empty list, which leaves the flipper empty.
        // The list must not be null.
        newsContainerView.setVisibility(View.VISIBLE);
        viewFlipper.removeAllViews();
        // Each notice gets its own inflated layout, so the ViewFlipper rotates through one child
        // per notice.
        for (int i = 0; i < gongGaoList.size(); i++) {
            //新闻layout
            LinearLayout newsLayout = (LinearLayout) inflater.inflate(R.layout.news_layout, viewFlipper, false);
            TextView tv = (TextView) newsLayout.findViewById(newsIds[0]);
            tv.setText(gongGaoList.get(i).getInfo());
            viewFlipper.addView(newsLayout);
        }
    }


    /**
     * 首页数据
     */
    retrofit2.Callback<IndexBean> indexBeanCallback = new retrofit2.Callback<IndexBean>() {
        @Override
        public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
            // The progress dialog is closed first so it never stays open, whatever branch follows.
            closeProgressDialog();
            // A reply that arrives after the view is destroyed has nothing to show.
            if (getView() == null) {
                return;
            }
            // A null body means the reply could not be read into IndexBean, so a server error
            // prompt is shown.
            IndexBean indexBean = response.body();
            if (indexBean == null) {
                DialogView.showDialog(getActivity(), "提示", "服务器异常");
            } else {
                if (indexBean.isIsError()) {
                    //出错了
                    DialogView.showDialog(getActivity(), "提示", indexBean.getMessage());
                } else {
                    //没出错
                    IndexBean.DataBean data = indexBean.getData();

                    if (data != null) {
                        // Assumes the reply always holds the three food lists and a record list. A
                        // missing list would throw here or at the size check below.
                        List<IndexBean.DataBean.TodayFoodListBean.HunCaiBean> hunCai = data.getTodayFoodList().getHunCai();
                        List<IndexBean.DataBean.TodayFoodListBean.SuCaiBean> suCai = data.getTodayFoodList().getSuCai();
                        List<IndexBean.DataBean.TodayFoodListBean.QiTaBean> qiTa = data.getTodayFoodList().getQiTa();
                        //绑定数据打卡记录
                        if (data.getDaKaLogList().size() > 0) {
                            noLayout.setVisibility(View.GONE);
                            recordLayout.setVisibility(View.VISIBLE);
                            addDataToScroll(data.getDaKaLogList());
                        } else {
                            noLayout.setVisibility(View.VISIBLE);
                            recordLayout.setVisibility(View.GONE);
                        }
                        // Appends to the lists that initUI created empty. A refresh without a
                        // rebuild adds to what is already there.
                        beanList.addAll(hunCai);
                        beanList1.addAll(suCai);
                        beanList2.addAll(qiTa);
                        indexGridAdapter.notifyDataSetChanged();
                        indexGridAdapter1.notifyDataSetChanged();
                        indexGridAdapter2.notifyDataSetChanged();

                        //新闻消息
                        List<IndexBean.DataBean.GongGaoListBean> gongGaoList = data.getGongGaoList();
                        LayoutInflater inflater = LayoutInflater.from
                                (getActivity());
                        // bindNews clears the flipper as well, so this call only repeats that
                        // step.
                        viewFlipper.removeAllViews();
                        bindNews(inflater, gongGaoList);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<IndexBean> call, Throwable t) {
            // Closes the progress dialog and shows a generic network error prompt.
            closeProgressDialog();
            DialogView.showDialog(getActivity(), "提示", "网络请求异常了");
        }
    };

    private ViewFlipper viewFlipper;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate. The system throws if a receiver is
        // unregistered without being registered.
        getActivity().unregisterReceiver(receiver);
    }


    /**
     * 广播接收者
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switches on the action string. Connectivity changes match no case and fall into
            // default, so nothing happens for them.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    //蓝牙状态改变
                    int ibeaconState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    // A missing state extra counts as STATE_OFF. The transitional turning-on and
                    // turning-off states are ignored.
                    switch (ibeaconState) {
                        case BluetoothAdapter.STATE_ON:
                            if (settingDialog != null) {
                                settingDialog.close();
                            }
                            // Turning Bluetooth on restarts the config flow once initUI has built
                            // the page (before that, showing the page sets it up); turning it off
                            // stops the scanning service and shows the prompt again.
                            if (checkInView != null) {
                                loadIBeaconConfig();
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Intent serviceIntent = new Intent(activity, BluetoothService.class);
                            getActivity().stopService(serviceIntent);
                            if (settingDialog != null) {
                                settingDialog.show();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Broadcasts from the scanning side drive the check-in view: start animates it,
                // and stop restores it and re-queries the status from the server.
                case "com.miriria.repast.Start_Scan_Action":
                    //更新签到状态
                    checkInView.start();
                    break;
                case "com.miriria.repast.Stop_Scan_Action":
                    //更新签到状态
                    checkInView.recover();
                    getDaKaCheckV2();
                    break;
                case "com.miriria.repast.Start_Scan_Action1":
                    //隐藏签到状态
                    checkInView.setVisibility(View.GONE);
                    break;
                // Marks the check-in as done: the finished icon, a dialog with the current date
                // and time, then a success image and time label chosen by theme.
                case "com.miriria.repast.Check_In_Success_Action":
                    //签到成功
                    checkInView.setSrc(R.drawable.check_in_new_finish);
                    String date = DateTimeUtil.getDateTime("yyyy年MM月dd日\nHH:mm:ss");
                    DialogView.showDakaTips(activity, "就餐签到成功", date, dialogCallback);
                    int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
                    switch (itheme) {
                        case 2:
                            tip.setText("祝您用餐愉快");
                            shijian.setVisibility(View.VISIBLE);
                            //获取当前时间
                            Date date1 = new Date(System.currentTimeMillis());
                            handdaka.setVisibility(View.GONE);
                            shijian.setText(DateUtils.getDate(date1));

                            handdaka1.setVisibility(View.VISIBLE);
                            handdaka1.setImageResource(R.drawable.ssuccess);
                            break;
                        case 1:
                            tip.setText("祝您用餐愉快");
                            shijian.setVisibility(View.VISIBLE);

                            //获取当前时间
                            Date date2 = new Date(System.currentTimeMillis());
                            shijian.setText(DateUtils.getDate(date2));
                            handdaka1.setVisibility(View.VISIBLE);
                            handdaka.setVisibility(View.GONE);
                            handdaka1.setImageResource(R.drawable.ssuccess1);
                            break;
                        default:
                            break;
                    }
                    break;
                case "com.miriria.repast.Check_In_Fail_Action":
                    // Restores the check-in view and shows the failure message carried in the MSG
                    // extra.
                    checkInView.recover();
                    String errMsg = intent.getStringExtra(ShaPreField.MSG.name());

                    flag = false;
                    LogUtil.logD("aaaa", "----------------------scan_success----------------");

                    DialogView.showDakaTipsError(activity, errMsg, dialogCallback);
                    // For this specific insufficient-free-meals message the page falls back to the
                    // manual button. For other failures it stays in its current mode.
                    if (errMsg.equals("免费就餐次数不足！")) {
                        int itheme2 = shaPreUtils.getInt(ShaPreField.THEME.name());
                        switch (itheme2) {
                            case 1:
                                checkInView.setVisibility(View.GONE);
                                handdaka.setVisibility(View.VISIBLE);
                                handdaka.setImageResource(R.drawable.btn1);

                                handdaka1.setVisibility(View.GONE);
                                tip.setText("请点击按钮打卡");
                                break;
                            case 2:
                                checkInView.setVisibility(View.GONE);
                                handdaka.setVisibility(View.VISIBLE);
                                handdaka.setImageResource(R.drawable.btn2);

                                handdaka1.setVisibility(View.GONE);
                                tip.setText("请点击按钮打卡");
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Asks the server whether the user has already checked in and sets the page to match. True
     * shows the success image and the time. A false reply with the outside-check-in-hours message,
     * or a null body, shows the manual button. Any other false reply shows the manual button only
     * for a device count of exactly 1.
     */
    public void getDaKaCheckV2() {
        TmApiService apiService = retrofit.create(TmApiService.class);
        Map<String, Object> params = new HashMap<>();

        // The uid is read from preferences as an int here, and the token goes under the key
        // "Token", unlike the lowercase key in the other requests.
        params.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        params.put("Token", token);
        apiService.DaKaCheckV2(params).enqueue(new retrofit2.Callback<DakaCheckBean>() {
            @Override
            public void onResponse(Call<DakaCheckBean> call, Response<DakaCheckBean> response) {

                DakaCheckBean dakaCheckBean = response.body();
                if (dakaCheckBean != null) {
                    // A true data flag means a check-in is already recorded, so the button is
                    // hidden and the success image and the current time are shown.
                    if (dakaCheckBean.isData()) { //是否显示打卡成功
                        int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
                        switch (itheme) {
                            case 2:
                                checkInView.setVisibility(View.GONE);
                                handdaka1.setVisibility(View.VISIBLE);
                                handdaka1.setImageResource(R.drawable.ssuccess);
                                handdaka.setVisibility(View.GONE);
                                tip.setText("祝您用餐愉快");
                                shijian.setVisibility(View.VISIBLE);
                                Date date = new Date(System.currentTimeMillis());
                                shijian.setText(DateUtils.getDate(date));
                                break;
                            case 1:
                                checkInView.setVisibility(View.GONE);
                                handdaka1.setVisibility(View.VISIBLE);
                                handdaka1.setImageResource(R.drawable.ssuccess1);
                                handdaka.setVisibility(View.GONE);
                                tip.setText("祝您用餐愉快");
                                shijian.setVisibility(View.VISIBLE);
                                Date date1 = new Date(System.currentTimeMillis());
                                shijian.setText(DateUtils.getDate(date1));
                                break;
                            default:
                                break;
                        }

                    } else {
                        // Outside check-in hours, the manual button is shown whatever the device
                        // count.
                        if (dakaCheckBean.getMessage().equals("不在打卡时间内")) {
                            int theme = shaPreUtils.getInt(ShaPreField.THEME.name());
                            switch (theme) {
                                case 1:
                                    checkInView.setVisibility(View.GONE);
                                    handdaka.setVisibility(View.VISIBLE);

                                    handdaka1.setVisibility(View.GONE);
                                    handdaka.setImageResource(R.drawable.btn1);
                                    tip.setText("请点击按钮打卡");
                                    break;
                                case 2:
                                    checkInView.setVisibility(View.GONE);
                                    handdaka.setVisibility(View.VISIBLE);

                                    handdaka1.setVisibility(View.GONE);
                                    handdaka.setImageResource(R.drawable.btn2);
                                    tip.setText("请点击按钮打卡");
                                    break;
                                default:
                                    break;
                            }
                        } else {

                            // With a count of 2 or more, or 0, this branch leaves the current view
                            // in place, for example the automatic check-in view.
                            int theme = shaPreUtils.getInt(ShaPreField.THEME.name());
                            switch (theme) {
                                case 1:
                                    if (iBeaconDeviceCount > 0 && iBeaconDeviceCount < 2) {

                                        checkInView.setVisibility(View.GONE);
                                        handdaka.setVisibility(View.VISIBLE);

                                        handdaka1.setVisibility(View.GONE);
                                        handdaka.setImageResource(R.drawable.btn1);
                                        tip.setText("请点击按钮打卡");
                                    }
                                    break;
                                case 2:
                                    if (iBeaconDeviceCount > 0 && iBeaconDeviceCount < 2) {
                                        checkInView.setVisibility(View.GONE);
                                        handdaka.setVisibility(View.VISIBLE);

                                        handdaka1.setVisibility(View.GONE);
                                        handdaka.setImageResource(R.drawable.btn2);
                                        tip.setText("请点击按钮打卡");
                                        break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                } else {

                    // A null body shows a server error toast and drops to the manual button.
                    ToastUtil.showShort(activity, "服务器异常");

                    int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());
                    switch (itheme) {
                        case 1:
                            checkInView.setVisibility(View.GONE);
                            handdaka.setVisibility(View.VISIBLE);

                            handdaka1.setVisibility(View.GONE);
                            handdaka.setImageResource(R.drawable.btn1);
                            tip.setText("请点击按钮打卡");
                            break;
                        case 2:
                            checkInView.setVisibility(View.GONE);
                            handdaka.setVisibility(View.VISIBLE);
                            handdaka1.setVisibility(View.GONE);


                            handdaka.setImageResource(R.drawable.btn2);
                            tip.setText("请点击按钮打卡");
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<DakaCheckBean> call, Throwable t) {
                // A transport failure is routed through handler1, which resets the page to the
                // manual button for the current theme.
                handler1.sendEmptyMessage(291);
            }
        });


    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Both the status query failure and MyThread post message 291 here.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only 291 is acted on. It hides the check-in view and shows the theme's manual button
            // and prompt.
            if (msg.what == 291) {
                checkInView.setVisibility(View.GONE);
                int itheme = shaPreUtils.getInt(ShaPreField.THEME.name());

                switch (itheme) {
                    case 1:
                        checkInView.setVisibility(View.GONE);
                        handdaka.setVisibility(View.VISIBLE);
                        handdaka.setImageResource(R.drawable.btn1);

                        handdaka1.setVisibility(View.GONE);
                        tip.setText("请点击按钮打卡");
                        break;
                    case 2:
                        checkInView.setVisibility(View.GONE);
                        handdaka.setVisibility(View.VISIBLE);
                        handdaka.setImageResource(R.drawable.btn2);

                        handdaka1.setVisibility(View.GONE);
                        tip.setText("请点击按钮打卡");
                        break;
                    default:
                        break;
                }
            }
        }


    };


    /**
     * A background thread that waits 10000 ms and then posts 291 to handler1, dropping the page to
     * the manual button.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            //子线程开始睡觉
            try {
                // If interrupted, the thread logs the exception and still sends the message, only
                // earlier than planned.
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //子线程醒后通过handler通知主线程更新界面
            handler1.sendEmptyMessage(291);
        }
    }


    /**
     * Opens the cookbook info page in the app's web view for the given recipe id, which is
     * appended as the Id query value.
     */
    class CookBookOnClickListener implements View.OnClickListener {
        private int id;

        public CookBookOnClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            IntentUtil.startActivityUrl(getActivity(), "http://canteen.example/Dinner/cookbook/Info?Id=" + id);
        }
    }


}
