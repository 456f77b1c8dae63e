/*
 * Registers a new company account. The register button's handler validates six fields, and
 * RegAsyncTask posts a CompanyRegReq and reports the server's ARes reply. Unlike the password and
 * profile requests, the body carries no UToken and no length prefix, and it goes to a fixed
 * absolute address instead of a path built from subUrl. Every reply path ends in a dialog or tips
 * popup, and the screen stays open after success.
 */
package com.miriria.repast.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.model.PullErrorParser;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.HttpUtils;
import com.miriria.repast.utils.FormatUtils;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DialogView;

/**
 * 注册
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initUI();
	}

	private void initUI() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Declared final so the anonymous click listener below can read them when the button is
		// pressed.
		final EditText comNameView = (EditText) findViewById(R.id.reg_com_name_id);
		final EditText linkNameView = (EditText) findViewById(R.id.reg_link_name_id);
		final EditText phoneView = (EditText) findViewById(R.id.reg_phone_id);
		final EditText emailView = (EditText) findViewById(R.id.reg_email_id);
		final EditText passView = (EditText) findViewById(R.id.reg_pass_id);
		final EditText confirmPassView = (EditText) findViewById(R.id.reg_config_pass);
		Button regBtn = (Button) findViewById(R.id.reg_btn);
		regBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String comNameStr = comNameView.getText().toString();
				String linkNameStr = linkNameView.getText().toString();
				String phoneStr = phoneView.getText().toString();
				String emailStr = emailView.getText().toString();
				String passStr = passView.getText().toString();
				String confirmStr = confirmPassView.getText().toString();
				// The first failing check shows a toast and skips the rest. The email must be
				// non-empty before FormatUtils.isEmail is consulted, and an empty confirmation
				// fails only the final equality test.
				if(TextUtils.isEmpty(comNameStr)){
					ToastUtil.show(RegActivity.this, "公司名称不能为空");
				} else if(TextUtils.isEmpty(linkNameStr)){
					ToastUtil.show(RegActivity.this, "联系人不能为空");
				} else if(TextUtils.isEmpty(phoneStr)){
					ToastUtil.show(RegActivity.this, "电话不能为空");
				} else if(TextUtils.isEmpty(emailStr)){
					ToastUtil.show(RegActivity.this, "邮箱不能为空");
				} else if(!FormatUtils.isEmail(emailStr)){
					ToastUtil.show(RegActivity.this, "请输入正确的邮箱");
				} else if(TextUtils.isEmpty(passStr)){
					ToastUtil.show(RegActivity.this, "密码不能为空");
				} else if(!passStr.equals(confirmStr)) {
					ToastUtil.show(RegActivity.this, "确认密码错误");
				} else {
					// Argument order is the contract with doInBackground, which reads indexes 0–4
					// by position; any reordering here must be mirrored there.
					new RegAsyncTask().execute(comNameStr, linkNameStr, phoneStr, emailStr, passStr);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	class RegAsyncTask extends AsyncTask<String, Integer, byte[]> {
		@Override
		protected byte[] doInBackground(String... strings) {
			String comNameStr = strings[0];
			String linkNameStr = strings[1];
			String phoneStr = strings[2];
			String emailStr = strings[3];
			String passStr = strings[4];
			ApiM.CompanyRegReq.Builder builder = ApiM.CompanyRegReq.newBuilder();
			builder.setCompanyName(comNameStr);
			builder.setLinkMan(linkNameStr);
			builder.setMobile(phoneStr);
			builder.setEmail(emailStr);
			builder.setPassWord(passStr);
			ApiM.CompanyRegReq companyRegReq = builder.build();
			// toByteArray writes the bare message with no length prefix, whereas the other
			// requests shown use writeDelimitedTo.
			return HttpUtils.post(RegActivity.this, companyRegReq.toByteArray(), "https://canteen.example/api/Company");
		}

		@Override
		protected void onPostExecute(byte[] result) {
			if (result != null) {
				try {
					ApiM.ARes aRes = ApiM.ARes.parseFrom(result);
					int err = aRes.getErr();
					// Same mapping as the password change: 0 is success, 1 shows the server text,
					// and other codes fall back to PullErrorParser when the message is empty.
					switch (err) {
						case 0:
							DialogView.showDialog(RegActivity.this, "提示", "注册成功");
							break;
						case 1:
							DialogView.showDialog(RegActivity.this, "提示", aRes.getMsg());
							break;

						default:
							String msg = aRes.getMsg();
							if (TextUtils.isEmpty(msg)) {
								msg = PullErrorParser.getErrMsg(RegActivity.this, err);
							}
							DialogView.showDialog(RegActivity.this, "提示", msg);
							break;
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					// Parse failures and a null reply go through showDakaTips rather than
					// showDialog, and the raw body is decoded with the platform default charset.
					DialogView.showDakaTips(RegActivity.this, new String(result));
				}
			} else {
				DialogView.showDakaTips(RegActivity.this, getString(R.string.app_error));
			}
		}
	}
}
