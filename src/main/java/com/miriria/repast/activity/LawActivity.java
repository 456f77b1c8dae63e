/*
 * A fixed legal-statement screen; its only behaviour is that the back arrow finishes the activity.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;

/**
 * 法律声明
 */
public class LawActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text of the statement is in the layout itself.
        setContentView(R.layout.activity_law);
        initUI();
    }

    private void initUI() {
        // The back control here is an ImageView with back_btn_id, unlike the TextView back_btn_id2
        // on the other screens.
        ImageView backIv = (ImageView) findViewById(R.id.back_btn_id);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn_id) {
            finish();
        }
    }
}
