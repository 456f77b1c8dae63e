package com.miriria.repast.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Check-in button. start() pulses it while scanning, stopstart() stops the pulse and keeps the
 * current image, recover() stops it and restores the idle image from the layout's src, and
 * setSrc shows another image (the finished state). A click goes to the listener.
 */
public class CheckInView extends ImageView {

    private Drawable idleDrawable;
    private CheckInListener listener;

    public CheckInView(Context context) {
        super(context);
        // Read after super() has applied the layout's src, so this is what recover() restores.
        // setSrc never changes it.
        idleDrawable = getDrawable();
    }

    public CheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleDrawable = getDrawable();
    }

    /**
     * Clicks reach the listener only after this is called; the field is read again on each click.
     */
    public void setListener(CheckInListener listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInView.this.listener != null) CheckInView.this.listener.onCheckIn(v);
            }
        });
    }

    /**
     * Fades from 1.0 to 0.3 in 800 ms and back, forever, so one full pulse is 1.6 s. Calling again
     * replaces the running animation.
     */
    public void start() {
        Animation animation = new AlphaAnimation(1.0f, 0.3f);
        animation.setDuration(800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stopstart() {
        clearAnimation();
    }

    public void recover() {
        clearAnimation();
        setImageDrawable(idleDrawable);
    }

    public void setSrc(int drawableRes) {
        clearAnimation();
        setImageResource(drawableRes);
    }

    public interface CheckInListener {
        void onCheckIn(View v);
    }
}
