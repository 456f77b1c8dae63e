/*
 * Shows the About screen: a version label, a logo and name that depend on the channel, and a list
 * whose rows open the legal page or start an upgrade check. onCreate runs initUI before bindData
 * because bindData writes into the logo and name views that initUI looks up. Tapping the logo
 * repeatedly opens the hidden settings page, CommonActivity.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.adapter.AboutAdapter;
import com.miriria.repast.base.App;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.utils.IntentUtil;
import com.miriria.repast.utils.SoftVersionUtils;
import com.tencent.bugly.beta.Beta;

public class AboutActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView logoView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initUI();
        bindData();
    }

    private void initUI() {
        ImageView iv = (ImageView) findViewById(R.id.back_btn_id);
        iv.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.app_ico_id);
        logoView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name_tv_id);
        TextView ver = (TextView) findViewById(R.id.about_soft_version_id);
        ver.setText("版本 v" + SoftVersionUtils.getVersionName(activity));
        ListView listView = (ListView) findViewById(R.id.list_view_id);
        // The rows come from the about_title string array, and onItemClick maps them by position,
        // so the order of that array decides which action each row triggers.
        listView.setAdapter(new AboutAdapter(activity, getResources().getStringArray(R.array.about_title)));
        listView.setOnItemClickListener(this);
    }

    private void bindData() {
        // Any channel value other than these two cases leaves the logo and name as the layout
        // defines them.
        switch (App.Channel_IP) {
            case "sjds":
                logoView.setImageResource(R.drawable.logo);
                nameView.setText("示例单位");
                break;
            case "tm":
                logoView.setImageResource(R.drawable.logo_tm);
                nameView.setText("食堂管理软件");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
            case R.id.app_ico_id:
                // count lasts as long as this activity instance and is never reset, so the seventh
                // tap opens CommonActivity and every later tap opens it again.
                count++;
                if (count >= 7) {
                    IntentUtil.startActivity(this, CommonActivity.class);
                }
                break;
        }
    }

    private int count;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                IntentUtil.startActivity(activity, LawActivity.class);
                break;
            case 1:
                // Asks Bugly's Beta module for an upgrade check.
                Beta.checkUpgrade(true,false);
                break;
            default:
                break;
        }
    }
}
