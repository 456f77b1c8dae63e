/*
 * Runs the meal check-in screen. Each resume reloads this month's meal records and reads the
 * test-mode beacon settings. It then asks the server for the beacon config, whose reply starts
 * BluetoothService with a UUID list, a device count and a signal threshold. Scanning a QR code
 * checks the scanned text against that same UUID list, then posts a check-in with the Wi-Fi BSSID
 * and the person count. A broadcast receiver relays scan start and stop, check-in results and
 * Bluetooth on/off to the check-in view and dialogs. The head photo can come from the camera or
 * the gallery; it is shown rounded and uploaded.
 */
package com.miriria.repast.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.miriria.repast.R;
import com.miriria.repast.adapter.RepastItemAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.model.PullErrorParser;
import com.miriria.repast.model.iBeaconClass;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.txy.ApiMTxy;
import com.miriria.repast.service.BluetoothService;
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.BitmapUtils;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.DeviceInfoUtils;
import com.miriria.repast.utils.IBeaconConfigUtil;
import com.miriria.repast.utils.IBeaconUtil;
import com.miriria.repast.utils.MaskUtils;
import com.miriria.repast.utils.Md5Utils;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.utils.VibratorUtil;
import com.miriria.repast.utils.WifiUtils;
import com.miriria.repast.view.AddPersonNumDialog;
import com.miriria.repast.view.AppBarStateChangeListener;
import com.miriria.repast.view.CheckInView;
import com.miriria.repast.view.DialogView;
import com.miriria.repast.view.SettingDialog;
import com.miriria.repast.view.UploadHeadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, for the check-in view, for the person-count dialog
 * and for the photo-source dialog, so those callbacks all land in the methods below.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener, CheckInView.CheckInListener, AddPersonNumDialog.AddPersonNumListener, UploadHeadDialog.UploadHeadDialogCallback {

    private IBeaconUtil iBeaconUtil;
    /**
     * Holds the UUIDs from the latest successful config reply. It is null until a reply arrives
     * and is replaced, not appended to, on each reply. QR validation in onActivityResult reads it,
     * so a scan made before the config arrives gets the error prompt.
     */
    private List<String> iBeaconList;
    private Map<String, iBeaconClass.iBeacon> stringiBeaconMap;

    /**
     * Beacon count and signal threshold sent to BluetoothService. In debug mode they come from
     * saved settings on each resume; otherwise the server reply sets them.
     */
    private int iBeaconDeviceCount;
    private int iBeaconRssi;
    /**
     * Keeps the last "turn on Bluetooth" prompt so the receiver can close it when Bluetooth
     * reports STATE_ON.
     */
    private SettingDialog settingDialog;


    /**
     * Registered in loadConfig during onCreate and unregistered in onDestroy, so broadcasts reach
     * it while the activity is paused too.
     */
    private Receiver receiver;
    private TextView titleView, subTitileView, tipsView;
    private TableLayout tableHeadView;
    private ListView listView;
    private RepastItemAdapter repastItemAdapter;
    /**
     * Backing list shared by reference with repastItemAdapter. It is cleared and refilled in place
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<ApiM.AtndLogStatistics> logStatisticsList;
    private CheckInView checkInView;
    private boolean isExit;
    private ImageView headView;
    /**
     * File URI handed to the camera app. It is saved in onSaveInstanceState and restored in
     * onCreate because the activity may be recreated while the camera is in front.
     */
    private Uri uri;

    /**
     * Request codes for startActivityForResult. Both must differ from the scanner's request code
     * so onActivityResult can tell the three results apart.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RESULT_TAKE_PHOTO = 2;
    /**
     * Number of diners sent with each check-in. It starts at "1" and keeps the last value entered
     * through the dialog for later scans.
     */
    private String personNum = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main_test);
        // The camera URI must be restored before any result arrives, because onActivityResult
        // reads it after a recreation.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }

        // loadConfig registers the receiver. Its callbacks use checkInView, which initUI sets
        // before any broadcast can be delivered on the main thread.
        loadConfig();
        initUI();
        initMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records, debug settings and the config request are all refreshed on every resume,
        // including a return from the camera, gallery or scanner.
        list();
        // Runs before bindData so the debug count and threshold are already set when the config
        // reply arrives; in debug mode that reply leaves them unchanged.
        loadIBeaconConfig();
        bindData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in loadConfig.
        unregisterReceiver(receiver);
    }

    /**
     * 加载静态配置
     */
    private void loadConfig() {
        stringiBeaconMap = new HashMap<>();
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        // These action strings are matched literally in Receiver.onReceive. A new action added
        // here also needs a case there, or it maps to -1 and is ignored.
        filter.addAction("com.miriria.repast.Start_Scan_Action");
        filter.addAction("com.miriria.repast.Stop_Scan_Action");
        filter.addAction("com.miriria.repast.Check_In_Success_Action");
        filter.addAction("com.miriria.repast.Check_In_Fail_Action");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);
        iBeaconUtil = new IBeaconUtil(this);

    }

    /**
     * 加载动态设置
     */
    private void loadIBeaconConfig() {
        //如果设置了测试模式，即debug模式，则从签到页面去获取设置页的参数，否则，在请求配置的时候会去刷新。
        if (shaPreUtils.getBoolean(ShaPreField.DEBUG.name())) {
            // Debug-mode values are re-read from preferences on each resume, so changes on the
            // settings page take effect when this screen returns.
            IBeaconConfigUtil iBeaconConfigUtil = new IBeaconConfigUtil(shaPreUtils);
            iBeaconDeviceCount = iBeaconConfigUtil.getiBeaconDeviceCount();
            iBeaconRssi = iBeaconConfigUtil.getiBeaconRssi();
        }
    }

    @Override
    public void onCheckIn(View v) {
    }

    /**
     * 加载UI
     */
    private void initUI() {

        headView = (ImageView) findViewById(R.id.main_person_id);
        headView.setOnClickListener(this);


        titleView = (TextView) findViewById(R.id.main_title_id);
        // The date is shown as "yyyy.MM.dd" followed by the weekday from DateTimeUtil, for example
        // "2024.05.15" plus the day name.
        titleView.setText(DateTimeUtil.getDateTime("yyyy.MM.dd") + " " + DateTimeUtil.getWeek());


        ImageView scanView = (ImageView) findViewById(R.id.main_scan_id);
        scanView.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        ImageView add = findViewById(R.id.main_add_id);
        add.setOnClickListener(this);

        checkInView = (CheckInView) findViewById(R.id.check_in_view);
        checkInView.setListener(this);

        subTitileView = (TextView) findViewById(R.id.sub_title_id);
        tableHeadView = (TableLayout) findViewById(R.id.table_head_id);

        tipsView = (TextView) findViewById(R.id.tips_id);
        listView = (ListView) findViewById(R.id.list_view_id);
        // The list and adapter are created once. list() only updates this same list, so the
        // adapter never needs to be replaced.
        logStatisticsList = new ArrayList<>();
        repastItemAdapter = new RepastItemAdapter(this, logStatisticsList);
        listView.setAdapter(repastItemAdapter);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // Swaps the title as the app bar moves. Collapsed shows the records heading and hides the
        // subtitle; expanded and every in-between state show the date and subtitle. INVISIBLE
        // keeps the subtitle's layout space.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    titleView.setText(DateTimeUtil.getDateTime("yyyy.MM.dd") + " " + DateTimeUtil.getWeek());
                    subTitileView.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleView.setText("就餐记录");
                    subTitileView.setVisibility(View.INVISIBLE);
                } else {
                    titleView.setText(DateTimeUtil.getDateTime("yyyy.MM.dd") + " " + DateTimeUtil.getWeek());
                    subTitileView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add button asks for a person count first, and its getNum callback then starts the
        // scan. The scan icon scans straight away with the current personNum. The head image opens
        // the photo-source dialog.
        switch (v.getId()) {
            case R.id.main_add_id:
                //开启输入对话框
                AddPersonNumDialog addPersonNumDialog = new AddPersonNumDialog(this);
                addPersonNumDialog.setListener(this);
                addPersonNumDialog.show();
                break;
            case R.id.main_scan_id:
                saoYiSao();
                break;
            case R.id.main_person_id:
                UploadHeadDialog uploadHeadDialog = new UploadHeadDialog(this);
                uploadHeadDialog.setCallback(this);
                uploadHeadDialog.show();
                break;

        }
    }

    @Override
    public void onTakePicture() {
        // Asks the camera to write to head.jpg at the external storage root, overwriting any
        // earlier file. The URI is kept in a field because the result intent carries no image.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RESULT_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across process or configuration recreation; onCreate reads it
        // back under the same "uri" key.
        outState.putParcelable("uri", uri);
    }

    @Override
    public void onPhotoAlbum() {
        // Picks from the shared image store. onActivityResult then resolves the returned content
        // URI to a file path through the DATA column.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
    }


    /**
     * 启动服务
     */
    private void bindData() {
        // The config request goes out even when Bluetooth is off; the prompt only asks the user to
        // turn it on. This runs on every resume and on each Bluetooth STATE_ON, and each run may
        // start the service again.
        getIBCConfig();
        if (!iBeaconUtil.isBluetoothEnable()) {
            settingDialog = new SettingDialog(this, "提示", "请打开蓝牙");
            settingDialog.setSettingType(2);
            settingDialog.show();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by returning true, so the default back handling never runs; the
        // activity finishes only when isExit is true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isExit) {
                    finish();
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts an AtndModeReq carrying the user token to "PaiBanMode". On success every returned mode
     * adds its UUID to a fresh list, and outside debug mode each mode overwrites count and
     * threshold, so the last one wins. For example, two modes with counts 3 and 5 leave the count
     * at 5 and two UUIDs in the list.
     */
    @Deprecated
    private void getAtnMode() {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] data) {
                if (data != null) {
                    try {
                        ApiM.AtndModeRes atndModeRes = ApiM.AtndModeRes.parseFrom(data);
                        ApiM.ARes aRes = atndModeRes.getARes();
                        int err = aRes.getErr();

                        // The server reply codes follow the same scheme as in the other requests:
                        // 0 is success, 1 shows the server's message, and any other code shows the
                        // server message or, when that is empty, the PullErrorParser text for the
                        // code.
                        switch (err) {
                            case 0:
                                List<ApiM.AtndMode> atndModeList = atndModeRes.getAtndModeList();
                                iBeaconList = new ArrayList<>();
                                if (atndModeList.size() > 0) {
                                    for (ApiM.AtndMode atndMode : atndModeList) {
                                        //如果不是debug模式，即测试模式
                                        if (!shaPreUtils.getBoolean(ShaPreField.DEBUG.name())) {
                                            iBeaconDeviceCount = atndMode.getIBCNum();
                                            iBeaconRssi = atndMode.getIBCIntensity();
                                        }
                                        iBeaconList.add(atndMode.getIBCUuid());
                                    }
                                    Intent intent = new Intent(activity, BluetoothService.class);
                                    intent.putExtra("iBeaconRssi", iBeaconRssi);
                                    intent.putExtra("iBeaconDeviceCount", iBeaconDeviceCount);
                                    intent.putExtra("iBeaconList", (Serializable) iBeaconList);
                                    // On API 26 and above a background-started service must use
                                    // startForegroundService, and that service then has to call
                                    // startForeground promptly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        activity.startForegroundService(intent);
                                    } else {
                                        activity.startService(intent);
                                    }

                                } else {
                                    DialogView.showDakaTipsError(activity, "无排班数据，请在后台设置", dialogCallback);
                                }
                                break;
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
                        // A reply that is not valid protobuf is shown as raw text, since the
                        // server may answer with a plain error body.
                        DialogView.showDakaTipsError(activity, new String(data), dialogCallback);
                    }
                } else {
                    DialogView.showDakaTipsError(activity, getString(R.string.app_error), dialogCallback);
                }
            }
        };
        ApiM.UToken.Builder utbuilder = ApiM.UToken.newBuilder();
        utbuilder.setUid(uid);
        utbuilder.setToken(token);
        ApiM.AtndModeReq.Builder builder = ApiM.AtndModeReq.newBuilder();
        builder.setUToken(utbuilder);
        ApiM.AtndModeReq atndModeReq = builder.build();
        new AsyncUtils(this, callback, subUrl + "PaiBanMode", atndModeReq.toByteArray()).execute();
    }

    /**
     * 拉取iBeacon配置
     */
    private void getIBCConfig() {
        // Requests the single beacon UUID for this device and starts BluetoothService with it. An
        // empty UUID in a success reply only prompts for server setup and starts nothing.
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] data) {
                if (data != null) {
                    try {
                        ApiMTxy.IBCRes ibcRes = ApiMTxy.IBCRes.parseFrom(data);
                        ApiM.ARes aRes = ibcRes.getARes();
                        int err = aRes.getErr();
                        switch (err) {
                            case 0:
                                if (TextUtils.isEmpty(ibcRes.getIBCUUID())) {
                                    DialogView.showDakaTipsError(activity, "请在服务器上配置iBeacon设备", dialogCallback);
                                } else {
                                    // The list is rebuilt with exactly one entry, so QR validation
                                    // accepts only this UUID.
                                    iBeaconList = new ArrayList<>();

                                    //如果不是debug模式，即测试模式
                                    if (!shaPreUtils.getBoolean(ShaPreField.DEBUG.name())) {
                                        iBeaconDeviceCount = ibcRes.getIBCNum();
                                        iBeaconRssi = ibcRes.getIBCRssi();
                                    }

                                    iBeaconList.add(ibcRes.getIBCUUID());
                                    // The service receives the values through extras; changing any
                                    // of these key names requires the same change where the
                                    // service reads them.
                                    Intent intent = new Intent(activity, BluetoothService.class);
                                    intent.putExtra("iBeaconRssi", iBeaconRssi);
                                    intent.putExtra("iBeaconDeviceCount", iBeaconDeviceCount);
                                    intent.putExtra("iBeaconList", (Serializable) iBeaconList);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        activity.startForegroundService(intent);
                                    } else {
                                        activity.startService(intent);
                                    }
                                }
                                break;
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
                        DialogView.showDakaTipsError(activity, new String(data), dialogCallback);
                    }
                } else {
                    DialogView.showDakaTipsError(activity, getString(R.string.app_error), dialogCallback);
                }
            }
        };

        ApiM.UToken.Builder utbuilder = ApiM.UToken.newBuilder();
        utbuilder.setUid(uid);
        utbuilder.setToken(token);
        ApiMTxy.IBCReq.Builder builder = ApiMTxy.IBCReq.newBuilder();
        builder.setUToken(utbuilder);
        // Device type 1 and the model, CPU and OS strings go with the request alongside the token.
        builder.setDeviceType(1);
        builder.setDeviceModel(DeviceInfoUtils.getDeviceModel());
        builder.setCPUModel(DeviceInfoUtils.getCpuModel());
        builder.setOSVersion(DeviceInfoUtils.getOsVersion());
        ApiMTxy.IBCReq ibcReq = builder.build();
        new AsyncUtils(this, callback, subUrl + "IBeacon", ibcReq.toByteArray()).execute();
    }


    /**
     * 判断扫描结果是否在服务器下发的iBeacon列表中（忽略大小写）
     *
     * @return true 存在 false不存在
     */
    private boolean isExistUuid(String code, List<String> uuids) {
        for (String entry : uuids) {
            if (code.equalsIgnoreCase(entry)) return true;
        }
        return false;
    }

    /**
     * 请求打卡接口
     */
    //就餐
    private void stDaKa(String wifiMac) {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] data) {
                if (data != null) {
                    try {
                        ApiM.ARes aRes = ApiM.ARes.parseFrom(data);
                        int err = aRes.getErr();
                        switch (err) {
                            case 0:
                                checkInView.setSrc(R.drawable.check_in_new_finish);
                                String dateTime = DateTimeUtil.getDateTime("yyyy年MM月dd日\nHH:mm:ss");
                                DialogView.showDakaTips(activity, "就餐签到成功", dateTime, dialogCallback);

                                //震动
                                new VibratorUtil(activity).vibrate(900);
                                break;
                            case 1:
                                DialogView.showDakaTipsError(activity, aRes.getMsg(), dialogCallback);
                                break;
                            default:
                                String msg = aRes.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = PullErrorParser.getErrMsg(activity, err);
                                    // The Wi-Fi MAC is appended only to fallback messages from
                                    // PullErrorParser that mention WIFI, not to messages the
                                    // server sent.
                                    if (msg.contains("WIFI")) {
                                        msg += "\n当前连接的Wifi Mac为" + wifiMac;
                                    }
                                }
                                //令牌失效，跳转登录
                                if (err == 54002) {
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    DialogView.showDakaTipsError(activity, msg, intent, dialogCallback);
                                    shaPreUtils.remove(ShaPreField.TOKEN.name());
                                } else {
                                    DialogView.showDakaTipsError(activity, msg, dialogCallback);
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDakaTipsError(activity, new String(data), dialogCallback);
                    }
                } else {
                    DialogView.showDakaTipsError(activity, getString(R.string.app_error), dialogCallback);
                }
            }
        };

        ApiM.UToken.Builder utb = ApiM.UToken.newBuilder();
        utb.setUid(uid);
        utb.setToken(token);
        ApiMTxy.STDaKaReq.Builder builder = ApiMTxy.STDaKaReq.newBuilder();
        builder.setUToken(utb);
        // Longitude and latitude are always sent as 0.
        builder.setLng(0);
        builder.setLat(0);
        // A null MAC becomes "-1", the same value onActivityResult passes when Wi-Fi is disabled.
        if (wifiMac != null) {
            builder.setWifimac(wifiMac);
        } else {
            builder.setWifimac("-1");
        }
        // Type is 1 when the DAKA_SWITCH preference is on and 0 otherwise; dakatype is fixed at 2.
        builder.setType(shaPreUtils.getBoolean(ShaPreField.DAKA_SWITCH.name()) ? 1 : 0);
        builder.setDakatype(2);
        builder.setPeopleNum(personNum);
        ApiMTxy.STDaKaReq stDaKaReq = builder.build();
        new AsyncUtils(this, callback, subUrl + "DaKa", stDaKaReq.toByteArray()).execute();
    }


    @Override
    public void getNum(String num) {
        // Stores the entered count before scanning so stDaKa sends it with this scan and with
        // later ones.
        this.personNum = num;
        ToastUtil.debugShow(this, "就餐人数：" + num);
        saoYiSao();
    }


    /**
     * 扫一扫
     */
    private void saoYiSao() {
        // Opens the custom capture activity through the scanner library. The scan result comes
        // back in onActivityResult, where IntentIntegrator.parseActivityResult picks it out.
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setCaptureActivity(MipcaActivityCapture.class) // 设置自定义的扫描activity
                .setPrompt("请将二维码置于取景框内") // 设置提示语
                .initiateScan();// 打开摄像头开始扫描


        // Sent right after the scanner is launched, without waiting for a scan result. The reply
        // only shows debug toasts, or a dialog when it fails to parse or is null.
        showQRCode();
    }

    private void showQRCode() {
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {

            @Override
            public void onPost(byte[] postData) {
                if (postData != null) {
                    try {
                        ApiM.ARes aRes = ApiM.ARes.parseFrom(postData);
                        int err = aRes.getErr();
                        switch (err) {
                            case 0:
                                ToastUtil.debugShow(activity, "显示二维码成功");
                                break;
                            default:
                                ToastUtil.debugShow(activity, "显示二维码失败");
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDakaTips(activity, new String(postData));
                    }
                } else {
                    DialogView.showDakaTips(activity, getString(R.string.app_error));
                }
            }

            @Override
            public void onPre() {

            }
        };
        ApiM.UToken.Builder tokenBuilder = ApiM.UToken.newBuilder();
        tokenBuilder.setUid(uid);
        tokenBuilder.setToken(token);
        // The method name is set both in the token and in the URL suffix "ShowCode".
        tokenBuilder.setMethodName("ShowCode");
        ApiM.AReq.Builder areq = ApiM.AReq.newBuilder();
        areq.setUToken(tokenBuilder);
        ApiM.AReq req = areq.build();
        new AsyncUtils(this, callback, subUrl + "ShowCode", req.toByteArray()).execute();
    }

    /**
     * Shared by the check-in and config dialogs. When DialogView calls it, the records list is
     * reloaded so a new check-in shows up.
     */
    DialogView.CallBack dialogCallback = new DialogView.CallBack() {

        @Override
        public void callBack() {
            list();
        }
    };

    /**
     * 用餐记录列表
     */
    private void list() {
        //本月1日 00:00:00 至 今天 23:59:59
        String year = DateTimeUtil.getDateTime("yyyy");
        // Each part is read separately to build the range. For example, on the 15th the range runs
        // from the 1st at 00:00:00 to the 15th at 23:59:59 of the current month.
        String month = DateTimeUtil.getDateTime("MM");
        String day = DateTimeUtil.getDateTime("dd");
        long begin = DateTimeUtil.getTimestamp(year, month, "01", "00", "00", "00");
        long end = DateTimeUtil.getTimestamp(year, month, day, "23", "59", "59");

        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] data) {
                // A null reply is ignored here without a dialog, unlike the other requests.
                if (data != null) {
                    try {
                        ApiM.AtndLogStatisticsRes atndLogRes = ApiM.AtndLogStatisticsRes.parseFrom(data);

                        List<ApiM.AtndLogStatistics> rowsList = atndLogRes.getRowsList();
                        // With no rows, the tips view replaces the table. Old adapter rows are
                        // hidden rather than cleared.
                        if (rowsList.size() > 0) {
                            tipsView.setVisibility(View.GONE);
                            tableHeadView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            logStatisticsList.clear();
                            logStatisticsList.addAll(rowsList);
                            repastItemAdapter.notifyDataSetChanged();
                        } else {
                            tipsView.setVisibility(View.VISIBLE);
                            tableHeadView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDialog(activity, getString(R.string.dialog_title), new String(data));
                    }
                }
            }
        };

        ApiM.UToken.Builder tokenBuilder = ApiM.UToken.newBuilder();
        tokenBuilder.setUid(uid);
        tokenBuilder.setToken(token);
        ApiM.LogReq.Builder builder = ApiM.LogReq.newBuilder();
        builder.setUToken(tokenBuilder);
        builder.addIdS(uid);
        // Requests state 2 for this user only, page 1 with 10 rows, so at most the first 10
        // records are asked for.
        builder.setState(2);
        builder.setBegin(begin);
        builder.setEnd(end);
        builder.setPage(1);
        builder.setRow(10);
        ApiM.LogReq logReq = builder.build();
        new AsyncUtils(this, callback, subUrl + "DaKaLog", logReq.toByteArray()).execute();
    }

    private void initMenu() {
    }

    /**
     * Builds a body of two length-delimited protobuf messages written in order, first the UToken
     * and then the MemberPhotoReq, and posts it to "Member". The receiver has to read them in that
     * same order.
     */
    private void uploadImage(String path) {
        //开始上传
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        ApiM.UToken.Builder builder = ApiM.UToken.newBuilder();
        builder.setUid(uid);
        builder.setToken(token);
        builder.setMethodName("MemberPhoto");
        ApiM.UToken uToken = builder.build();


        if (!TextUtils.isEmpty(path)) {
            //上传人员头像
            ByteString bytes = ByteString.copyFrom(BitmapUtils.bitmapToByte(path));
            ApiM.Image.Builder imageBuilder = ApiM.Image.newBuilder();
            imageBuilder.setMid(uid);

            imageBuilder.setUploadType(2);
            // The MD5 stays "" if the file cannot be opened, and that value is still sent with the
            // image.
            String fileMd5 = "";
            try {
                fileMd5 = Md5Utils.getMd5ByFile(new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageBuilder.addFileMD5(fileMd5);
            imageBuilder.addImgList(bytes);
            ApiM.Image image = imageBuilder.build();


            ApiM.MemberPhotoReq.Builder photoReqBuilder = ApiM.MemberPhotoReq.newBuilder();
            photoReqBuilder.setPhoto(image);
            ApiM.MemberPhotoReq memberPhotoReq = photoReqBuilder.build();

            try {
                uToken.writeDelimitedTo(ms);
                memberPhotoReq.writeDelimitedTo(ms);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        new AsyncUtils(this, new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] data) {
                if (data != null) {
                    try {
                        ApiM.ARes aRes = ApiM.ARes.parseFrom(data);
                        int err = aRes.getErr();

                        switch (err) {
                            case 0:
                                DialogView.showDialog(activity, getString(R.string.dialog_title), "上传成功");

                                //更新人员信息表
                                ContentValues contentValues = new ContentValues();
                                // On success the local personinfo row with id 1 gets the image
                                // bytes, read again from the same path.
                                contentValues.put("headpic", BitmapUtils.bitmapToByte(path.toString()));
                                String whereClause = "id=?";
                                String[] whereArgs = {"1"};
                                liteDatabase.update("personinfo", contentValues, whereClause, whereArgs);
                                break;
                            case 1:
                                DialogView.showDialog(activity, getString(R.string.dialog_title), aRes.getMsg());
                                break;
                            default:
                                String msg = aRes.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = PullErrorParser.getErrMsg(activity, err);
                                }
                                DialogView.showDialog(activity, getString(R.string.dialog_title), msg);
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        DialogView.showDialog(activity, getString(R.string.dialog_title), new String(data));
                    }
                } else {
                    DialogView.showDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.app_error));
                }
            }
        }, subUrl + "Member", ms.toByteArray()).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Each result goes through all three checks below. parseActivityResult returns null for
        // request codes other than the scanner's, so photo results do not reach the QR branch.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the DATA column; the cursor
            // is closed in finally even if reading fails.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                String imageDecode;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imageDecode = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }


                // A scaled-down bitmap is rounded for display. The source bitmap is recycled only
                // after toRoundBitmap has used it, and the upload reads the full file from its
                // path.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(imageDecode);
                Bitmap roundBitmap = MaskUtils.toRoundBitmap(bitmap);


                headView.setImageBitmap(roundBitmap);
                uploadImage(imageDecode);
                bitmap.recycle();
            }
        }
        // The camera writes straight to the file given in EXTRA_OUTPUT, so no data intent is
        // needed here. uri holds the path set in onTakePicture, kept across a recreation.
        if (requestCode == RESULT_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Same display-then-upload sequence as the gallery branch, using the file path the
            // camera wrote to.
            Bitmap bitmap = BitmapUtils.getSmallBitmap(uri.getPath());
            Bitmap roundBitmap = MaskUtils.toRoundBitmap(bitmap);
            headView.setImageBitmap(roundBitmap);
            bitmap.recycle();
            uploadImage(uri.getPath());
        }

        //二维码扫描结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled or found no code, so the user is asked to
            // retry.
            if (result.getContents() == null) {
                DialogView.showDialog(NewMainActivity.this, "提示", "扫描失败，请重试");
            } else {

                String contents = result.getContents();
                // A null or empty list means no config reply has succeeded yet, so the code cannot
                // be checked against any UUID.
                if (iBeaconList != null && iBeaconList.size() > 0) {
                    //判断校验
                    if (isExistUuid(contents, iBeaconList)) {
                        //有效
                        WifiUtils wifiUtils = new WifiUtils(this);
                        //得到连接的wifi的mac地址
                        String wifiMac = wifiUtils.wifiEnabled() ? wifiUtils.getBSSID() : "-1";

                        //响应二维码，请求就餐签到
                        stDaKa(wifiMac);
                    } else {
                        DialogView.showDialog(this, "提示", "请扫描有效的二维码");
                    }
                } else {
                    DialogView.showDialog(this, "提示", "获取考勤模式失败");
                }

            }
        }

    }


    /**
     * Maps each action string to a status code first and then acts on that code. Unknown actions
     * map to -1 and do nothing.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //状态码
            int msg;
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    msg = 0;
                    break;
                case "com.miriria.repast.Start_Scan_Action":
                    msg = 1;
                    break;
                case "com.miriria.repast.Stop_Scan_Action":
                    msg = 2;
                    break;
                case "com.miriria.repast.Check_In_Success_Action":
                    msg = 3;
                    break;
                case "com.miriria.repast.Check_In_Fail_Action":
                    msg = 4;
                    break;
                default:
                    msg = -1;
                    break;
            }

            switch (msg) {
                case 0:
                    // A missing extra counts as STATE_OFF. The TURNING_ON and TURNING_OFF states
                    // match neither branch and are ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON) {

                        // Closes the prompt left by bindData or by an earlier STATE_OFF before
                        // fetching the config again.
                        if (settingDialog != null) {
                            settingDialog.close();
                        }

                        //蓝牙已打开，重新拉取配置并启动服务
                        bindData();
                    } else if (state == BluetoothAdapter.STATE_OFF) {

                        //关闭状态
                        Intent serviceIntent = new Intent(activity, BluetoothService.class);
                        // The service is stopped when Bluetooth turns off and is started again
                        // through bindData once it is back on.
                        stopService(serviceIntent);

                        settingDialog = new SettingDialog(activity, "提示", "请打开蓝牙");
                        settingDialog.setSettingType(2);
                        settingDialog.show();

                    }
                    break;
                case -1:

                    break;
                case 1:

                    //开始扫描，更新状态
                    checkInView.start();
                    break;
                case 2:

                    //停止扫描，更新状态
                    checkInView.recover();
                    break;
                case 3:

                    //更改签到状态
                    checkInView.setSrc(R.drawable.check_in_new_finish);
                    // Shows the same success image and dialog as a successful stDaKa reply, but
                    // without vibration.
                    String dateTime = DateTimeUtil.getDateTime("yyyy年MM月dd日\nHH:mm:ss");
                    DialogView.showDakaTips(activity, "就餐签到成功", dateTime, dialogCallback);
                    break;
                case 4:

                    checkInView.recover();
                    // The failure text comes from the extra keyed by ShaPreField.MSG's name, and
                    // the view returns to its idle state first.
                    String fail = intent.getStringExtra(ShaPreField.MSG.name());
                    DialogView.showDakaTipsError(activity, fail, dialogCallback);
                    break;
            }
        }
    }


}
