/*
 * Plays a camera's live stream in an EZUIKit player view. bindData reads an access token and a
 * camera record from the launching Intent, sets the token on EZUIKit and builds an ezopen URL from
 * the camera. Clicks and the back key share the isLandscape flag, so back first returns to
 * portrait and only then finishes. Lifecycle callbacks drive the player: onResume toggles it,
 * onPause pauses it, onStop stops it and onDestroy releases it.
 */
package com.miriria.repast.ys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.miriria.repast.R;
import com.miriria.repast.base.Key;
import com.miriria.repast.bean.result.CameraListBean;

import java.util.Calendar;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, EZUIPlayer.EZUIPlayerCallBack {

    private EZUIPlayer mPlayer;

    private Button stopBtn, liveHdBtn;

    private CameraListBean.DataBean.CameraList1Bean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // initUI must run first, since bindData uses mPlayer and liveHdBtn, which initUI looks up.
        initUI();

        bindData();
    }

    private void initUI() {
        ImageView backIv = (ImageView) findViewById(R.id.back_btn_id);
        backIv.setOnClickListener(this);

        mPlayer = (EZUIPlayer) findViewById(R.id.player_ui);
        // Registering this activity for callbacks is what lets onPrepared start playback after a
        // URL is set.
        mPlayer.setCallBack(this);

        Button rotateBtn = (Button) findViewById(R.id.switch_id);
        rotateBtn.setOnClickListener(this);

        stopBtn = (Button) findViewById(R.id.stop_id);
        stopBtn.setOnClickListener(this);

        liveHdBtn = (Button) findViewById(R.id.live_hd_id);
        liveHdBtn.setOnClickListener(this);
    }

    @Override
    public void onPlaySuccess() {

    }

    @Override
    public void onPlayFail(EZUIError ezuiError) {

    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as the player reports it is prepared, with no tap needed.
        mPlayer.startPlay();
    }

    @Override
    public void onPlayTime(Calendar calendar) {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                goBack();
                break;
            case R.id.switch_id:
                //设置屏幕为横向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLandscape = true;
                break;
            case R.id.stop_id:
                togglePlay();
                break;
            case R.id.live_hd_id:
                // Sets a new URL on the same player and relabels the button to the stream now
                // chosen; from the starting state the first tap picks the .hd URL and shows 高清.
                if (isHd) {
                    String playUrl = getPlayUrl(dataBean, false);
                    mPlayer.setUrl(playUrl);
                    isHd = false;
                    liveHdBtn.setText("流畅");
                } else {
                    String playUrl = getPlayUrl(dataBean, true);
                    mPlayer.setUrl(playUrl);
                    isHd = true;
                    liveHdBtn.setText("高清");
                }
                break;
            default:
                break;
        }
    }

    private void bindData() {

        Intent intent = getIntent();

        String accessToken = intent.getStringExtra(Key.AccessToken.name());
        // getPlayUrl dereferences dataBean, so the Intent must carry the Data extra.
        dataBean = (CameraListBean.DataBean.CameraList1Bean) intent.getSerializableExtra(Key.Data.name());

        // The token is set before any URL reaches the player.
        EZUIKit.setAccessToken(accessToken);

        // Playback always begins in the smooth stream, and the label and isHd match it.
        mPlayer.setUrl(getPlayUrl(dataBean, false));

        liveHdBtn.setText("流畅");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // togglePlay decides from the player status, so resuming can start or stop playback and
        // relabels stopBtn to match.
        togglePlay();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPlayer.pausePlay();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mPlayer.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPlayer.releasePlayer();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so it follows goBack's portrait-first rule.
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void goBack() {
        // Only the rotate button sets landscape, so a second back after rotating finishes the
        // screen.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
        } else {
            finish();
        }
    }

    private void togglePlay() {
        // Status 0 or 2 leads to startPlay; any other status stops the stream. The button text
        // names the next action.
        if (mPlayer.getStatus() != 0 && mPlayer.getStatus() != 2) {
            mPlayer.stopPlay();
            stopBtn.setText("开始");
        } else {
            mPlayer.startPlay();
            stopBtn.setText("停止");
        }
    }

    /**
     * Each screen starts in portrait and in the smooth stream (orientation changes do not recreate
     * it: the manifest handles them).
     */
    private boolean isLandscape = false;
    /**
     * Flipped only in onClick, together with the player URL and the quality label.
     */
    private boolean isHd = false;

    private String getPlayUrl(CameraListBean.DataBean.CameraList1Bean dataBean, boolean isHd){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ezopen://open.ys7.com");
        stringBuilder.append("/");
        stringBuilder.append(dataBean.getDeviceSerial());
        stringBuilder.append("/");
        stringBuilder.append(dataBean.getChannelNo());
        if (isHd) {
            stringBuilder.append(".hd");
        }
        stringBuilder.append(".live");
        return stringBuilder.toString();
    }
}
