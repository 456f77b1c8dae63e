/*
 * Shows debug log lines that arrive by broadcast. A receiver registered in onCreate and
 * unregistered in onDestroy appends each received line, followed by a newline, to a text view.
 * Lines therefore appear only while this screen exists.
 */
package com.miriria.repast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;

public class DebugLogActivity extends BaseActivity implements View.OnClickListener {

    private TextView debugLogView;
    private DebugLogReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_log);
        loadConfig();
        initUI();
    }

    private void loadConfig() {
        receiver = new DebugLogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.miriria.repast.On_Debug_Log_Action");
        // Registering before initUI looks up debugLogView works because onReceive runs on the main
        // thread, which cannot deliver a broadcast until onCreate has returned.
        registerReceiver(receiver, filter);
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.back_btn_id)).setOnClickListener(this);
        debugLogView = (TextView) findViewById(R.id.debug_log_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
            default:
                break;
        }
    }

    class DebugLogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.miriria.repast.On_Debug_Log_Action":
                    // Senders must put the text under ShaPreField.DEBUGLOG.name() as the extra key
                    // for it to be found here.
                    final String log = intent.getStringExtra(ShaPreField.DEBUGLOG.name());
                    debugLogView.append(log);
                    debugLogView.append("\n");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in loadConfig, so broadcasts stop reaching this screen once it
        // is destroyed.
        unregisterReceiver(receiver);
    }
}
