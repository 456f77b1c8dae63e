/*
 * Runs a user-typed command through AsyncPingUtil and shows its text output. onClick rejects empty
 * input with a toast, and exe builds the util with a callback. The callback's pre and post bracket
 * the run with the base class's progress dialog, then write the result into resultView.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.utils.AsyncPingUtil;
import com.miriria.repast.utils.ToastUtil;

/**
 * ping
 */
public class PingActivity extends BaseActivity implements View.OnClickListener {
	private EditText editTextView;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ping);
		initUI();
	}

	private void initUI() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
		backBtn.setOnClickListener(this);
		editTextView = (EditText) findViewById(R.id.cmd_id);
		Button exeBtn = (Button) findViewById(R.id.exe_btn_id);
		exeBtn.setOnClickListener(this);
		resultView = (TextView) findViewById(R.id.result_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id:
				finish();
				break;
			case R.id.exe_btn_id:
				String cmd = editTextView.getText().toString();
				// Only an empty string is rejected; whitespace or any other text is passed on
				// exactly as typed.
				if (TextUtils.isEmpty(cmd)) {
					ToastUtil.showShort(PingActivity.this, "请输入命令");
				} else {
					exe(cmd);
				}
				break;
		}
	}

	private void exe(String cmd) {
		AsyncPingUtil asyncPingUtil = new AsyncPingUtil(cmd, new AsyncPingUtil.Callback() {
			@Override
			public void pre() {
				progressDialogShow();
			}

			@Override
			public void post(String result) {
				progressDialogClose();
				// Each run replaces the previous output instead of appending to it.
				resultView.setText(result);
			}
		});
		asyncPingUtil.execute();
	}
}
