/*
 * Shows a live camera preview with a face-detection overlay, a zoom slider, a camera-switch icon
 * and a button that toggles automatic foreground display. CameraView owns the camera. It is opened
 * in onCreate, released in onPause and reopened in onResume on the side stored in mCameraId, and
 * the activity finishes whenever opening reports failure. The foreground toggle is sent through a
 * static CameraDataView method, so it is not tied to one overlay instance. For that reason,
 * onDestroy switches it off. Only the camera side survives recreation.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

public class VisionFaceDetectActivity extends Activity {
	CustomTitleBar mTitleBar;
	LinearLayout mLayout;

	CameraView mCameraView;

	/**
	 * Only 1 selects the front camera where the camera is opened. Any other value opens the back
	 * one.
	 */
	int mCameraId = 0;/* 0:Back 1:Front */
	/**
	 * Mirror of the value last passed to CameraDataView.autoDisplayFg. It is not saved in the
	 * bundle, so a recreated activity starts at false.
	 */
	boolean mAutoDisplayFg = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Only the camera side is restored. The color mode is always RGB here.
			mCameraId = savedInstanceState.getInt("cameraId", 0);
		}

		/* set title */
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.face_detect);

		mLayout = (LinearLayout) findViewById(R.id.root);

		{
			mCameraView = new CameraView(this, ControlTable.COLORS.RGB.index,
					false);
			// finish() does not return from onCreate, so the widget setup below still runs after a
			// failed open.
			if (mCameraView
					.openCamera((mCameraId == 1) ? Camera.CameraInfo.CAMERA_FACING_FRONT
							: Camera.CameraInfo.CAMERA_FACING_BACK) == false) {
				finish();
			}
		}

		CameraDataView CrView = new CameraDataView(getApplicationContext(),
				true);

		// Overlay drawn above the preview in face-detection mode. The true argument turns its
		// border on.
		CrView.setFunction(CameraDataView.FUNCTION_FACE_DETECT);

		{
			final TextView curValue = new TextView(getApplicationContext());
			/* initial description */
			curValue.setText(String
					.format(getString(R.string.zoom_description), 0));
			curValue.setGravity(Gravity.CENTER);

			/* Setting seekbar */
			final SeekBar seekbar = new SeekBar(getApplicationContext());
			seekbar.setProgressDrawable(getResources().getDrawable(
					R.drawable.seekbar_progress));
			/* max zoom level */
			seekbar.setMax(mCameraView.getMaxZoom());
			seekbar.setPadding(20, 0, 20, 0);
			seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				/* update description */
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					curValue.setText(String.format(
							getString(R.string.zoom_description), progress));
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
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			final TextView min = new TextView(getApplicationContext());
			min.setLayoutParams(params);
			min.setText("0");
			min.setGravity(Gravity.LEFT);

			final TextView max = new TextView(getApplicationContext());
			max.setLayoutParams(params);
			max.setText("" + mCameraView.getMaxZoom());
			max.setGravity(Gravity.RIGHT);

			final LinearLayout seekPanel = new LinearLayout(
					getApplicationContext());
			seekPanel.setPadding(20, 0, 20, 0);
			seekPanel.addView(min);
			seekPanel.addView(max);

			LinearLayout sliderLayout = new LinearLayout(getApplicationContext());
			sliderLayout.setOrientation(LinearLayout.VERTICAL);
			sliderLayout
					.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			sliderLayout.addView(curValue);
			sliderLayout.addView(seekbar);
			sliderLayout.addView(seekPanel);

			Button button = new Button(getApplicationContext());
			button.setBackgroundResource(R.drawable.gradient_white);
			button.setText(R.string.auto_display_fg_on_face_detection);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flip first, then push the new value, so each click alternates. The first
					// click turns the setting on because the flag starts false.
					mAutoDisplayFg = !mAutoDisplayFg;
					// Static call, so the setting applies at the CameraDataView class level rather
					// than only to CrView.
					CameraDataView.autoDisplayFg(mAutoDisplayFg);
				}
			});

			ImageView iv = new ImageView(getApplicationContext());
			iv.setImageResource(R.drawable.camera_mode);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting first fires onProgressChanged, which calls setZoom(0) and resets
					// the text while the previous camera is still in use.
					seekbar.setProgress(0);

					// Toggles the side: 0 switches to front (1), and any other value switches to
					// back (0).
					if (mCameraId != 0) {
						mCameraView
								.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
						mCameraId = 0;
					}
					else {
						mCameraView
								.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
						mCameraId = 1;
					}

					// Label and slider maximum are both re-read so the slider range matches the
					// camera now open.
					max.setText("" + mCameraView.getMaxZoom());
					seekbar.setMax(mCameraView.getMaxZoom());
				}
			});

			// Stacks the toggle button above the switch icon, centered horizontally at the top of
			// the frame.
			LinearLayout containerLayout = new LinearLayout(
					getApplicationContext());
			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			containerLayout.addView(button);
			containerLayout.addView(iv);

			// FrameLayout stacks children in add order. The preview sits at the bottom, then the
			// face overlay, the button column, and the bottom-aligned slider on top.
			FrameLayout frameLayout = new FrameLayout(getApplicationContext());
			frameLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			frameLayout.addView(mCameraView);
			frameLayout.addView(CrView);
			frameLayout.addView(containerLayout);
			frameLayout.addView(sliderLayout);

			mLayout.addView(frameLayout);
		}
	}

	@Override
	protected void onResume() {
		// Reopens whichever side mCameraId currently names, which may have been toggled or
		// restored, after onPause released it.
		if (mCameraView.openCamera((mCameraId == 1) ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK) == false) {
			finish();
		}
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
	protected void onDestroy() {
		// Clears the static setting so it does not stay on after this activity is gone.
		CameraDataView.autoDisplayFg(false);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Must match the key read back in onCreate.
		outState.putInt("cameraId", mCameraId);
		super.onSaveInstanceState(outState);
	}
}
