/*
 * Shows a live camera preview with an overlay set to movement detection, plus a zoom slider and an
 * icon that toggles between camera ids 0 and 1. mCameraId and mColorIndex are saved in
 * onSaveInstanceState and restored in onCreate. The color index has no control here; it is only
 * passed to the camera view when it is built and again on each resume. onResume reopens the camera
 * and onPause releases it.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.util.CustomTitleBar;

public class VisionMovementDetectActivity extends Activity {

    LinearLayout    mLayout;
    CustomTitleBar  mTitleBar;

    CameraView mCameraView;
    /**
     * Only 0 or 1 is ever passed to openCamera, whatever this holds.
     */
    int mCameraId = 0;
    /**
     * Defaults to the RGB index; no control in this screen changes it, so only a restored bundle
     * can replace it.
     */
    int mColorIndex = ControlTable.COLORS.RGB.index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //설정 값들 복원하기
        if(savedInstanceState != null){
            mCameraId = savedInstanceState.getInt("cameraId", 0);
            // Without a default, a bundle lacking this key gives 0; onSaveInstanceState always
            // writes it.
            mColorIndex = savedInstanceState.getInt("colorIndex");
        }


        //Set title
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        mTitleBar.setTitle(R.string.movement_detect);

        //mLayout 설정
        mLayout = (LinearLayout) this.findViewById(R.id.root);

        //카메라 아이디로 카메라뷰 설정
        mCameraView = new CameraView(this, mColorIndex, false);
        // A stored id other than 1 falls back to camera 0.
        if(!mCameraView.openCamera(mCameraId == 1 ? 1: 0)){ //카메라 open에 실패하면 종료
            finish();
        }

        //카메라 데이터 뷰 생성 및 기능 설정
        final CameraDataView cameraDataView = new CameraDataView(getApplicationContext(), true);
        // The mode is set through the class rather than the cameraDataView instance.
        CameraDataView.setFunction(CameraDataView.FUNCTION_MOVEMENT_DETECT);

        //Zoom Seekbar 생성
        final SeekBar seekbar = new SeekBar(getApplicationContext());
        seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
        // The range is 0 to the current camera's max zoom, so progress maps straight to setZoom.
        seekbar.setMax(mCameraView.getMaxZoom());
        seekbar.setPadding(20, 0, 20, 0);
        final TextView curValue = new TextView(getApplicationContext());
        curValue.setText(String.format(getString(R.string.zoom_description), 0));
        curValue.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                // Also runs on the switch handler's setProgress(0) when progress was non-zero,
                // which resets the label and zoom together.
                curValue.setText(String.format(getString(R.string.zoom_description), progress));
                mCameraView.setZoom(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar){}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar){}
        });

        //Zoom최대 최소 값 적어줌
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 on both labels splits the row in half, keeping min at the left and max at the
        // right.
        params.weight = 1;
        TextView minValue = new TextView(getApplicationContext());
        minValue.setLayoutParams(params);
        minValue.setText("0");
        minValue.setGravity(Gravity.LEFT);
        final TextView maxValue = new TextView(getApplicationContext());
        maxValue.setLayoutParams(params);
        maxValue.setText(mCameraView.getMaxZoom()+"");
        maxValue.setGravity(Gravity.RIGHT);
        //Zoom 최대 최소 값이 추가된 레이아웃 생성
        LinearLayout rangeLayout = new LinearLayout(getApplicationContext());
        rangeLayout.setPadding(20, 0, 20, 0);
        rangeLayout.addView(minValue);
        rangeLayout.addView(maxValue);
        //Zoom Seekbar와 최대 최소 범위가 붙여진 레이아웃 생성
        final LinearLayout sliderLayout = new LinearLayout(getApplicationContext());
        sliderLayout.setOrientation(LinearLayout.VERTICAL);
        sliderLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        sliderLayout.addView(curValue);
        sliderLayout.addView(seekbar);
        sliderLayout.addView(rangeLayout);




        // Zoom Seekbar가 붙여진 레이아웃 선언
        LinearLayout controlLayout = new LinearLayout(getApplicationContext());
        controlLayout.setOrientation(LinearLayout.VERTICAL);
        controlLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        controlLayout.addView(sliderLayout);

        //Camera switch 버튼과 그 레이아웃 생성
        ImageView cameraSwitch = new ImageView(getApplicationContext());
        cameraSwitch.setImageResource(R.drawable.camera_mode);
        cameraSwitch.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cameraSwitch.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Zoom is reset before opening the other camera; the range is re-read afterward.
                seekbar.setProgress(0);
                // Toggles between 0 and 1; any non-zero id goes to 0.
                if(mCameraId != 0) {
                    mCameraView.openCamera(0);
                    mCameraId = 0;
                }else{
                    mCameraView.openCamera(1);
                    mCameraId = 1;
                }
                maxValue.setText(mCameraView.getMaxZoom()+"");
                seekbar.setMax(mCameraView.getMaxZoom());
            }
        });
        LinearLayout switchLayout = new LinearLayout(getApplicationContext());
        switchLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        switchLayout.addView(cameraSwitch);

        //전체 레이아웃을 만들고 mLayout에 추가하자...
        FrameLayout rootLayout = new FrameLayout(getApplicationContext());
        // Children stack in add order: preview, overlay, switch icon, then controls pulled to the
        // bottom by controlLayout's gravity.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        rootLayout.addView(mCameraView);
        rootLayout.addView(cameraDataView);
        rootLayout.addView(switchLayout);
        rootLayout.addView(controlLayout);
        mLayout.addView(rootLayout);
    }

    @Override
    protected void onResume(){
        // Reopens the camera released in onPause, using the id kept in mCameraId.
        if(!mCameraView.openCamera(mCameraId == 1? 1: 0)){ //카메라 open에 실패하면 종료
            finish();
        }

        mCameraView.setColorIndex(mColorIndex);


        super.onResume();
    }

    @Override
    protected void onPause(){
        // Pairs with the reopen in onResume.
        mCameraView.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // The keys must match those read in onCreate.
        outState.putInt("cameraId", mCameraId);
        outState.putInt("colorIndex", mColorIndex);
        super.onSaveInstanceState(outState);
    }

}
