/*
 * Stand-in for the EZVIZ UIKit SDK's EZUIPlayer (vendor SDK not served by any registry): a plain
 * player view that decodes no video. It keeps the URL and the play status and reports to its
 * callback on the main thread as the SDK does: prepared once a URL is set while an access token is
 * known (failed otherwise), success on start. It draws a black area with the URL in small text.
 */
package com.ezvizuikit.open;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class EZUIPlayer extends RelativeLayout {

    private static final int STATUS_INIT = 0;
    private static final int STATUS_PLAY = 1;
    private static final int STATUS_STOP = 2;
    private static final int STATUS_PAUSE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView urlView;
    private EZUIPlayerCallBack callBack;
    private String url;
    private int status = STATUS_INIT;

    public EZUIPlayer(Context context) {
        this(context, null);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        urlView = new TextView(context);
        urlView.setTextColor(Color.WHITE);
        urlView.setTextSize(10);
        urlView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(urlView, params);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUrl(String url) {
        this.url = url;
        urlView.setText(url);
        if (TextUtils.isEmpty(EZUIKit.accessToken)) {
            postFail(new EZUIError(1, "未设置AccessToken"));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPrepared();
                }
            }
        });
    }

    public void startPlay() {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(EZUIKit.accessToken)) {
            postFail(new EZUIError(2, "没有可播放的地址"));
            return;
        }
        status = STATUS_PLAY;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPlaySuccess();
                }
            }
        });
    }

    public void pausePlay() {
        if (status == STATUS_PLAY) {
            status = STATUS_PAUSE;
        }
    }

    public void stopPlay() {
        status = STATUS_STOP;
    }

    /** Drops the URL and any callback still pending; the player is back at its initial state. */
    public void releasePlayer() {
        handler.removeCallbacksAndMessages(null);
        url = null;
        urlView.setText(null);
        status = STATUS_INIT;
    }

    public int getStatus() {
        return status;
    }

    private void postFail(final EZUIError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onPlayFail(error);
                }
            }
        });
    }

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        /**
         * This stub never calls this, onPlayTime or onPlayFinish; the SDK reports size, play time
         * and the end while playing.
         */
        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }
}
