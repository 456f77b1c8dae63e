/*
 * Lets a signed-in user change their password. onClick checks the three fields, and modifyPass
 * serializes a session token plus the old and new passwords and posts them through AsyncUtils. The
 * OK button is disabled once a request is sent and is re-enabled in the callback's onPost, so it
 * cannot be pressed again until a reply is handled. Every reply path ends in a dialog: success, a
 * server message, fallback error text, or the raw body.
 */
package com.miriria.repast.activity;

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
import com.miriria.repast.utils.AsyncUtils;
import com.miriria.repast.utils.ToastUtil;
import com.miriria.repast.view.DialogView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 修改密码界面
 */
public class ModificPassActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPassView, newPassView, confirmPassView;
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modific_pass);
		initUI();
	}

	private void initUI() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
		backBtn.setOnClickListener(this);
		oldPassView = (EditText) findViewById(R.id.old_pass_id);
		newPassView = (EditText) findViewById(R.id.new_pass_id);
		confirmPassView = (EditText) findViewById(R.id.confirm_pass_id);
		okBtn = (Button) findViewById(R.id.ok_btn_id);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id:
				finish();
				break;
			case R.id.ok_btn_id:
				String oldPass = oldPassView.getText().toString();
				String newPass = newPassView.getText().toString();
				String confirmPass = confirmPassView.getText().toString();
				// Checks run in order and stop at the first failure, focusing that field. An empty
				// confirmation fails only the mismatch check, because empty old and new passwords
				// are caught first.
				if (TextUtils.isEmpty(oldPass)) {
					ToastUtil.show(ModificPassActivity.this, "旧密码不能为空");
					oldPassView.requestFocus();
				} else if (TextUtils.isEmpty(newPass)) {
					ToastUtil.show(ModificPassActivity.this, "新密码不能为空");
					newPassView.requestFocus();
				} else if (!newPass.equals(confirmPass)) {
					ToastUtil.show(ModificPassActivity.this, "新密码与确认密码不一致");
					confirmPassView.requestFocus();
				} else {
					modifyPass(oldPass, newPass);
					// Disabled after the request starts. onPost re-enables it on every outcome,
					// including a null result or a parse failure.
					okBtn.setEnabled(false);
				}
				break;
		}
	}

	private void modifyPass(String oldPass, String newPass) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The uid and token come from BaseActivity and travel with the method name "MemberPwd".
		// PersonInfoActivity posts to the same Member path with the method name "MemberInfo"
		// instead.
		ApiM.UToken.Builder uTokenBuilder = ApiM.UToken.newBuilder();
		uTokenBuilder.setUid(uid);
		uTokenBuilder.setToken(token);
		uTokenBuilder.setMethodName("MemberPwd");
		ApiM.UToken uToken = uTokenBuilder.build();
		ApiM.MemberPwdReq.Builder pwdReqBuilder = ApiM.MemberPwdReq.newBuilder();
		pwdReqBuilder.setOldPwd(oldPass);
		pwdReqBuilder.setNewPwd(newPass);
		ApiM.MemberPwdReq memberPwdReq = pwdReqBuilder.build();
		try {
			// writeDelimitedTo prefixes each message with its varint length, so the body is two
			// back-to-back messages with the token first, and the receiver must read them in this
			// order.
			uToken.writeDelimitedTo(stream);
			memberPwdReq.writeDelimitedTo(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		AsyncUtils asyncUtils = new AsyncUtils(activity, new AsyncUtils.Callback() {
			@Override
			public void onPre() {
				progressDialogShow();
			}

			@Override
			public void onPost(byte[] result) {
				progressDialogClose();
				okBtn.setEnabled(true);
				// A null result gets the generic app_error string. A body that does not parse as
				// an ARes is shown raw, decoded with the platform default charset.
				if (result != null) {
					try {
						ApiM.ARes aRes = ApiM.ARes.parseFrom(result);
						int err = aRes.getErr();
						// err 0 is success and 1 shows the server's message as is. Any other code
						// shows the server message, or PullErrorParser's text for that code when
						// the message is empty; for example, err 5 with an empty msg shows
						// getErrMsg(activity, 5).
						switch (err) {
							case 0:
								DialogView.showDialog(activity, activity.getString(R.string.dialog_title), "修改成功");
								break;
							case 1:
								DialogView.showDialog(activity, activity.getString(R.string.dialog_title), aRes.getMsg());
								break;

							default:
								String msg = aRes.getMsg();
								if (TextUtils.isEmpty(msg)) {
									msg = PullErrorParser.getErrMsg(activity, err);
								}
								DialogView.showDialog(activity, activity.getString(R.string.dialog_title), msg);
								break;
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						DialogView.showDialog(activity, activity.getString(R.string.dialog_title), new String(result));
					}
				} else {
					DialogView.showDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.app_error));
				}
			}
		}, subUrl + "Member", stream.toByteArray());
		asyncUtils.execute();
	}
}
