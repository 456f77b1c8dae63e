/*
 * Landing screen for ordering meals, where two image tiles open web pages through
 * IntentUtil.startActivityUrl and the back arrow closes the screen. The second tile is gated by
 * PermissionUtils.checkPermission with the key "expertbook". Without that permission the page is
 * not opened and a short toast is shown instead.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.PermissionUtils;
import com.miriria.repast.utils.ToastUtil;

/**
 * 订餐首页
 */
public class OrderFoodActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_food);
		initUI();
	}

	private void initUI() {
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn_id);
		backBtn.setOnClickListener(this);
		ImageView image1 = (ImageView) findViewById(R.id.image1_id);
		image1.setOnClickListener(this);
		ImageView image2 = (ImageView) findViewById(R.id.image2_id);
		image2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn_id:
				finish();
				break;
			case R.id.image1_id:
				IntentUtil.startActivityUrl(this, "http://canteen.example/Dinner/takeoutcookbook/index");
				break;
			case R.id.image2_id:
				// The permission is checked on every tap, not once when the screen is created.
				boolean result = PermissionUtils.checkPermission(this, "expertbook");
				if(result){
					IntentUtil.startActivityUrl(this, "http://canteen.example/Dinner/MyExpertBook/addbook");
				} else {
					ToastUtil.showShort(this, "暂无权限");
				}
				break;
		}
	}
}
