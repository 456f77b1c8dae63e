/*
 * Fetches the user's expert booking records through the Retrofit TmApiService and lists them on
 * screen. onCreate sets up the list and adapter, then sends the request with the stored uid and
 * the token. onResponse fills the shared list or shows a toast.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.ReservAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.RessverBean;
import com.miriria.repast.business.TmApiService;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我要预约
 */
public class ReservationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the rows returned by the server; every adapter created in this class wraps this same
	 * list.
	 */
	private List<RessverBean.DataBean.RowsBean> list;

	private TextView back_btn_id2;
	private ListViewForScrollView mList_lv_id;
	private ReservAdapter reservAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		initView();
		getGetExpertBookingV2();
	}

	public void initView() {
		back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
		back_btn_id2.setOnClickListener(this);

		list = new ArrayList<>();
		mList_lv_id = (ListViewForScrollView) findViewById(R.id.product_lv_id);
		reservAdapter = new ReservAdapter(activity, list);
		mList_lv_id.setAdapter(reservAdapter);
	}

	/**
	 * 查询专家预约记录
	 */
	public void getGetExpertBookingV2() {
		TmApiService tmApiService = retrofit.create(TmApiService.class);
		Map<String, Object> params = new HashMap<>();
		// The uid is read from shared preferences under the ShaPreField.UID key name.
		params.put("uid", shaPreUtils.getInt(ShaPreField.UID.name()));
		params.put("Token", token);
		// enqueue runs the call asynchronously; Retrofit on Android delivers onResponse and
		// onFailure on the main thread, so views can be touched there.
		tmApiService.GetExpertBookingV2call(params).enqueue(new Callback<RessverBean>() {
			@Override
			public void onResponse(Call<RessverBean> call, Response<RessverBean> response) {
				final RessverBean body = response.body();
				// Retrofit gives a null body for non-success HTTP responses, so this branch also
				// covers server errors.
				if (null == body) {
					ToastUtil.showShort(activity, "服务器异常");
					return;
				}
				// When data is missing, the server's own message is shown instead of a fixed text.
				if (body.getData() == null) {
					ToastUtil.showShort(activity, body.getMessage());
					return;
				}
				list.clear();
				if (body.getData().getRows() != null && body.getData().getRows().size() > 0) {
					list.addAll(body.getData().getRows());
					// A new adapter is created over the same list and set on the view each time
					// rows arrive.
					reservAdapter = new ReservAdapter(activity, list);
					mList_lv_id.setAdapter(reservAdapter);
					reservAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.showShort(activity, "暂无数据");
				}

			}

			@Override
			public void onFailure(Call<RessverBean> call, Throwable t) {
				// Network or conversion failures show the generic app_error string.
				ToastUtil.showShort(activity, getString(R.string.app_error));
			}
		});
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
