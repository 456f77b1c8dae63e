/*
 * Help screen: on creation it shows the explain string resource in a text view, and the back icon
 * closes the activity.
 */
package com.miriria.repast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

    //帮助
    private TextView helpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initUI();
        bindData();
    }

    private void initUI() {
        ImageView backIv = (ImageView)findViewById(R.id.back_btn_id);
        backIv.setOnClickListener(this);
        helpView = (TextView)findViewById(R.id.help_text_id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn_id){
            finish();
        }
    }

    /**
     * The text comes entirely from the explain resource, so changing the help content needs no
     * code change.
     */
    private void bindData() {
        //帮助
        String helpStr = getString(R.string.explain);
        helpView.setText(helpStr);
    }
}
