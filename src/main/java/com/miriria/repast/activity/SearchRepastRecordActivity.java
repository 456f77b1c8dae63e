/*
 * Lets the user choose a start date and an end date, then opens the search results. Each date
 * TextView opens a DateTimePickerDialog that writes the chosen date back into it, and changeColor
 * recolors it. Both fields start at the first and last day of the current month. The OK button
 * compares the two yyyy-MM-dd strings, rejects a start that is not earlier than the end, and
 * passes both to SearchResultActivity as extras.
 */
package com.miriria.repast.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DateTimePickerDialog;

import java.util.Calendar;

/**
 * 我的用餐记录搜索
 */
public class SearchRepastRecordActivity extends BaseActivity implements View.OnClickListener,
		DateTimePickerDialog.DateTimePickerCallback {

	// 开始日期
	private TextView startTimeView;
	// 结束日期
	private TextView endTimeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_repast_record);
		initUI();
		bindData();
	}

	private void initUI() {
		ImageView backView = (ImageView) findViewById(R.id.back_btn_id);
		backView.setOnClickListener(this);
		TextView okView = (TextView) findViewById(R.id.ok_btn_id);
		okView.setOnClickListener(this);
		startTimeView = (TextView) findViewById(R.id.start_time_id);
		startTimeView.setOnClickListener(this);
		endTimeView = (TextView) findViewById(R.id.end_time_id);
		endTimeView.setOnClickListener(this);
	}

	/**
	 * The defaults are the first and the last day of this month.
	 */
	private void bindData() {
		startTimeView.setText(DateTimeUtil.getDateTime("yyyy-MM-01"));
		// getActualMaximum gives the length of the current month, such as 28, 30 or 31. That value
		// always has two digits, so the text stays in yyyy-MM-dd form.
		endTimeView.setText(DateTimeUtil.getDateTime("yyyy-MM-") + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn_id:
				finish();
				break;
			case R.id.ok_btn_id:
				// 搜索
				String start = startTimeView.getText().toString();
				String end = endTimeView.getText().toString();
				// 开始时间不能大于或等于结束时间
				int compare = DateTimeUtil.comparDateTime("yyyy-MM-dd", start, end);
				if (compare >= 0) {
					ToastUtil.showShort(this, "开始日期不能大于或等于结束日期");
				} else {
					Intent intent = new Intent(SearchRepastRecordActivity.this,
							SearchResultActivity.class);
					// The keys "startTime" and "endTime" must match those read in
					// SearchResultActivity.bindData.
					intent.putExtra("startTime", start);
					intent.putExtra("endTime", end);
					startActivity(intent);
				}
				break;

			case R.id.start_time_id:
				// 选择开始日期
				DateTimePickerDialog dateDialog = new DateTimePickerDialog(this).setDateView
						(startTimeView);
				dateDialog.setCallback(this);
				dateDialog.show();
				break;

			case R.id.end_time_id:
				// 选择结束日期
				dateDialog = new DateTimePickerDialog(this).setDateView(endTimeView);
				dateDialog.setCallback(this);
				dateDialog.show();
				break;
		}
	}

	@Override
	public void changeColor(TextView dateView) {
		// A picked date is recolored so it stands apart from the default text.
		dateView.setTextColor(Color.parseColor("#4b7af7"));
	}
}
