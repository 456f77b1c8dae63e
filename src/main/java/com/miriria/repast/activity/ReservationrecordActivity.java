/*
 * A static booking-records screen; its only behavior is a back button that closes the activity.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;

/**
 * 预约记录
 */
public class ReservationrecordActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn_id2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservationrecord);
		initView();
	}

	public void initView() {
		back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
		// This activity has no data loading, only this listener.
		back_btn_id2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id2:
				finish();
				break;
		}
	}
}
