/*
 * Shows a live sound level from the microphone. A MicrophoneInput is configured in onCreate for
 * 8000 Hz with the voice-recognition source, started in onResume and stopped in onPause. It passes
 * each sample buffer to processAudioFrame. That method takes the RMS of the buffer, smooths it
 * with a first-order low-pass filter, converts it to decibels with a fixed gain, and posts a text
 * update that shows the level plus 20 as a whole number.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.MicrophoneInput;
import com.prinotra.smart2.util.MicrophoneInputListener;

import java.text.DecimalFormat;

public class SensorDecibelActivity extends Activity implements MicrophoneInputListener {

    private final int mSampleRate = 8000;    // in Hertz
    private final int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    
    // Values for calculating decibels
    double mRmsSmoothed;  // Temporally filtered version of the RMS value
    /**
     * Each frame contributes 10% to the smoothed value. For example, starting from 0, a frame with
     * an RMS of 1000 raises mRmsSmoothed to 100.
     */
    double mAlpha = 0.9;  // Coefficient of a first order low pass filter
    
    /**
     * Works out to about 0.0791. For example, a smoothed RMS of 1000 gives 20·log10(79.06) ≈ 37.96
     * dB, which is displayed as 58.
     */
    double mGain = 2500 / Math.pow(10, 4.5); // Needed for accurate db calc
    
    private CustomTitleBar mTitleBar;
    private MicrophoneInput mSoundMeter;
    private TextView mValueDecibel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty); 
        mTitleBar.setTitle(R.string.sensor_decibel);

        // Microphone input feeding the sound meter
        mSoundMeter = new MicrophoneInput(this);
        mSoundMeter.setSampleRate(mSampleRate);
        mSoundMeter.setAudioSource(mAudioSource);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.root);
        rootView.setGravity(Gravity.TOP);
        
        TextView comment = new TextView(this.getApplicationContext());
        comment.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        comment.setText(R.string.label_decibel_desc);
        comment.setTextColor(Color.LTGRAY);
        
        // Value Layout
        LinearLayout rootValueView = new LinearLayout(this.getApplicationContext());
        rootValueView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        rootValueView.setGravity(Gravity.CENTER);
        rootValueView.setOrientation(LinearLayout.VERTICAL);
        
        TextView labelDecibel = new TextView(this.getApplicationContext());
        labelDecibel.setGravity(Gravity.CENTER);
        labelDecibel.setText(R.string.label_decibel);
        labelDecibel.setTextColor(Color.LTGRAY);

        mValueDecibel = new TextView(this.getApplicationContext());
        mValueDecibel.setGravity(Gravity.CENTER);
        mValueDecibel.setTextSize(25);
        mValueDecibel.setText("0");
        mValueDecibel.setTextColor(Color.LTGRAY);

        rootValueView.addView(labelDecibel);
        rootValueView.addView(mValueDecibel);

        rootView.addView(comment);
        rootView.addView(rootValueView);
    }

    @Override
    protected void onResume() {
        // The meter runs only while the activity is in the foreground.
        mSoundMeter.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSoundMeter.stop();
        super.onPause();
    }

    @Override
    public void processAudioFrame(short[] p_audioFrame){
        // Get the Root Mean Square (RMS) of the buffer
        double rms = 0;
        for(int i=0; i<p_audioFrame.length; i++){
            // Each squared 16-bit sample fits in an int, and the sum is accumulated in a double.
            rms += p_audioFrame[i] * p_audioFrame[i];
        }
        // An empty frame gives 0/0, which is NaN. NaN fails the rms>0 test below, so it is treated
        // as silence.
        rms = Math.sqrt(rms/p_audioFrame.length);
        
        //Filter the RMS value with a LP filter to smooth display values
        if(rms>0){
            // Only non-silent frames update the filter, so a silent frame leaves mRmsSmoothed
            // unchanged for the next loud frame.
            mRmsSmoothed = (mRmsSmoothed*mAlpha) + (1-mAlpha)*rms;
            mRmsdB = 20.0*Math.log10(mGain*mRmsSmoothed);
        }else{
            mRmsdB = -20.0; // silent frame, shown as 0
        }
        
        // Skips posting a redundant update when the display already shows "0" and the frame is
        // silent.
        if (("0".equals(mValueDecibel.getText().toString()) && mRmsdB == -20.0)) {
            return;
        }
        
        // View.post runs the update on the UI thread. The runnable reads mRmsdB when it runs, so
        // it shows the latest value rather than this frame's.
        mValueDecibel.post(new Runnable() {

            @Override
            public void run() {
                // The "##" pattern has no fraction digits, so the value is rounded to a whole
                // number.
                DecimalFormat decimalFormat = new DecimalFormat("##");
                
                // Adds the same 20 that the silent case subtracts, so silence shows as 0.
                String decibel = "" + decimalFormat.format(mRmsdB + 20);

                mValueDecibel.setText(decibel);
            }
        });
    }
    
    // Current volume, in Decibels
    double mRmsdB;
}
