/*
 * Switches the back camera's flash from one toggle button through a CameraView shrunk to 1x1
 * pixel. The camera is opened in onResume and released in onPause. If opening fails or the camera
 * has no flash, the toggle is disabled and a not-supported toast is shown.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class FlashActivity extends Activity {

    CameraView mCameraView;
    CustomTitleBar mTitleBar;
    ToggleButton mButton;
    LinearLayout mLayout;
    Camera mCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        mTitleBar.setTitle(R.string.flash);

        mLayout = (LinearLayout) findViewById(R.id.root);

        mButton = new ToggleButton(getApplicationContext());
        mButton.setBackgroundResource(R.drawable.gradient_white);
        mButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCameraView != null && mCameraView.hasFlash()) {
                    mCameraView.setFlash(isChecked);
                } else {
                    mButton.setChecked(false);
                    mButton.setEnabled(false);
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.not_support_the_device), Toast.LENGTH_LONG).show();
                }
            }

        });
        mLayout.addView(mButton);

        // The camera view goes first in the layout at 1x1 pixel, which keeps its preview out of
        // sight.
        mCameraView = new CameraView(this, false);
        mLayout.addView(mCameraView, 0);
        mCameraView.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
    }

    @Override
    protected void onResume() {
        try {
            mCameraView.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception e) {
            e.printStackTrace();
            mButton.setEnabled(false);
            Toast.makeText(getApplicationContext(), getString(R.string.not_support_the_device),
                    Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unchecking runs the listener, which turns the flash off before the camera is released.
        mButton.setChecked(false);
        mCameraView.releaseCamera();
    }

}
