/*
 * Provides a hidden settings page that reads and writes shared-preference values through
 * shaPreUtils. Two switches hold the clock-in period and debug mode, and two text fields hold the
 * beacon device count and signal threshold. initUI attaches the listeners first and bindData fills
 * the text fields afterwards, so every accepted edit, the initial fill included, is stored at
 * once. Other rows open the beacon list, the debug log or the ping page, or end the process.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.utils.IBeaconConfigUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.RegExUtil;

/**
 * 常用功能页
 */
public class CommonActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener{

    private EditText deviceCount;
    private EditText rssiStrength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initUI();
        bindData();
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.back_btn_id)).setOnClickListener(this);

        SwitchCompat dakaSwitchView = (SwitchCompat) findViewById(R.id.daka_switch_id);
        // The stored flag sets both the checked state and the label. setChecked runs before the
        // listener is attached, so restoring the state does not write the preference back.
        boolean dakaSwitch = shaPreUtils.getBoolean(ShaPreField.DAKA_SWITCH.name());
        dakaSwitchView.setText(dakaSwitch ? "下午打卡" : "上午打卡");
        dakaSwitchView.setChecked(dakaSwitch);
        dakaSwitchView.setOnCheckedChangeListener(this);

        SwitchCompat debugSwitch = (SwitchCompat) findViewById(R.id.switch_debug_id);
        boolean debug = shaPreUtils.getBoolean(ShaPreField.DEBUG.name());
        debugSwitch.setText(debug ? "开启" : "关闭");
        debugSwitch.setChecked(debug);
        debugSwitch.setOnCheckedChangeListener(this);

        deviceCount = (EditText) findViewById(R.id.device_count_id);
        deviceCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that RegExUtil.isInteger rejects is not saved, so the preference keeps its
                // last accepted value.
                if (RegExUtil.isInteger(s.toString())) {
                    shaPreUtils.putInt(ShaPreField.DEVICE_COUNT.name(), Integer.parseInt(s.toString()));
                }
            }
        });

        rssiStrength = (EditText) findViewById(R.id.rssi_id);
        rssiStrength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that RegExUtil.isNegative accepts is saved as the signal threshold;
                // any other text leaves the stored value as it was.
                if (RegExUtil.isNegative(s.toString())) {
                    shaPreUtils.putInt(ShaPreField.RSSI.name(), Integer.parseInt(s.toString()));
                }
            }
        });

        ((TextView) findViewById(R.id.device_list_id)).setOnClickListener(this);
        ((TextView) findViewById(R.id.debug_log_list_id)).setOnClickListener(this);
        ((TextView) findViewById(R.id.kill_me_id)).setOnClickListener(this);
        ((TextView) findViewById(R.id.ping_id)).setOnClickListener(this);
    }

    private void bindData() {
        IBeaconConfigUtil configUtil = new IBeaconConfigUtil(shaPreUtils);
        // The text watchers are already attached, so these setText calls trigger afterTextChanged.
        // They can store the values returned by IBeaconConfigUtil back under DEVICE_COUNT and
        // RSSI.
        deviceCount.setText(String.valueOf(configUtil.getiBeaconDeviceCount()));
        rssiStrength.setText(String.valueOf(configUtil.getiBeaconRssi()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
            case R.id.device_list_id:
                IntentUtil.startActivity(this, IBeaconListActivity.class);
                break;
            case R.id.debug_log_list_id:
                IntentUtil.startActivity(this, DebugLogActivity.class);
                break;
            case R.id.ping_id:
                IntentUtil.startActivity(this, PingActivity.class);
                break;
            case R.id.kill_me_id:
                // Ends the whole process at once, not just this screen.
                System.exit(0);
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener. The view id picks which preference key to store and
        // which pair of labels to show.
        switch (buttonView.getId()) {
            case R.id.daka_switch_id:
                buttonView.setText(isChecked ? "下午打卡" : "上午打卡");
                shaPreUtils.putBoolean(ShaPreField.DAKA_SWITCH.name(), isChecked);
                break;
            case R.id.switch_debug_id:
                buttonView.setText(isChecked ? "开启" : "关闭");
                shaPreUtils.putBoolean(ShaPreField.DEBUG.name(), isChecked);
                break;
        }
    }
}
