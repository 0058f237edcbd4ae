/*
 * Lets the user pick a value from 0 to 20 on a slider and apply it as the music stream volume. The
 * label above the slider follows the value as it moves, but the volume changes only when the
 * preview button is pressed. At that point the slider's progress goes to
 * AudioManager.setStreamVolume with FLAG_SHOW_UI, which also shows the system volume panel.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class VolumeActivity extends Activity {

    /**
     * Upper end of the slider; the "20" label at the right end of the range row repeats this value
     * as text.
     */
    private static final int MAX_VALUE = 20;
    CustomTitleBar mTitleBar; // title bar custom 레이아웃 사용

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set title
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);

        // title bar custom text 사용
        mTitleBar.setTitle(R.string.volume);

        LinearLayout  root = (LinearLayout) this.findViewById(R.id.root);
        final TextView      curValue = new TextView(getApplicationContext());

        // The slider starts at 0, so the label starts at 0 to match it.
        curValue.setText(String.format(getString(R.string.volume_description), 0));
        curValue.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        curValue.setTextColor(0xffcccccc);
        final SeekBar   seekbar = new SeekBar(getApplicationContext());
        seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
        seekbar.setMax(MAX_VALUE);
        seekbar.setPadding(20, 0, 20, 0);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                // Updates only the text; the volume itself is applied in the preview button
                // handler.
                curValue.setText(String.format(getString(R.string.volume_description), progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar){}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar){}
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Equal weight 1 on both labels splits the row in half, keeping 0 at the left and 20 at
        // the right.
        params.weight = 1;

        TextView minValue = new TextView(getApplicationContext()); //화면 표시 텍스트
        minValue.setLayoutParams(params);
        minValue.setText("0"); // 최소값
        minValue.setGravity(Gravity.LEFT); // 좌측 정렬
        minValue.setTextColor(0xffcccccc); // 컬러 설정

        final TextView maxValue = new TextView(getApplicationContext());
        maxValue.setLayoutParams(params);
        // Written as text, so it must be changed together with MAX_VALUE.
        maxValue.setText("20"); // 최대값
        maxValue.setGravity(Gravity.RIGHT); // 우측 정렬
        maxValue.setTextColor(0xffcccccc); // 컬러 설정

        LinearLayout rangeLayout = new LinearLayout(getApplicationContext()); // 레이아웃
        rangeLayout.setPadding(20, 0, 20, 0); // 여백
        rangeLayout.addView(minValue);       // min-max 값 추가
        rangeLayout.addView(maxValue);

        // 버튼 생성
        Button preview_button = new Button(getApplicationContext());
        preview_button.setBackgroundResource(R.drawable.gradient_white);
        preview_button.setText(R.string.preview);
        // Applying on press, not on every slider move, means dragging never changes the volume.
        preview_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Seekbar 값 가져와 볼륨 설정
                    final int volume = seekbar.getProgress();
                    AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // The progress, from 0 to MAX_VALUE, is used directly as the volume index of
                    // STREAM_MUSIC. Example: slider at 7 sets index 7 and shows the system volume
                    // panel.
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                } catch (NumberFormatException e) {
                }
            }
        });

        // Views stack top to bottom in this order: label, slider, range labels, preview button.
        root.addView(curValue);
        root.addView(seekbar);
        root.addView(rangeLayout);
        root.addView(preview_button);
    }
}
