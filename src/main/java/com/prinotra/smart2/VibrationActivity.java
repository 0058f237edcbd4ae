/*
 * Shows a slider from 0 to MAX_VALUE and a preview button that vibrates the device for a time
 * scaled from the slider. Moving the slider only rewrites the description text. The button reads
 * the slider's progress only at the moment it is pressed. The widgets are stacked into root in
 * order: description, slider, a min/max label row, then the button.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class VibrationActivity extends Activity {
	/**
	 * Upper slider bound, also shown as the right-hand label. With the ×10 scaling in onClick, the
	 * longest vibration is 2550 ms.
	 */
	private static final int MAX_VALUE = 255;
	CustomTitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* set title */
		mTitleBar = new CustomTitleBar(this,
				R.layout.preview_empty);
		mTitleBar.setTitle(R.string.vibration);

		LinearLayout layout = (LinearLayout) findViewById(R.id.root);

		final TextView curValue = new TextView(getApplicationContext());
		/* initial description */
		curValue.setText(String.format(getString(R.string.vibration_description), 0));
		curValue.setGravity(Gravity.CENTER);
		curValue.setTextColor(Color.LTGRAY);

		/* Setting seekbar */
		final SeekBar seekbar = new SeekBar(getApplicationContext());
		seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
		seekbar.setMax(MAX_VALUE);
		seekbar.setPadding(20, 0, 20, 0);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			/* update description */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Called for programmatic changes as well as drags, so the text always tracks the
				// progress value.
				curValue.setText(String.format(getString(R.string.vibration_description), progress));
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
		// Weight 1 on both labels, which share these params, splits the panel width evenly. This
		// places "0" at the left edge and the maximum at the right.
		params.weight = 1;

		final TextView min = new TextView(getApplicationContext());
		min.setLayoutParams(params);
		min.setText("0");
		min.setGravity(Gravity.LEFT);
		min.setTextColor(Color.LTGRAY);

		final TextView max = new TextView(getApplicationContext());
		max.setLayoutParams(params);
		max.setText("" + MAX_VALUE);
		max.setGravity(Gravity.RIGHT);
		max.setTextColor(Color.LTGRAY);

		final LinearLayout seekPanel = new LinearLayout(getApplicationContext());
		seekPanel.setPadding(20, 0, 20, 0);
		seekPanel.addView(min);
		seekPanel.addView(max);

		Button button = new Button(getApplicationContext());
		button.setBackgroundResource(R.drawable.gradient_white);
		button.setText(R.string.preview);
		button.setOnClickListener(new OnClickListener() {
			/* vibrate for the selected duration */
			@Override
			public void onClick(View v) {
				try {
					// Progress is always within 0..MAX_VALUE, the range set on the slider.
					int check_value = seekbar.getProgress();

					Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					// vibrate(long) takes milliseconds, so progress 100 gives 1000 ms and progress
					// 0 passes 0.
					vib.vibrate(10 * check_value);

				} catch (NumberFormatException e) {
				}
			}
		});

		layout.addView(curValue);
		layout.addView(seekbar);
		layout.addView(seekPanel);
		layout.addView(button);
	}
}
