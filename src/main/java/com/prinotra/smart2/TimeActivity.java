/*
 * Shows the current time twice, as minutes since midnight and as "( HH:mm )", refreshing both each
 * second while the activity is in the foreground. mRunnable updates the two text views built in
 * onCreate and reposts itself on mHandler as long as mRun is true. onResume sets the flag and runs
 * the runnable at once; onPause clears the flag, so the chain stops at the next run.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Time
 *
 */
public class TimeActivity extends Activity{
    
    CustomTitleBar mTitleBar;
    TextView    mTextViewDate, mTextViewMin;
    String      mDate = "";
    String      mMin = "";
    
    Handler     mHandler;
    boolean      mRun = false;
    Runnable    mRunnable = new Runnable() {
        @Override
        public void run() {
            Calendar cal = Calendar.getInstance();
            int hours    = cal.get(Calendar.HOUR_OF_DAY );
            int minutes  = cal.get(Calendar.MINUTE);
            
            // Minutes since midnight, for example 14:30 gives 14*60+30 = 870 mins.
            mMin         = String.format("%d mins", (hours*60)+minutes);
            mTextViewMin.setText(mMin);
            
            SimpleDateFormat formatter = new SimpleDateFormat("( HH:mm )");
            mDate = formatter.format(cal.getTime());
            
            mTextViewDate.setText(mDate);
            
            // Reposting only while mRun is set ends the one-second loop after onPause.
            if( mRun ){
                mHandler.postDelayed(mRunnable, 1000);
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title bar
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        
        mTitleBar.setTitle(R.string.time);
        
        mHandler      = new Handler();
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.root);
        
        mTextViewMin = new TextView(getApplicationContext());
        mTextViewMin.setGravity(Gravity.CENTER);
        mTextViewMin.setTextSize(50f);
        mTextViewMin.setText(mMin);
        mTextViewMin.setTextColor(Color.LTGRAY);
        
        layout.addView(mTextViewMin);
        
        mTextViewDate = new TextView(getApplicationContext());
        mTextViewDate.setGravity(Gravity.CENTER);
        mTextViewDate.setTextSize(25f);
        mTextViewDate.setText(mDate);
        mTextViewDate.setTextColor(Color.LTGRAY);
        
        layout.addView(mTextViewDate);
    }
    
    @Override
    protected void onResume() {
        mRun = true;
        // Running directly shows the time at once, rather than after the first one-second delay.
        mRunnable.run();
        super.onResume();
        
    }
    
    @Override
    protected void onPause() {
        mRun = false;
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
