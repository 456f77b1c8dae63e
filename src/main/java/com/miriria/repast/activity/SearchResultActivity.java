/*
 * Shows the meal records between two dates received as intent extras, in a pull-to-refresh list of
 * 10 rows per page. bindData converts the yyyy-MM-dd extras to timestamps divided by 1000 and
 * passes them to list(). list() builds the protobuf LogReq, posts it to the DaKaLog endpoint, and
 * parses the response in its callback. A pull-down resets to page 1 and replaces the rows; a
 * pull-up asks for the next page while pageIndex < totalPage and appends. pageIndex, isPullUp,
 * totalPage and the row list are shared between the refresh handlers and the callback, so the
 * handlers set the first two before each request.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.R;
import com.miriria.repast.adapter.RepastItemAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.DateTimeUtil;
import com.miriria.repast.utils.PageUtils;
import com.miriria.repast.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import net.sytm.pulltorefresh.PullToRefreshBase;
import net.sytm.pulltorefresh.PullToRefreshListView;

/**
 * 我的用餐记录搜索结果
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	// 后台接口返回的页数
	private int pageIndex = 1;
	/**
	 * Set from the response total by PageUtils.getPageCount; 0 before the first response, so an
	 * early pull-up makes no request.
	 */
	private int totalPage;
	// 是否下载或者上拉
	private boolean isPullUp;

	// 提示
	private TextView tipsView;
	// 列表头
	private TableLayout tableHeadView;

	// 上拉下拉刷新的ListView
	private PullToRefreshListView listView;
	/**
	 * Shared with the adapter and changed in place. The callback clears it or appends to it, then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<ApiM.AtndLogStatistics> logStatisticsList;
	private RepastItemAdapter repastItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initUI();
		bindData();
	}

	private void initUI() {
		ImageView backView = (ImageView) findViewById(R.id.back_btn_id);
		backView.setOnClickListener(this);
		tipsView = (TextView) findViewById(R.id.tips_id);
		tableHeadView = (TableLayout) findViewById(R.id.table_head_id);

		listView = (PullToRefreshListView) findViewById(R.id.list_view_id);
		// BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh
		// respectively.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		logStatisticsList = new ArrayList<>();
		repastItemAdapter = new RepastItemAdapter(this, logStatisticsList);
		listView.setAdapter(repastItemAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn_id:
				// 返回
				finish();
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新 是下载数据 列表要从第一条开始, 所以将pageIndex置为1
		downLoadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉刷新
		upLoadData();
	}

	private void downLoadData() {
		// 下载数据
		pageIndex = 1;
		// Clears a true value left by an earlier pull-up, so the response replaces rows instead of
		// appending page 1 again.
		isPullUp = false;

		bindData();
	}

	private void upLoadData() {
		// 上拉刷新
		if (pageIndex < totalPage) {
			// 如果当前页数 小于 总页数, 继续请求
			isPullUp = true;
			// The page is advanced before the request; onPost decrements it again if the response
			// is null or cannot be parsed, so the next pull-up retries the same page.
			pageIndex++;

			bindData();
		} else {
			// No request is made here, so nothing else would end the pull-up animation.
			listView.onRefreshComplete();
		}
	}

	private void bindData() {
		// The extras are read again on every refresh, so the date range stays the same for the
		// whole life of the activity.
		String start = getIntent().getStringExtra("startTime");
		String end = getIntent().getStringExtra("endTime");
		// strToTimestamp is divided by 1000 before it goes into the request. The yyyy-MM-dd input
		// has no time of day, unlike the 23:59:59 end in RepastRecordActivity.
		long beginTime = DateTimeUtil.strToTimestamp("yyyy-MM-dd", start) / 1000;
		long endTime = DateTimeUtil.strToTimestamp("yyyy-MM-dd", end) / 1000;
		list(beginTime, endTime);
	}

	private void list(long beginTime, long endTime) {
		AsyncUtils.Callback callback = new AsyncUtils.Callback() {
			@Override
			public void onPre() {
				// The progress dialog is shown only if it exists and is not already showing.
				if (dialog != null && !dialog.isShowing()) {
					// 展示弹框
					dialog.show();
				}
			}

			@Override
			public void onPost(byte[] bytes) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Null bytes mean no response body and lead to the error dialog in the else
				// branch.
				if (bytes != null) {
					try {
						ApiM.AtndLogStatisticsRes atndLogStatisticsRes = ApiM.AtndLogStatisticsRes.parseFrom(bytes);
						List<ApiM.AtndLogStatistics> rows = atndLogStatisticsRes.getRowsList();
						// 根据条数 算出 页数
						totalPage = PageUtils.getPageCount(atndLogStatisticsRes.getTotal());
						// isPullUp=false replaces the list; isPullUp=true appends the page after the
						// existing rows.
						if (!isPullUp) {
							// 下拉刷新 先清空集合 再添加 刷新 list
							logStatisticsList.clear();
							logStatisticsList.addAll(rows);
							repastItemAdapter.notifyDataSetChanged();
						} else {
							// 上拉刷新 将数据添加到集合中 刷新 list
							logStatisticsList.addAll(rows);
							repastItemAdapter.notifyDataSetChanged();
						}

						// An empty list shows the tips text and hides both the header and the
						// list; any rows reverse this.
						if (logStatisticsList.size() > 0) {
							tipsView.setVisibility(View.GONE);
							tableHeadView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
						} else {
							tipsView.setVisibility(View.VISIBLE);
							tableHeadView.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
						}
					} catch (InvalidProtocolBufferException e) {
						// A parse failure keeps the current rows and shows the raw response bytes
						// as a string in the dialog.
						e.printStackTrace();
						if (isPullUp) pageIndex--;
						DialogView.showDialog(activity, getString(R.string.dialog_title),
								new String(bytes));
					}
				} else {
					if (isPullUp) pageIndex--;
					DialogView.showDialog(activity, getString(R.string.dialog_title),
							getString(R.string.app_error));
				}

				// Every path ends the refresh, so the indicator never stays spinning.
				listView.onRefreshComplete();
			}
		};

		ApiM.UToken.Builder uTokenBuilder = ApiM.UToken.newBuilder();
		uTokenBuilder.setUid(uid);
		uTokenBuilder.setToken(token);

		ApiM.LogReq.Builder logReqBuilder = ApiM.LogReq.newBuilder();
		logReqBuilder.setUToken(uTokenBuilder);
		logReqBuilder.addIdS(uid);
		logReqBuilder.setState(2);
		logReqBuilder.setBegin(beginTime);
		logReqBuilder.setEnd(endTime);
		// The request uses the current pageIndex with a fixed page size of 10 rows.
		logReqBuilder.setPage(pageIndex);
		logReqBuilder.setRow(10);

		ApiM.LogReq logReq = logReqBuilder.build();

		// The serialized request goes to subUrl + "DaKaLog", and the callback receives the
		// response bytes or null.
		new AsyncUtils(this, callback,
				subUrl + "DaKaLog",
				logReq.toByteArray()).execute();
	}
}
