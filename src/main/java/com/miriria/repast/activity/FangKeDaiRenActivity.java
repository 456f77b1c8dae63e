/*
 * Books visitors. The user sets the number of people through AddPersonNumDialog and picks a visit
 * date and time through chained date and time pickers. A remark is required, and then everything
 * is posted to AddVisitorsV2call. The count string and the Calendar hold the form state between
 * the dialogs and the submit, and both are read only when the request map is built. A successful
 * submit clears the remark but keeps the count and time, and the record button opens
 * DaiRenJiLuActivity.
 */
package com.miriria.repast.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.FangKeBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.AddPersonNumDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 访客代人：访客人数、来访时间、备注，提交后可在访客记录中查看
 */
public class FangKeDaiRenActivity extends BaseActivity implements View.OnClickListener, AddPersonNumDialog.AddPersonNumListener {

    private TextView back_btn_id2, surebtn, time, yuyuejilu, countView;
    private EditText remark;
    /**
     * The visiting time; it starts at now and is sent as VisitorsTime.
     */
    private Calendar calendar;
    /**
     * Starts at "1", the same text initView puts into countView. getNum replaces it with whatever
     * string the dialog returns, and it is sent unchanged as Count.
     */
    private String count = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangke_dairen);
        initView();
    }

    public void initView() {
        remark = (EditText) findViewById(R.id.remark);

        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);
        surebtn = (TextView) findViewById(R.id.surebtn);
        surebtn.setOnClickListener(this);
        yuyuejilu = (TextView) findViewById(R.id.yuyuejilu);
        yuyuejilu.setOnClickListener(this);
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.count_id);
        countView.setOnClickListener(this);
        countView.setText(count);

        calendar = Calendar.getInstance();
        // The label shows the current moment at open, so submitting without picking sends now. The
        // seconds come from the clock, since only pickTime zeroes them.
        showTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved theme picks the submit button background, as on the expert booking screen.
        switch (shaPreUtils.getInt(ShaPreField.THEME.name())) {
            // Any theme value other than 1 or 2 keeps the background set in the layout.
            case 1:
                surebtn.setBackgroundResource(R.drawable.login_btn_bg);
                break;
            case 2:
                surebtn.setBackgroundResource(R.drawable.login_btn_bg1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_id2:
                finish();
                break;
            case R.id.count_id:
                // A new dialog is made on each tap; its result comes back through getNum below.
                AddPersonNumDialog dialog = new AddPersonNumDialog(this);
                dialog.setListener(this);
                dialog.show();
                break;
            case R.id.time:
                pickTime();
                break;
            case R.id.surebtn:
                // Only the count and the remark are checked; the time always holds a value from
                // initView, so it can never be empty.
                if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(remark.getText())) {
                    addVisitors();
                } else {
                    ToastUtil.showShort(activity, "请完善信息");
                }
                break;
            case R.id.yuyuejilu:
                IntentUtil.startActivity(this, DaiRenJiLuActivity.class);
                break;
        }
    }

    /**
     * From AddPersonNumDialog: the number of visitors.
     */
    @Override
    public void getNum(String num) {
        // Stored as given, with no numeric check, and shown at once so the label and the value
        // that will be sent stay the same.
        count = num;
        countView.setText(num);
    }

    /**
     * Picks the date, then the time of day.
     */
    private void pickTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker hands a zero-based month, which is what Calendar.set expects. Hour
                // and minute are left as they were until the time picker sets them.
                calendar.set(year, month, dayOfMonth);
                // The time dialog opens on the calendar's current hour and minute, in 24-hour form
                // (the last argument).
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Zeroing seconds makes a pick of 14:30 go out as 14:30:00 rather than
                        // carrying the seconds from when the screen opened.
                        calendar.set(Calendar.SECOND, 0);
                        showTime();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTime() {
        // Uses a readable display pattern; the wire format in addVisitors is a different pattern
        // built from the same calendar.
        time.setText(DateTimeUtil.getDateTime(calendar, "yyyy年MM月dd日 HH:mm"));
    }

    /**
     * 预定访客
     */
    public void addVisitors() {
        showProgressDialog();
        TmApiService service = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("Token", token);
        map.put("Count", count);
        map.put("Remark", remark.getText().toString());
        // The server gets the same moment as the label, in the yyyy-MM-dd HH:mm:ss form.
        map.put("VisitorsTime", DateTimeUtil.getDateTime(calendar, "yyyy-MM-dd HH:mm:ss"));

        service.AddVisitorsV2call(map).enqueue(new Callback<FangKeBean>() {
            @Override
            public void onResponse(Call<FangKeBean> call, Response<FangKeBean> response) {
                closeProgressDialog();
                FangKeBean fangKeBean = response.body();
                if (fangKeBean != null) {
                    // The server message is shown for both success and error replies.
                    ToastUtil.showShort(activity, fangKeBean.getMessage());
                    if (!fangKeBean.isIsError()) {
                        // Only the remark is reset. The count and time stay, so a similar booking
                        // can be sent again straight away.
                        remark.setText("");
                    }
                } else {
                    ToastUtil.showShort(activity, "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<FangKeBean> call, Throwable t) {
                // A network failure only dismisses the dialog, without a message.
                closeProgressDialog();
            }
        });
    }
}
