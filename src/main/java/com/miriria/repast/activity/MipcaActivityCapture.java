/*
 * Drives a barcode scan with the barcodescanner library's CaptureManager wrapped around a
 * DecoratedBarcodeView. initUI builds the manager from the launching intent and any saved state,
 * then starts decoding. Pause, resume, destroy and state saving are each forwarded to the manager
 * so it follows the activity. A text button toggles the torch; it is hidden when the device
 * reports no flash, and the torch listener keeps its label in step.
 */
package com.miriria.repast.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.miriria.repast.R;

/**
 * Barcode scanning screen with a torch toggle
 */
public class MipcaActivityCapture extends Activity implements DecoratedBarcodeView.TorchListener, View.OnClickListener {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    private TextView switchView;
    /**
     * Torch state as last toggled from this screen; the button label is set only by the onTorchOn
     * and onTorchOff callbacks.
     */
    private boolean isTorchOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initUI(savedInstanceState);
    }

    private void initUI(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.back_btn_id)).setOnClickListener(this);
        switchView = (TextView) findViewById(R.id.switch_id);
        switchView.setOnClickListener(this);
        // On a device without a flash the toggle is removed, so the torch branch of onClick is not
        // reached there.
        if (!hasFlash()) {
            switchView.setVisibility(View.GONE);
        }
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        barcodeView.setTorchListener(this);
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                finish();
                break;
            case R.id.switch_id:
                // Flips the torch and isTorchOn together; the label changes in the listener
                // callbacks, not here.
                if (isTorchOn) {
                    barcodeView.setTorchOff();
                    isTorchOn = false;
                } else {
                    barcodeView.setTorchOn();
                    isTorchOn = true;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the barcode view handle the key first and falls back to the default handling only
        // when it returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTorchOn() {
        switchView.setText("关灯");
    }

    @Override
    public void onTorchOff() {
        switchView.setText("开灯");
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
