/*
 * Runs as a foreground service that scans for iBeacons and, when beacons are found, sends a
 * check-in request to the server, then reports the outcome through a notification and broadcasts.
 * onCreate prepares preferences, posts the foreground notification and picks the icon and name.
 * onStartCommand reads the uid, the token and the check-in switch from preferences and the scan
 * settings from the intent, then starts IBeaconUtil with this service as its callback.
 * onScanSuccess builds a protobuf STDaKaReq from the WiFi BSSID, the found beacons and device
 * details and posts it through AsyncUtils, whose onPost decodes an ARes and branches on its err
 * code. The public static uiflags is set true when a scan starts and false once a response
 * arrives.
 */
package com.miriria.repast.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.R;
import com.miriria.repast.activity.MainActivity;
import com.miriria.repast.base.App;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.DaKaRemarkBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.fragment.BlankFragment1;
import com.miriria.repast.model.PullErrorParser;
import com.miriria.repast.model.iBeaconClass;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.txy.ApiMTxy;
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.DeviceInfoUtils;
import com.miriria.repast.utils.IBeaconUtil;
import com.miriria.repast.utils.NotificationUtil;
import com.miriria.repast.utils.RetrofitUtil;
import com.miriria.repast.utils.ShaPreUtils;
import com.miriria.repast.utils.VibratorUtil;
import com.miriria.repast.utils.WifiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BluetoothService extends Service implements IBeaconUtil.BluetoothScanCallback {
    public static boolean flag = true;
    public static boolean uiflags = true;
    private static final String TAG = "BluetoothService";
    private CallBack callBack;
    private IBeaconUtil iBeaconUtil;
    private ShaPreUtils shaPreUtils;
    private String subUrl;
    private Retrofit retrofit;
    private int uid;
    private String token;
    private NotificationUtil notificationUtil;
    private Notification notification;
    private int appIco;
    private String appName;
    private boolean daka;
    private Intent pendIntent;
    /**
     * The timer is cancelled in onDestroy so that nothing scheduled on it can run after the
     * service is gone.
     */
    private Timer timer = new Timer();
    /**
     * Text of the first foreground notification, posted from onCreate.
     */
    private String msgs = "欢迎使用";
    private CallBack callback = null;
    /**
     * Running this task only broadcasts the stop action; IBeaconUtil's scan itself is stopped in
     * onDestroy.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            onStopScan();
        }
    };

    /**
     * shaPreUtils must exist before onStartCommand reads from it, and bindData sets appIco and
     * appName before any check-in notification uses them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        shaPreUtils = new ShaPreUtils(this, "TMKQ_CONFIG");
        notificationUtil = new NotificationUtil(this);

        createNotificationChannel(msgs);

        pendIntent = new Intent(this, MainActivity.class);

        bindData();
    }

    /**
     * Preferences are read again on every start, so a changed token or switch applies from the
     * next start. Missing extras default to -1. The intent is dereferenced directly, and
     * START_NOT_STICKY means the system does not recreate the service with a null intent after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        subUrl = "https://canteen.example/api/";
        uid = shaPreUtils.getInt(ShaPreField.UID.name());
        token = shaPreUtils.getString(ShaPreField.TOKEN.name());
        daka = shaPreUtils.getBoolean(ShaPreField.DAKA_SWITCH.name());

        int rssi = intent.getIntExtra("iBeaconRssi", -1);
        int deviceCount = intent.getIntExtra("iBeaconDeviceCount", -1);
        // Unchecked cast: the extra must hold a serializable List of iBeacon, or be absent, which
        // gives null.
        List<iBeaconClass.iBeacon> list = (List<iBeaconClass.iBeacon>) intent.getSerializableExtra("iBeaconList");

        iBeaconUtil = new IBeaconUtil(this);
        iBeaconUtil.setService(true).setiBeaconRssi(rssi).setiBeaconDeviceCount(deviceCount).setiBeaconList(list).setCallback(this);
        iBeaconUtil.startScan();

        return Service.START_NOT_STICKY;
    }

    /**
     * 设置服务重要性
     */
    private void createNotificationChannel(String msg) {
        // Creating a channel whose ID already exists only updates it, so this method can run for
        // every status message. Each call replaces foreground notification 1, the same id that
        // stDaKa passes to notificationUtil.push.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("my_channel_01",
                "智慧食堂", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("智慧食堂");
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(new long[]{100});
        manager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(this)
                .setContentTitle("智慧食堂")
                .setContentText(msg)
                .setSmallIcon(R.mipmap.kq_app_ico)
                .setChannelId("my_channel_01")
                .build();
        startForeground(1, notification);
    }

    /**
     * Stops the scan, cancels the timer, broadcasts the stop action so listeners can reset, and
     * removes the foreground notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        iBeaconUtil.stopScan();
        timer.cancel();

        Intent reciver = new Intent();
        reciver.setAction("com.miriria.repast.Stop_Scan_Action");
        sendBroadcast(reciver);
        stopForeground(true);
    }

    /**
     * Tells listeners a scan began and marks the UI flag true until a response arrives.
     */
    @Override
    public void onStartScan() {
        Intent reciver = new Intent();
        reciver.setAction("com.miriria.repast.Start_Scan_Action");
        sendBroadcast(reciver);
        uiflags = true;
    }

    /**
     * The BSSID of the current WiFi network goes into the request, or "-1" when WiFi is off. Maps
     * of one or more beacons both lead to stDaKa, so an empty map sends nothing.
     */
    @Override
    public void onScanSuccess(iBeaconClass.iBeacon iBeacon, Map<String, iBeaconClass.iBeacon> iBeaconMap) {
        WifiUtils wifiUtils = new WifiUtils(this);
        String mac;
        if (wifiUtils.wifiEnabled()) {
            mac = wifiUtils.getBSSID();
        } else {
            mac = "-1";
        }

        if (iBeaconMap.size() >= 2) {
            stDaKa(mac, iBeacon, iBeaconMap);
        } else if (iBeaconMap.size() == 1) {
            stDaKa(mac, iBeacon, iBeaconMap);
        }
    }

    @Override
    public void onStopScan() {
        Intent reciver = new Intent();
        reciver.setAction("com.miriria.repast.Stop_Scan_Action");
        sendBroadcast(reciver);
    }

    /**
     * Reports a "no device connected" remark to the server. Both the response and the failure are
     * ignored. The uid is read fresh from preferences, while the token is the value stored by
     * onStartCommand.
     */
    @Override
    public void onFaile() {
        retrofit = RetrofitUtil.newInstance().getRetrofit();
        TmApiService tmApiService = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        map.put("remark", "未连接设备");

        tmApiService.GetDaKaErrForApp(map).enqueue(new Callback<DaKaRemarkBean>() {
            @Override
            public void onResponse(Call<DaKaRemarkBean> call, Response<DaKaRemarkBean> response) {
            }

            @Override
            public void onFailure(Call<DaKaRemarkBean> call, Throwable t) {
            }
        });
    }

    //扫描成功打卡
    private void stDaKa(final String mac, final iBeaconClass.iBeacon iBeacon, Map<String, iBeaconClass.iBeacon> iBeaconMap) {
        // onPost runs after AsyncUtils finishes the request; a null result means no response bytes
        // were received.
        AsyncUtils.Callback callback = new AsyncUtils.Callback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(byte[] result) {
                // Cleared for every outcome, whether success, error or unparseable reply.
                uiflags = false;
                if (result != null) {
                    try {
                        ApiM.ARes res = ApiM.ARes.parseFrom(result);
                        int err = res.getErr();
                        switch (err) {
                            // On err 0 the foreground text and pushed notification show success,
                            // the device vibrates with argument 900, listeners get a stop
                            // broadcast and then the success broadcast.
                            case 0://打卡成功
                                createNotificationChannel("就餐签到成功");
                                notification = notificationUtil.getNotifiaction(appIco, appName, "就餐签到成功", pendIntent);
                                notificationUtil.push(1, notification);
                                VibratorUtil vibratorUtil = new VibratorUtil(BluetoothService.this);
                                vibratorUtil.vibrate(900);

                                onStopScan();

                                Intent reciver = new Intent();
                                reciver.setAction("com.miriria.repast.Check_In_Success_Action");
                                sendBroadcast(reciver);
                                break;
                            // On err 1 the scan-stop broadcast goes out first, then the server's
                            // message is shown and sent as a failure.
                            case 1:
                                onStopScan();
                                createNotificationChannel(res.getMsg());
                                notification = notificationUtil.getNotifiaction(appIco, appName, res.getMsg(), pendIntent);
                                notificationUtil.push(1, notification);
                                sendFailBroadcast(res.getMsg());
                                break;
                            // For other codes the server's message wins. When it is empty, a local
                            // message is looked up by code, and any message containing "WIFI" gets
                            // the BSSID that was sent appended so the user can see which network
                            // was used.
                            default:
                                String msg = res.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = PullErrorParser.getErrMsg(BluetoothService.this, err);
                                    if (msg.contains("WIFI"))
                                        msg += "\n当前连接的Wifi Mac为" + mac;
                                }

                                switch (err) {
                                    // 54002 differs only in skipping createNotificationChannel, so
                                    // the foreground notification keeps its earlier text.
                                    case 54002:
                                        notification = notificationUtil.getNotifiaction(appIco, appName, msg, pendIntent);
                                        notificationUtil.push(1, notification);
                                        sendFailBroadcast(msg);
                                        break;
                                    default:
                                        createNotificationChannel(msg);
                                        notification = notificationUtil.getNotifiaction(appIco, appName, msg, pendIntent);
                                        notificationUtil.push(1, notification);
                                        sendFailBroadcast(msg);
                                        break;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        createNotificationChannel(new String(result));
                        notification = notificationUtil.getNotifiaction(appIco, appName, new String(result), pendIntent);
                        notificationUtil.push(1, notification);
                        sendFailBroadcast(new String(result));
                    }
                } else {
                    createNotificationChannel(getString(R.string.app_error));
                    notification = notificationUtil.getNotifiaction(appIco, appName, getString(R.string.app_error), pendIntent);
                    notificationUtil.push(1, notification);
                    sendFailBroadcast(getString(R.string.app_error));
                }
            }
        };

        // protobuf-java builder setters reject null, hence the "-1" fallback for mac and the empty
        // string for missing beacon names below.
        ApiM.UToken.Builder uToken = ApiM.UToken.newBuilder();
        uToken.setUid(uid);
        uToken.setToken(token);

        ApiMTxy.STDaKaReq.Builder daka = ApiMTxy.STDaKaReq.newBuilder();
        daka.setUToken(uToken);
        daka.setLng(0d);
        daka.setLat(0d);
        if (mac != null)
            daka.setWifimac(mac);
        else
            daka.setWifimac("-1");
        // Type 1 or 0 follows the DAKA_SWITCH preference; the coordinates are fixed at 0 and the
        // people count at "1".
        daka.setType(BluetoothService.this.daka ? 1 : 0);
        daka.setDakatype(1);
        // The UUID of the triggering beacon is upper-cased and must be non-null.
        daka.setBeacon(iBeacon.proximityUuid.toUpperCase());
        daka.setPeopleNum("1");

        ApiMTxy.DeviceModel.Builder dm = ApiMTxy.DeviceModel.newBuilder();
        //设备类型
        dm.setDeviceType(1);
        // 设备型号
        dm.setDeviceModel(DeviceInfoUtils.getDeviceModel());
        // CPU型号
        dm.setCPUModel(DeviceInfoUtils.getCpuInfo());
        //操作系统
        dm.setOSVersion(DeviceInfoUtils.getOsVersion());
        //蓝牙设备名称
        dm.setBluetoothDevice("");
        //备注
        dm.setRemark(DeviceInfoUtils.getDeviceModel() + "设备采集的信息");

        // Every beacon in the map is attached, not only the one that triggered the check-in.
        for (iBeaconClass.iBeacon item : iBeaconMap.values()) {
            ApiMTxy.IBeaconModel.Builder ibm = ApiMTxy.IBeaconModel.newBuilder();
            //iBeacon名
            ibm.setIBCName(TextUtils.isEmpty(item.name) ? "" : item.name);
            //majorID
            ibm.setMajor(String.valueOf(item.major));
            //minorID
            ibm.setMinor(String.valueOf(item.minor));
            //iBC设备ID
            ibm.setIBCUUID(item.proximityUuid);
            //蓝牙地址
            ibm.setBluetoothAddress(item.bluetoothAddress);
            //发射功率
            ibm.setTxPower(String.valueOf(item.txPower));
            //接收功率信号
            ibm.setRssi(item.rssi);

            dm.addIBeaconModel(ibm.build());
        }
        daka.setDeviceModel(dm.build());

        ApiMTxy.STDaKaReq stDaKaReq = daka.build();

        // subUrl is set only in onStartCommand, so a check-in depends on that having run first.
        AsyncUtils asyncUtils = new AsyncUtils(this, callback, subUrl + "DaKa", stDaKaReq.toByteArray());
        asyncUtils.execute();
    }

    /**
     * BlankFragment1.handler must be non-null here; it receives what 10012 before listeners get
     * the failure broadcast with the message under the MSG key.
     */
    private void sendFailBroadcast(String err) {

        Message message = new Message();
        message.what = 10012;
        message.obj = "更新";
        BlankFragment1.handler.sendMessage(message);

        Intent reciver = new Intent();
        reciver.putExtra(ShaPreField.MSG.name(), err);
        reciver.setAction("com.miriria.repast.Check_In_Fail_Action");
        sendBroadcast(reciver);
    }

    /**
     * Switching on a String throws for null, so App.Channel_IP must be set. For values other than
     * the two shown, appIco stays 0 and appName stays null.
     */
    private void bindData() {
        switch (App.Channel_IP) {
            case "sjds":
                appIco = R.mipmap.kq_app_ico;
                appName = getString(R.string.app_name);
                break;
            case "tm":
                appIco = R.mipmap.kq_app_ico_tm;
                appName = getString(R.string.app_name_tm);
                break;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onDataChange();
    }

    /**
     * Every bind returns the same MyBinder, whose getService gives in-process clients direct
     * access to this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mybinder;
    }

    private MyBinder mybinder = new MyBinder();

    public class MyBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

}
