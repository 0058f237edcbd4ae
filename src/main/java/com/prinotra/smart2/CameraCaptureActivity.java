package com.prinotra.smart2;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

import java.io.File;

/**
 * Camera capture: to Captured, or (extra "startActivityForResult") to a temp file in Image returned as "savedFilePath"
 */
public class CameraCaptureActivity extends Activity {
	CustomTitleBar mTitleBar;
	CameraView mCameraView;
	LinearLayout mLayout;
	Handler mHandler = new Handler();

	int mCameraId = 0;
	boolean mForResult = false;

	// waits until CameraView has saved the temp image, then returns its bare file name
	Runnable mWaitSaved = new Runnable() {
		@Override
		public void run() {
			if(!mCameraView.mCanCapture || mCameraView.mSavedfilePath == null){
				mHandler.postDelayed(this, 100);
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("savedFilePath", new File(mCameraView.mSavedfilePath).getName()));
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null){
			mCameraId = savedInstanceState.getInt(CameraView.PREF_CAMERA_ID, 0);
		}
		mForResult = getIntent().getBooleanExtra("startActivityForResult", false);

		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.camera_capture);

		mLayout = (LinearLayout)findViewById(R.id.root);

		mCameraView = new CameraView(this, false);
		if(!mCameraView.openCamera(0)) finish();
		final TextView curValue = new TextView(getApplicationContext());
		curValue.setText(String.format(getString(R.string.zoom_description), 0));
		curValue.setGravity(Gravity.CENTER);

		final SeekBar seekbar = new SeekBar(getApplicationContext());
		seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
		seekbar.setMax(mCameraView.getMaxZoom());
		seekbar.setPadding(20, 0, 20, 0);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				curValue.setText(String.format(getString(R.string.zoom_description), progress));
				mCameraView.setZoom(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		ImageView change = new ImageView(getApplicationContext());
		change.setImageResource(R.drawable.camera_mode);
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				seekbar.setProgress(0);
				mCameraId = mCameraId != 0 ? 0 : 1;
				mCameraView.openCamera(mCameraId);
				seekbar.setMax(mCameraView.getMaxZoom());
			}
		});
		LinearLayout ll_change = new LinearLayout(getApplicationContext());
		ll_change.setGravity(Gravity.CENTER_HORIZONTAL);
		ll_change.addView(change);

		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.gradient_white);
		button.setText("CAPTURE");
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mForResult) mCameraView.capture(true);
				else if(mCameraView.capture(false, true)) mHandler.postDelayed(mWaitSaved, 100);
			}
		});

		LinearLayout bottomLayout = new LinearLayout(getApplicationContext());
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setGravity(Gravity.BOTTOM);
		bottomLayout.addView(curValue);
		bottomLayout.addView(seekbar);
		bottomLayout.addView(button);

		FrameLayout framelayout = new FrameLayout(getApplicationContext());
		framelayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		framelayout.addView(mCameraView);
		framelayout.addView(ll_change);
		framelayout.addView(bottomLayout);
		mLayout.addView(framelayout);

		Toast.makeText(getApplicationContext(), getString(R.string.camera_capture_description), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume(){
		if(!mCameraView.openCamera(mCameraId != 1 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT)){
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onPause(){
		mCameraView.releaseCamera();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		outState.putInt(CameraView.PREF_CAMERA_ID, mCameraId);
		super.onSaveInstanceState(outState);
	}
}
