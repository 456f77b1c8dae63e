/*
 * Shows the signed-in member's profile as a list of titled rows. It reads from the local
 * personinfo table when that table has rows and otherwise fetches from the server. bindData builds
 * one PersonInfoBean per title in the person_title array, then fills rows 0–3 (name, department,
 * mobile and a change label) either from the cache or through PersonInfoAsyncTask. That task's
 * onPostExecute writes the reply into the table and fills the same rows. Tapping rows 2 and 3
 * opens the mobile and password editors.
 */
package com.miriria.repast.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.R;
import com.miriria.repast.adapter.PersonInfoItemAdapter;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.model.PersonInfoBean;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.HttpUtils;
import com.miriria.repast.sqlite.Database;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.view.DialogView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息界面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<PersonInfoBean> infoBeanList;
	private PersonInfoItemAdapter infoItemAdapter;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive. This lets other classes reach the open screen.
	 */
	public static Activity sActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		sActivity = this;
		initUI();
		// bindData must follow initUI, because it appends to infoBeanList and notifies
		// infoItemAdapter, both created there.
		bindData();
	}

	private void initUI() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
		backBtn.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list_view_id);
		infoBeanList = new ArrayList<>();
		infoItemAdapter = new PersonInfoItemAdapter(this, infoBeanList);
		listView.setAdapter(infoItemAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match the rows built by bindData: row 2 holds the mobile number and row 3 the
		// change label, so the person_title order must keep those rows there.
		switch (position) {
			case 2://修改手机号码
				IntentUtil.startActivity(this, ModificMobileActivity.class);
				break;
			case 3://修改密码
				IntentUtil.startActivity(this, ModificPassActivity.class);
				break;
		}
	}

	/**
	 * Posts a delimited UToken with method name "MemberInfo" to the Member path. On a valid reply
	 * it stores the profile in SQLite, so later visits take the cache branch of bindData.
	 */
	class PersonInfoAsyncTask extends AsyncTask<String, Integer, byte[]> {

		@Override
		protected byte[] doInBackground(String... params) {
			// AsyncTask params are String varargs, so uid arrives as text and is parsed back to
			// int. params[0] must be decimal digits and params[1] the token.
			int uid = Integer.parseInt(params[0]);
			String token = params[1];
			ApiM.UToken.Builder builder = ApiM.UToken.newBuilder();
			builder.setUid(uid);
			builder.setToken(token);
			builder.setMethodName("MemberInfo");
			ApiM.UToken uToken = builder.build();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				uToken.writeDelimitedTo(stream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return HttpUtils.post(activity, stream.toByteArray(), subUrl + "Member");
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result != null) {
				try {
					ApiM.MemberInfoRes memberInfoRes = ApiM.MemberInfoRes.parseFrom(result);
					int id = memberInfoRes.getID();
					if (id == 0) {//没有此用户
						DialogView.showDialog(activity, activity.getString(R.string.dialog_title), "没有此用户");
					} else {
						// The inserted columns match those read in bindData except headpic, which
						// is not set here. liteDatabase is assigned in bindData before this task
						// is ever started.
						liteDatabase.execSQL("insert into personinfo(name, gender, mobile, email, tel, depname, post) values(?,?,?,?,?,?,?)",
								new Object[]{memberInfoRes.getName(), memberInfoRes.getSex(), memberInfoRes.getMobile(),
										memberInfoRes.getEmail(), memberInfoRes.getPhone(), memberInfoRes.getDepName(),
										memberInfoRes.getPost()});
						// Indexes 0–3 assume person_title has at least four entries; fewer would
						// throw IndexOutOfBoundsException.
						infoBeanList.get(0).setValue(memberInfoRes.getName());
						infoBeanList.get(1).setValue(memberInfoRes.getDepName());
						infoBeanList.get(2).setValue(memberInfoRes.getMobile());
						infoBeanList.get(3).setValue("更改");
						infoItemAdapter.notifyDataSetChanged();
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					DialogView.showDialog(activity, activity.getString(R.string.dialog_title), new String(result));
				}
			} else {
				DialogView.showDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.app_error));
			}
		}
	}

	public void bindData() {
		String[] titlesStr = getResources().getStringArray(R.array.person_title);
		for (int i = 0; i < titlesStr.length; i++) {
			PersonInfoBean infoBean = new PersonInfoBean();
			infoBean.setName(titlesStr[i]);
			infoBeanList.add(infoBean);
		}
		liteDatabase = Database.getDatebase(activity);
		Cursor cursor = liteDatabase.query("personinfo", null, null, null, null, null, null);
		// When the table has several rows, each pass overwrites the same four beans, so the last
		// row read is the one displayed.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				byte[] headimgValue = cursor.getBlob(cursor.getColumnIndex("headpic"));
				String userName = cursor.getString(cursor.getColumnIndex("name"));
				String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				String gender = cursor.getString(cursor.getColumnIndex("gender"));
				String email = cursor.getString(cursor.getColumnIndex("email"));
				String tel = cursor.getString(cursor.getColumnIndex("tel"));
				String depName = cursor.getString(cursor.getColumnIndex("depname"));
				String post = cursor.getString(cursor.getColumnIndex("post"));
				infoBeanList.get(0).setValue(userName);
				infoBeanList.get(1).setValue(depName);
				infoBeanList.get(2).setValue(mobile);
				infoBeanList.get(3).setValue("更改");
				infoItemAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty table starts the network fetch. Its result is inserted, so the next
			// bindData finds rows.
			new PersonInfoAsyncTask().execute(String.valueOf(uid), token);
		}
		// The cursor is closed on both branches; the async task never touches it.
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sActivity = null;
	}
}
