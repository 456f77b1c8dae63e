/*
 * Shows a reservation form where the user fills in three text fields and picks a time, then posts
 * them as a booking. onCreate builds a picker in initCustomTimePicker and then calls initView,
 * which binds the views, shows the current moment in the time label and assigns pvTime again. The
 * picker that the time label opens is therefore the one built in initView. Picking a time updates
 * both the visible label and datestr. The submit button sends datestr with the field texts through
 * addbookCall once all three fields are filled, and onResume restyles that button from the stored
 * theme.
 */
package com.miriria.repast.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.AddBooksBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.ToastUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 贵宾预约
 */

public class VipReservationActivity extends BaseActivity implements View.OnClickListener{

    private TextView back_btn_id2,surebtn,time,yuyuejilu;
    private EditText peonum,peitong,remark;
    private TimePickerView pvTime;
    /**
     * Reservation time sent as UseTime, built as DateUtils.formatDate plus a space plus
     * DateUtils.getTime; initView sets it to the current time and each pick replaces it, so it
     * already holds a value before any click can reach the submit button.
     */
    private String datestr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipreservation);
        initCustomTimePicker();
        // initView must run before onResume, because onResume dereferences surebtn, which is only
        // bound here; running it after initCustomTimePicker also means its picker replaces the one
        // stored in pvTime.
        initView();

    }

    public void initView() {
        peonum = (EditText) findViewById(R.id.peonum);
        peitong = (EditText) findViewById(R.id.peitong);
        remark = (EditText) findViewById(R.id.remark);

        back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
        back_btn_id2.setOnClickListener(this);
        surebtn = (TextView) findViewById(R.id.surebtn);
        surebtn.setOnClickListener(this);
        yuyuejilu = (TextView) findViewById(R.id.yuyuejilu);
        yuyuejilu.setOnClickListener(this);
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(this);

        // Seeds both the label and datestr with the current time, so submitting without opening
        // the picker still sends a time.
        Date date = new Date(System.currentTimeMillis());
        datestr=DateUtils.formatDate(date)+" "+DateUtils.getTime(date);
        String day =DateUtils.getMonthDayWeek(date);
        // Removes any ")" from the DateUtils.getMonthDayWeek text and takes the last remaining
        // character as the weekday shown after 星期; an empty remainder would make substring(-1)
        // throw.
        String str = day.replace(")","");
        time.setText(DateUtils.getDate(date)+"星期"+str.substring(str.length()-1)+DateUtils.getTime(date));

        // This picker's callback formats the chosen date exactly like the seeding above, so the
        // label and datestr stay in step after every pick.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String day =DateUtils.getMonthDayWeek(date);
                String str = day.replace(")","");
                time.setText(DateUtils.getDate(date)+"星期"+str.substring(str.length()-1)+DateUtils.getTime(date));
                datestr=DateUtils.formatDate(date)+" "+DateUtils.getTime(date);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is read on every resume, so a theme changed on another screen applies when the
        // user returns here; 0, or any value other than 1 or 2, keeps the layout's own background.
        switch (shaPreUtils.getInt(ShaPreField.THEME.name())) {
            case 0:

                break;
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
        int id = view.getId();
        switch (id) {
            case R.id.back_btn_id2:
                finish();
                break;
            case R.id.surebtn:
                // Only the three text fields are checked, since the time always has a value from
                // initView; a field counts as empty only when it has no characters, so whitespace
                // passes.
                if (!TextUtils.isEmpty(peonum.getText()) && !TextUtils.isEmpty(peitong.getText()) && !TextUtils.isEmpty(remark.getText())){
                    addbookCall();
                }else {
                    ToastUtil.showShort(activity,"请完善信息");
                }
                break;
            case R.id.time:
                // Shows whatever pvTime holds at click time, which after onCreate is the picker
                // built in initView.
                pvTime.show(view);
                break;
            case R.id.yuyuejilu:
                IntentUtil.startActivity(this, ReservationActivity.class);
                break;
        }
    }

    /**
     * Builds a date-only picker limited to the range from 1900 up to today and docks its dialog
     * window to the bottom of the screen.
     */
    private void initTimePicker() {

        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy ");
        // Each pattern leaves a trailing space, which Double.parseDouble trims before parsing; for
        // example, a month formatted as "03 " yields 3.
        int year= (int) Double.parseDouble(yearFormat.format(date));
        SimpleDateFormat monthFormat=new SimpleDateFormat("MM ");
        int month= (int) Double.parseDouble(monthFormat.format(date));
        SimpleDateFormat dayFormat=new SimpleDateFormat("dd ");
        int day= (int) Double.parseDouble(dayFormat.format(date));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so a parsed month of 3 becomes index 2 and the range
        // ends on the current day.
        endDate.set(year, month - 1, day);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("请选择")
                .setSubCalSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.GREEN)//标题文字颜色
                .setSubmitColor(Color.GREEN)//确定按钮文字颜色
                .setCancelColor(Color.GREEN)//取消按钮文字颜色
                .setTitleBgColor(0xFF333333)//标题背景颜色
                .setBgColor(Color.BLACK)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .isCenterLabel(false)
                .setDividerColor(Color.YELLOW)
                .setTextColorCenter(Color.RED)//设置选中项的颜色
                .setTextColorOut(Color.BLUE)//设置没有被选中项的颜色
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.2f)//设置两横线之间的间隔倍数
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .isDialog(false)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .build();

        // The layout and window changes run only when getDialog returns a dialog; when it returns
        // null the whole block is skipped.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            // When the window exists, the picker slides in, sits at the bottom and dims the screen
            // behind it only lightly.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Builds a picker from a custom layout whose finish text commits the choice and whose cancel
     * icon only dismisses; setType hides all six wheels, and its select callback does nothing.
     */
    private void initCustomTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, Calendar.FEBRUARY, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, Calendar.MARCH, 28);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel values to the
                                // OnTimeSelectListener before dismiss closes the picker; both
                                // click handlers read the pvTime field when clicked, not the
                                // instance being built here.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();

    }

    /*
预约
 */
    public void addbookCall() {
        // The progress dialog opened here is closed in both onResponse and onFailure, so every
        // outcome dismisses it.
        showProgressDialog();
        TmApiService service = retrofit.create(TmApiService.class);
        Map<String, Object> map = new HashMap<>();
        // uid comes from shared preferences and Token from the base class; UseTime is datestr as
        // last set by initView or the picker.
        map.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
        map.put("UseTime", datestr);
        map.put("Token", token);
        map.put("ExpertNum", peonum.getText());
        map.put("AgentNum", peitong.getText());
        map.put("Remark", remark.getText());

        service.addbookCall(map).enqueue(new Callback<AddBooksBean>() {
            @Override
            public void onResponse(Call<AddBooksBean> call, Response<AddBooksBean> response) {
                closeProgressDialog();
                // Retrofit leaves the body null for non-success HTTP status codes, which shows the
                // server-error toast and keeps the typed text; any parsed body clears the three
                // fields, whatever its message says.
                AddBooksBean addBooksBean = response.body();
                if (addBooksBean != null) {
                    ToastUtil.showShort(activity,addBooksBean.getMessage());
                    peonum.setText("");
                    peitong.setText("");
                    remark.setText("");
                } else {
                    ToastUtil.showShort(activity,"服务器异常");
                }
            }

            @Override
            public void onFailure(Call<AddBooksBean> call, Throwable t) {
                // Network and parsing errors arrive here; the fields keep their text, so the user
                // can submit again.
                closeProgressDialog();
                ToastUtil.showShort(activity, getString(R.string.app_error));
            }
        });
    }

}
