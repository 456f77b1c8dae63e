/*
 * Settings screen whose rows come from the set_title string array; the first row shows the size of
 * the external cache directory. A row click acts by position: clear the cache after confirmation,
 * open About, open Law, or ask Bugly's Beta to check for an upgrade. One button logs out by
 * removing the stored token and permission values, dropping and recreating the person-info table,
 * and opening LoginActivity. The back key first goes to MainActivity and sets isExit for 2000 ms;
 * a second press within that window calls finish().
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.SetAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;
import com.miriria.repast.bean.result.MemberBean;
import com.miriria.repast.dialog.TipsDialog;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.FileUtil;
import com.miriria.repast.utils.IntentUtil;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The adapter wraps this list. bindData rebuilds it, and the cache-clear callback changes its
	 * first row in place.
	 */
	private List<MemberBean> memberBeanList;
	private SetAdapter setAdapter;

	private TextView back_btn_id2, back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initUI();
		bindData();
	}

	public void initUI() {
		ListView listView = (ListView) findViewById(R.id.list_view_id);
		memberBeanList = new ArrayList<>();
		setAdapter = new SetAdapter(this, memberBeanList);
		listView.setAdapter(setAdapter);
		listView.setOnItemClickListener(this);

		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		back_btn_id2 = (TextView) findViewById(R.id.back_btn_id2);
		back_btn_id2.setOnClickListener(this);
	}

	public void bindData() {
		memberBeanList.clear();
		// The order of this array must match the positions handled in onItemClick, where 0 is the
		// cache row.
		String[] titles = getResources().getStringArray(R.array.set_title);

		for (int i = 0; i < titles.length; i++) {
			MemberBean memberBean = new MemberBean();
			memberBean.setTitle(titles[i]);
			if (i == 0) {
				// getExternalCacheDir returns null when external storage is not available; in that
				// case the first row keeps no subtitle.
				if (getExternalCacheDir() != null)
					memberBean.setSubTitle(FileUtil.getAutoFileOrFilesSize(getExternalCacheDir().getPath()));
			} else {
				memberBean.setSubTitle("");
			}
			memberBeanList.add(memberBean);
		}
		setAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				// 清除缓存
				TipsDialog.showTipsDialog(this, getString(R.string.tips), "是否要清理缓存?", new TipsDialog.TipsDialogCallback() {
					@Override
					public void onTipsDialogCallback() {
						// The directory is deleted first and then measured again, so the subtitle
						// shows the size left after deletion.
						FileUtil.deleteFile(getExternalCacheDir());
						if (getExternalCacheDir() != null)
							memberBeanList.get(0).setSubTitle(FileUtil.getAutoFileOrFilesSize(getExternalCacheDir().getPath()));
						setAdapter.notifyDataSetChanged();
					}
				});
				break;

			case 1:
				// 关于
				IntentUtil.startActivity(this, AboutActivity.class);
				break;

			case 2:
				// 法律
				IntentUtil.startActivity(activity, LawActivity.class);
				break;

			case 3:
				// 检查更新
				Beta.checkUpgrade(true, false);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id2:
				// This button goes to MainActivity through startActivityFinish instead of logging
				// out.
				IntentUtil.startActivityFinish(activity, MainActivity.class);
				break;

			case R.id.back_btn:
				logout();
				break;
		}
	}

	private void logout() {
		shaPreUtils.remove(ShaPreField.TOKEN.name());
		shaPreUtils.remove(ShaPreField.PERMISS.name());
		// Dropping and then recreating the table leaves an empty person-info table for the next
		// login.
		Database.dropPersonInfo(activity);
		Database.createPersonInfo(activity);
		IntentUtil.startActivityFinish(activity, LoginActivity.class);
	}

	/**
	 * True only during the 2000 ms after the first back press; the posted Runnable sets it back to
	 * false.
	 */
	private boolean isExit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On the first press MainActivity is started and isExit is set; a second press
				// within 2000 ms calls finish().
				if (isExit)
					finish();
				else {
					IntentUtil.startActivityFinish(activity, MainActivity.class);
					isExit = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}
				// Returning true consumes the back key, so the default back handling in
				// super.onKeyDown does not also run.
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
