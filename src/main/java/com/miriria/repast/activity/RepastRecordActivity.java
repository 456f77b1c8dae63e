/*
 * Shows the signed-in user's meal records for the current month in a pull-to-refresh list that
 * loads 10 rows per page. onCreate builds the views and sends the first request. A pull-down
 * resets to page 1 and replaces the rows; a pull-up moves to the next page while pages remain and
 * appends. list() builds a protobuf LogReq from the first day of the month 00:00:00 to today
 * 23:59:59 and posts it to the DaKaLog endpoint through AsyncUtils. Its callback parses the
 * response, updates totalPage and the shared row list, switches the empty and non-empty views, and
 * ends the refresh animation. The refresh handlers must set pageIndex and isPullUp before calling
 * bindData, because the callback reads both.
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
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.PageUtils;
import com.miriria.repast.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import net.sytm.pulltorefresh.PullToRefreshBase;
import net.sytm.pulltorefresh.PullToRefreshListView;

/**
 * 我的用餐记录
 */
public class RepastRecordActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	// 后台接口返回的页数
	private int pageIndex = 1;
	/**
	 * Set from the response total through PageUtils.getPageCount and 0 until the first response
	 * arrives, so a pull-up before then only stops the animation (1 < 0 is false).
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
	 * The adapter holds this same list, and the callback changes it in place before notifying.
	 * Replacing the reference would leave the adapter showing stale rows.
	 */
	private ArrayList<ApiM.AtndLogStatistics> logStatisticsList;
	private RepastItemAdapter repastItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repast_record);
		initUI();
		bindData();
	}

	private void initUI() {
		ImageView backView = (ImageView) findViewById(R.id.back_btn_id);
		backView.setOnClickListener(this);
		TextView searchView = (TextView) findViewById(R.id.search_id);
		searchView.setOnClickListener(this);
		tipsView = (TextView) findViewById(R.id.tips_id);
		tableHeadView = (TableLayout) findViewById(R.id.table_head_id);

		listView = (PullToRefreshListView) findViewById(R.id.list_view_id);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh respectively.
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
			case R.id.search_id:
				// 搜索
				IntentUtil.startActivity(this, SearchRepastRecordActivity.class);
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

	/**
	 * Pull-down resets to page 1 and clears isPullUp so the response replaces the list instead of
	 * appending.
	 */
	private void downLoadData() {
		// 下载数据
		pageIndex = 1;
		// This reset is needed because a pull-up leaves isPullUp true; without it a later
		// pull-down would append page 1 to the existing rows.
		isPullUp = false;

		bindData();
	}

	/**
	 * With totalPage 3, successive pull-ups request pages 2 and 3; the next pull-up sends no
	 * request and goes to the else branch.
	 */
	private void upLoadData() {
		// 上拉刷新
		if (pageIndex < totalPage) {
			// 如果当前页数 小于 总页数, 继续请求
			isPullUp = true;
			// pageIndex is incremented before the request; onPost rolls it back if the request
			// fails.
			pageIndex++;

			bindData();
		} else {
			// No request is sent here, so no callback will end the refresh; this call stops the
			// pull-up indicator.
			listView.onRefreshComplete();
		}
	}

	private void bindData() {
		list();
	}

	private void list() {
		String year = DateTimeUtil.getDateTime("yyyy");
		String month = DateTimeUtil.getDateTime("MM");
		String day = DateTimeUtil.getDateTime("dd");
		// The range runs from the first of the current month at 00:00:00 to today at 23:59:59; on
		// the 15th it covers days 1 to 15 in full.
		long beginTime = DateTimeUtil.getTimestamp(year, month, "01", "00", "00", "00");
		long endTime = DateTimeUtil.getTimestamp(year, month, day, "23", "59", "59");

		AsyncUtils.Callback callback = new AsyncUtils.Callback() {
			@Override
			public void onPre() {
				// The dialog is shown only if it exists and is not already open, which avoids a
				// second show when requests overlap.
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
				// Null bytes mean the request produced no body, which is handled in the else
				// branch as an error.
				if (bytes != null) {
					try {
						ApiM.AtndLogStatisticsRes atndLogStatisticsRes = ApiM.AtndLogStatisticsRes.parseFrom(bytes);
						List<ApiM.AtndLogStatistics> rows = atndLogStatisticsRes.getRowsList();
						// 根据条数 算出 页数
						totalPage = PageUtils.getPageCount(atndLogStatisticsRes.getTotal());
						// isPullUp=false means a first load or pull-down, so old rows are replaced;
						// isPullUp=true means pull-up, so rows are appended.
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

						// When the list is empty, the tips text is shown and both the table header
						// and the list are hidden; otherwise the reverse.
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
						// On a failed parse the rows stay unchanged, and the raw response bytes
						// are shown as text in the dialog.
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

				// Runs on success and on both failure paths so that the refresh indicator always
				// stops.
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
		// The page number comes from pageIndex, with a fixed 10 rows per page.
		logReqBuilder.setPage(pageIndex);
		logReqBuilder.setRow(10);

		ApiM.LogReq logReq = logReqBuilder.build();

		// The serialized request is posted to subUrl + "DaKaLog"; the callback above receives the
		// response bytes, or null.
		new AsyncUtils(this, callback,
				subUrl + "DaKaLog",
				logReq.toByteArray()).execute();
	}
}
