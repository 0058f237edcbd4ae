/*
 * Shows a live camera preview with a color-detection overlay, a zoom slider and an icon that
 * switches between the back and front camera. CameraView owns the camera. mCameraId records which
 * side is in use and is saved across recreation together with mColorIndex. The camera is opened in
 * onCreate, released in onPause and opened again in onResume, and the activity finishes whenever
 * opening reports failure. After every switch, the slider's maximum and label are refreshed from
 * the newly opened camera.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.util.CustomTitleBar;

public class VisionColorDetectActivity extends Activity {
	CustomTitleBar mTitleBar;
	LinearLayout mLayout;
	CameraView mCameraView;

	/**
	 * Only 1 selects the front camera where the camera is opened. Any other value opens the back
	 * one.
	 */
	int mCameraId = 0; /* 0: Back 1: Front */
	/**
	 * Color mode given to CameraView at construction and again on every resume. It is saved and
	 * restored with the instance state.
	 */
	int mColorIndex = ControlTable.COLORS.RGB.index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mCameraId = savedInstanceState.getInt("cameraId", 0);
			// No default is passed, so a bundle without this key yields 0.
			mColorIndex = savedInstanceState.getInt("colorIndex");
		}

		/* set title */
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.color_detect);

		mLayout = (LinearLayout) findViewById(R.id.root);

		mCameraView = new CameraView(this, mColorIndex, false);
		// finish() does not return from onCreate, so the widget setup below still runs after a
		// failed open.
		if (mCameraView.openCamera((mCameraId == 1) ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK) == false) {
			finish();
		}

		CameraDataView dataView = new CameraDataView(getApplicationContext(), true /*
																					 * show
																					 * border
																					 */);
		// Overlay drawn above the preview. The constructor's true argument turns its border on,
		// per the inline note.
		dataView.setFunction(CameraDataView.FUNCTION_COLOR_DETECT);

		final TextView curValue = new TextView(getApplicationContext());
		// initial description
		curValue.setText(String.format(getString(R.string.zoom_description), 0));
		curValue.setGravity(Gravity.CENTER);

		// Setting seekbar
		final SeekBar seekbar = new SeekBar(getApplicationContext());
		seekbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.seekbar_progress));
		/* max zoom level */
		seekbar.setMax(mCameraView.getMaxZoom());
		seekbar.setPadding(20, 0, 20, 0);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// update description
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				curValue.setText(String.format(getString(R.string.zoom_description),
						progress));
				// Applied on every progress change, including the reset to 0 in the switch
				// handler.
				mCameraView.setZoom(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1;

		final TextView min = new TextView(getApplicationContext());
		min.setLayoutParams(params);
		min.setText("0");
		min.setGravity(Gravity.LEFT);

		final TextView max = new TextView(getApplicationContext());
		max.setLayoutParams(params);
		max.setText("" + mCameraView.getMaxZoom());
		max.setGravity(Gravity.RIGHT);

		final LinearLayout seekPanel = new LinearLayout(getApplicationContext());
		seekPanel.setPadding(20, 0, 20, 0);
		seekPanel.addView(min);
		seekPanel.addView(max);

		LinearLayout sliderLayout = new LinearLayout(getApplicationContext());
		sliderLayout.setOrientation(LinearLayout.VERTICAL);
		sliderLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		sliderLayout.addView(curValue);
		sliderLayout.addView(seekbar);
		sliderLayout.addView(seekPanel);

		LinearLayout seekerLayout = new LinearLayout(getApplicationContext());
		seekerLayout.setOrientation(LinearLayout.VERTICAL);
		seekerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		seekerLayout.addView(sliderLayout);

		ImageView iv = new ImageView(getApplicationContext());
		iv.setImageResource(R.drawable.camera_mode);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting first fires onProgressChanged, which calls setZoom(0) and resets the
				// text while the previous camera is still in use.
				seekbar.setProgress(0);

				// Toggles the side: 0 switches to front (1), and any other value switches to back
				// (0).
				if (mCameraId != 0) {
					mCameraView.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
					mCameraId = 0;
				}
				else {
					mCameraView.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
					mCameraId = 1;
				}

				// Label and slider maximum are both re-read so the slider range matches the camera
				// now open.
				max.setText("" + mCameraView.getMaxZoom());
				seekbar.setMax(mCameraView.getMaxZoom());
			}
		});

		LinearLayout changerLayout = new LinearLayout(getApplicationContext());
		changerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		changerLayout.addView(iv);

		// FrameLayout stacks children in add order. The preview sits at the bottom, then the data
		// overlay, the switch icon row, and the bottom-aligned slider on top.
		FrameLayout frameLayout = new FrameLayout(getApplicationContext());
		frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		frameLayout.addView(mCameraView);
		frameLayout.addView(dataView);
		frameLayout.addView(changerLayout);
		frameLayout.addView(seekerLayout);

		mLayout.addView(frameLayout);
	}

	@Override
	protected void onResume() {
		// Reopens whichever side mCameraId currently names, which may have been toggled or
		// restored from the bundle, after onPause released it.
		if (mCameraView.openCamera((mCameraId == 1) ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK) == false) {
			finish();
		}
		/* Setting Color mode */
		mCameraView.setColorIndex(mColorIndex);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Released on every pause and reacquired in onResume, so the camera is not held while the
		// activity is in the background.
		mCameraView.releaseCamera();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in onCreate.
		outState.putInt("cameraId", mCameraId);
		outState.putInt("colorIndex", mColorIndex);
		super.onSaveInstanceState(outState);
	}
}
