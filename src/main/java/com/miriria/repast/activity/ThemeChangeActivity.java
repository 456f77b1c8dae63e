/*
 * Lets the user pick one of two themes, stored as 1 or 2 under the THEME preference key. The
 * chosen row is labelled "已使用" and the other "使用". Each tap writes the preference at once. Leaving
 * through the back image or the hardware back key broadcasts the action string with the chosen id
 * in the "data" extra, then finishes.
 */
package com.miriria.repast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.base.ShaPreField;

public class ThemeChangeActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt1,txt2;
    /**
     * Starts at 0 and changes only when a row is tapped, so leaving without a tap broadcasts 0
     * even though a theme is stored.
     */
    private int themeid;
    private Context context;
    private LinearLayout lin1,lin2;
    private ImageView back_btn_id;
    /**
     * Receivers must register for this action string to learn the chosen theme.
     */
    public static final String action = "jason.broadcast.action";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);
        initView();
    }

    private void initView() {

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        txt1 = (TextView) findViewById(R.id.red_id);
        txt2 = (TextView) findViewById(R.id.blue_id);
        back_btn_id = (ImageView) findViewById(R.id.back_btn_id);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        back_btn_id.setOnClickListener(this);
        // Any stored value other than 1 or 2 leaves both labels as the layout sets them.
        if(shaPreUtils.getInt(ShaPreField.THEME.name()) == 1){//默认颜色样式
            txt1.setText("已使用");
            txt2.setText("使用");
        }else if(shaPreUtils.getInt(ShaPreField.THEME.name()) == 2){//蓝色样式
            txt1.setText("使用");
            txt2.setText("已使用");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin1:
                txt1.setText("已使用");
                txt2.setText("使用");
                // Tapping the first row stores 1 and mirrors it in themeid for the broadcast sent
                // on exit.
                shaPreUtils.remove(ShaPreField.THEME.name());
                shaPreUtils.putInt(ShaPreField.THEME.name(), 1);
                themeid = 1;
                break;
            case R.id.lin2:
                txt1.setText("使用");
                txt2.setText("已使用");
                shaPreUtils.remove(ShaPreField.THEME.name());
                shaPreUtils.putInt(ShaPreField.THEME.name(), 2);
                themeid = 2;
                break;
            case R.id.back_btn_id:
                // This broadcast matches the one in onKeyDown; the two exit paths must stay in
                // step so receivers see the same extra.
                Intent intent = new Intent(ThemeChangeActivity.action);
                intent.putExtra("data", themeid);
                sendBroadcast(intent);
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning true after finishing stops the default back handling from running as well.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ThemeChangeActivity.action);
                intent.putExtra("data", themeid);
                sendBroadcast(intent);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
