/*
 * Lets the user pick a duration in seconds, from 0 up to 18 hours, with a seek bar and four step
 * buttons. It shows the value both as a raw count and split into hours, minutes and seconds.
 * onCreate builds every view in code: a label, the seek bar, a row with the two range ends and a
 * row of buttons. The buttons only change the seek bar's progress, and the bar's listener is the
 * one place that rewrites the label, so dragging and tapping update it the same way.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class TimerActivity extends Activity {
    /**
     * 18 hours in seconds, 60*60*18 = 64800; it is used as the seek bar maximum and shown as the
     * right-hand range label.
     */
    private static final int MAX_VALUE = 60*60*18;
    
    CustomTitleBar mTitleBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title bar
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        
        mTitleBar.setTitle(R.string.timer);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.root);
        
        final TextView curValue = new TextView(getApplicationContext());
        // The format takes the raw seconds, then hours, minutes and seconds; the label starts at
        // all zeros to match the bar's initial progress.
        curValue.setText( String.format(getString(R.string.timer_description), 0, 0, 0, 0) );
        curValue.setGravity(Gravity.CENTER);
        curValue.setTextColor(Color.LTGRAY);
        
        final SeekBar seekbar = new SeekBar(getApplicationContext());
        seekbar.setProgressDrawable( getResources().getDrawable(R.drawable.seekbar_progress) );
        seekbar.setMax(MAX_VALUE);
        seekbar.setPadding(20, 0, 20, 0);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Splits the seconds into parts, for example 3725 gives 3725/3600 = 1 hour,
                // (3725-3600)/60 = 2 minutes and 3725%60 = 5 seconds.
                int hours       = progress/3600;
                int minutes     = (progress- (hours*60*60))/60;
                int seconds     = progress%60;
                
                curValue.setText( String.format(getString(R.string.timer_description), progress, hours, minutes, seconds) );
            }
        });
        
        
        LinearLayout.LayoutParams paramLinearLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // One weighted params object is shared by the range labels and the buttons, so the two
        // labels each take half of their row and the four buttons a quarter each.
        paramLinearLayout.weight = 1;
        
        
        TextView min = new TextView(getApplicationContext());
        min.setLayoutParams( paramLinearLayout );
        min.setText("0");
        min.setGravity(Gravity.LEFT);
        min.setTextColor(Color.LTGRAY);
        
        TextView max = new TextView(getApplicationContext());
        max.setLayoutParams( paramLinearLayout );
        max.setText( String.valueOf(MAX_VALUE) );
        max.setGravity(Gravity.RIGHT);
        max.setTextColor(Color.LTGRAY);
        
        // A LinearLayout is horizontal by default, which places 0 at the left and the maximum at
        // the right.
        LinearLayout minAndMax = new LinearLayout(getApplicationContext());
        minAndMax.setPadding(20, 0, 20, 0);
        minAndMax.addView(min);
        minAndMax.addView(max);
        
        
        /**
         * Button 
         */
        
        Button btn_minus_one = new Button(getApplicationContext());
        btn_minus_one.setBackgroundResource( R.drawable.gradient_white );
        btn_minus_one.setText("-1");
        btn_minus_one.setLayoutParams( paramLinearLayout );
        btn_minus_one.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar.setProgress clamps to the range 0 to max, so stepping below zero or past
                // 64800 stops at the end; the change listener then refreshes the label.
                seekbar.setProgress(seekbar.getProgress()-1);
            }
        });
        
        Button btn_plus_one = new Button(getApplicationContext());
        btn_plus_one.setBackgroundResource( R.drawable.gradient_white );
        btn_plus_one.setText("+1");
        btn_plus_one.setLayoutParams( paramLinearLayout );
        btn_plus_one.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setProgress(seekbar.getProgress()+1);
            }
        });
        
        
        Button btn_minus_ten = new Button(getApplicationContext());
        btn_minus_ten.setBackgroundResource( R.drawable.gradient_white );
        btn_minus_ten.setText("-10");
        btn_minus_ten.setLayoutParams( paramLinearLayout );
        btn_minus_ten.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setProgress(seekbar.getProgress()-10);
            }
        });
        
        Button btn_plus_ten = new Button(getApplicationContext());
        btn_plus_ten.setBackgroundResource( R.drawable.gradient_white );
        btn_plus_ten.setText("+10");
        btn_plus_ten.setLayoutParams( paramLinearLayout );
        btn_plus_ten.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setProgress(seekbar.getProgress()+10);
            }
        });
        
        LinearLayout btnAll = new LinearLayout(getApplicationContext());
        btnAll.setPadding(20, 0, 20, 0);
        // Buttons appear as -10, -1, +1 and +10 from left to right.
        btnAll.addView(btn_minus_ten);
        btnAll.addView(btn_minus_one);
        btnAll.addView(btn_plus_one);
        btnAll.addView(btn_plus_ten);
        
        
        // The root layout receives the label, the bar, the range row and the button row in this
        // order.
        layout.addView(curValue);
        layout.addView(seekbar);
        layout.addView(minAndMax);
        layout.addView(btnAll);
    }
}
