/*
 * Shows a dialog anchored to the bottom of the screen that offers taking a photo, picking one from
 * the album, or cancelling, and reports the first two choices through an optional callback. The
 * constructor builds the dialog and sends clicks on all three buttons to this object's onClick.
 * show and close each act only when the dialog exists and is in the opposite state, so calling
 * them twice does nothing extra. If the activity is null or finishing, no dialog is created and
 * every later call does nothing.
 */
package com.miriria.repast.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.miriria.repast.R;

public class UploadHeadDialog implements View.OnClickListener {

    private Dialog dialog;
    private Activity context;
    private UploadHeadDialogCallback callback;

    public UploadHeadDialog(Activity context) {
        // Returning here leaves dialog null, and show and close check for that before touching it.
        if(context == null || context.isFinishing()) return;
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_upload_head);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Copies the display width into the layout parameters object returned by the window.
        lp.width = display.getWidth();//窗口宽度

        TextView photograph = (TextView) dialog.findViewById(R.id.upload_dialog_photograph_btn_id);
        photograph.setOnClickListener(this);
        TextView photo = (TextView) dialog.findViewById(R.id.upload_dialog_photo_btn_id);
        photo.setOnClickListener(this);
        Button can = (Button) dialog.findViewById(R.id.upload_dialog_can_btn_id);
        can.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both photo choices call the callback before closing, so the listener runs while the
        // dialog is still showing. Without a callback, a click just closes the dialog.
        switch (view.getId()) {
            case R.id.upload_dialog_photograph_btn_id:
                if(callback != null) callback.onTakePicture();
                close();
                break;
            case R.id.upload_dialog_photo_btn_id:
                if(callback != null) callback.onPhotoAlbum();
                close();
                break;
            case R.id.upload_dialog_can_btn_id:
                close();
                break;
        }
    }

    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCallback(UploadHeadDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Set through setCallback and optional, because onClick skips it when it is null.
     */
    public interface UploadHeadDialogCallback {
        void onPhotoAlbum();

        void onTakePicture();
    }
}
