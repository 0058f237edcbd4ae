/*
 * Builds a video recording screen entirely in code: a camera preview with a zoom slider, min/max
 * zoom labels, a camera-switch icon and a START/STOP button layered on top of it. CameraView does
 * all camera work; this activity forwards slider progress to setZoom, toggles recording through
 * record, and reopens the camera by index when the switch icon is tapped. mCameraId is the shared
 * state: it is flipped between 0 and 1 by the switch, picks the camera in onResume and is saved in
 * onSaveInstanceState. The camera is released in onPause and reopened in onResume.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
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

public class CameraRecordActivity extends Activity {
	Activity mActivity;

	CustomTitleBar mTitleBar;
	CameraView mCameraView;
	Camera mCamera;
	LinearLayout mLayout;
	SurfaceHolder mHolder;

	/**
	 * Camera index that the switch alternates between 0 and 1. onResume maps 1 to
	 * CAMERA_FACING_FRONT and any other value to CAMERA_FACING_BACK, then passes that constant as
	 * the camera index.
	 */
	int mCameraId = 0;
	/**
	 * Flipped on each button press and handed to record: true asks CameraView to start recording
	 * and false asks it to stop.
	 */
	boolean mRecord = false;


	/**
	 * Builds the view tree and wires the listeners. A camera has to be open before the seek bar
	 * and max label are built, because getMaxZoom returns 0 while no camera is open.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mActivity = this;
		if (savedInstanceState != null){
			// Restores the camera chosen before recreation, defaulting to 0 when the key is
			// absent.
			mCameraId = savedInstanceState.getInt(CameraView.PREF_CAMERA_ID, 0);
		}

		// 액셔바 설정
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.camera_record);

		mLayout = (LinearLayout)findViewById(R.id.root);

		// Passing false for runAsThread means preview frames are not throttled and handleMessage
		// starts no worker thread.
		mCameraView = new CameraView(mActivity, false);
		if(!mCameraView.openCamera(0)) finish();
		final TextView curValue = new TextView(getApplicationContext()){{
			setText(String.format(getString(R.string.zoom_description), 0));
			setGravity(Gravity.CENTER);
		}};

		final SeekBar seekbar = new SeekBar(getApplicationContext()) {{
			setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
			// The slider range matches the open camera's zoom steps; it is 0 when zoom is
			// unsupported.
			setMax(mCameraView.getMaxZoom());
			setPadding(20, 0, 20, 0);
		}};
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				curValue.setText(String.format(getString(R.string.zoom_description), progress));
				// setZoom clamps values above the camera maximum and does nothing when there is no
				// camera or no zoom support.
				mCameraView.setZoom(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The same params with weight 1 go to both labels, so they split the row: "0" sits at the
		// left and the maximum at the right.
		params.weight = (float) 1.0;
		final TextView minValue = new TextView(getApplicationContext()){{
			setLayoutParams(params);
			setText("0");
			setGravity(Gravity.LEFT);
		}};
		final TextView maxValue = new TextView(getApplicationContext()){{
			setLayoutParams(params);
			setText("" + mCameraView.getMaxZoom());
			setGravity(Gravity.RIGHT);
		}};

		final ImageView change = new ImageView(getApplicationContext());
		change.setImageResource(R.drawable.camera_mode);
		change.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slider is reset before the switch because the other camera may allow fewer
				// zoom steps than the current position.
				seekbar.setProgress(0);
				if(mCameraId != 0){
					mCameraView.openCamera(0);
					mCameraId = 0;
				}
				else{
					mCameraView.openCamera(1);
					mCameraId = 1;
				}
				// The label and slider maximum are refreshed from the newly opened camera, since
				// the two cameras can report different zoom ranges.
				maxValue.setText("" + mCameraView.getMaxZoom());
				seekbar.setMax(mCameraView.getMaxZoom());
			}
		});
		LinearLayout ll_change = new LinearLayout(getApplicationContext()){{
			setGravity(Gravity.CENTER_HORIZONTAL);
			addView(change);
		}};

		ll_change.setWeightSum(1);

		LinearLayout ll_zoom = new LinearLayout(getApplicationContext()){{
			setPadding(20, 0, 20, 0);
		}};

		ll_zoom.addView(minValue);
		ll_zoom.addView(maxValue);

		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.gradient_white);
		button.setText("START");
		button.getBackground().setAlpha(200);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecord = !mRecord;
				mCameraView.record(mRecord);
				if(mRecord){
					// The switch is hidden while recording because openCamera calls releaseCamera,
					// which would stop the recording.
					change.setVisibility(View.INVISIBLE);
					((Button)v).setText("STOP");
				}
				else{
					change.setVisibility(View.VISIBLE);
					((Button)v).setText("START");
				}
			}
		});

		// 빌드된 아이템들 정렬
		LinearLayout bottomLayout = new LinearLayout(getApplicationContext());
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setGravity(Gravity.BOTTOM);

		bottomLayout.addView(curValue);
		bottomLayout.addView(seekbar);
		bottomLayout.addView(ll_zoom);
		bottomLayout.addView(button);

		// FrameLayout draws later children over earlier ones, so the preview is at the bottom,
		// with the switch row and then the controls above it.
		FrameLayout framelayout = new FrameLayout(getApplicationContext());
		framelayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		framelayout.addView(mCameraView);
		framelayout.addView(ll_change);
		framelayout.addView(bottomLayout);
		mLayout.addView(framelayout);

		Toast.makeText(getApplicationContext(), getString(R.string.camera_record_description), Toast.LENGTH_LONG).show();
	}

	/**
	 * The camera is reopened on every resume because onPause releases it; the activity closes if
	 * the camera cannot be opened.
	 */
	@Override
	protected void onResume(){
		if(!mCameraView.openCamera(mCameraId != 1 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT)){
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onPause(){
		// releaseCamera also goes through stopRecord, so an active recording is ended before the
		// camera is freed.
		mCameraView.releaseCamera();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		// Stored under the same key that onCreate reads back.
		outState.putInt(CameraView.PREF_CAMERA_ID, mCameraId);
		super.onSaveInstanceState(outState);
	}
}
