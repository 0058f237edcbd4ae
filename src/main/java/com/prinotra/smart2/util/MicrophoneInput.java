/*
 * Records mono 16-bit PCM on a background thread and passes it to a listener in frames of
 * sampleRate/50 samples. start() sizes the buffers, creates the recorder and launches run(). run()
 * starts recording on its first pass with an initialized recorder, then reads one frame per pass
 * until stop() clears mRunning. Each read's return value is added to a counter that callers can
 * query or reset.
 */
package com.prinotra.smart2.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class MicrophoneInput implements Runnable {

    int buffer1000msSize;
    int mSampleRate = 8000;
    short[] buffer20ms;
    final int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    AudioRecord mRecorder;

    int mTotalSamples = 0;

    private Thread mThread;
    private long mLastTime;
    private boolean mRunning;
    private boolean mRecording;
    private final MicrophoneInputListener mListener;

    public MicrophoneInput(MicrophoneInputListener listener) {
        mListener = listener;
    }

    public void setSampleRate(int rate) {
        mSampleRate = rate;
    }

    public void setAudioSource(int source) {
        mAudioSource = source;
    }

    public void start() {
        if (!mRunning) {
            // One frame is a fiftieth of a second: 8000 Hz gives 160 samples.
            buffer20ms = new short[mSampleRate / 50];
    		buffer1000msSize = bufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            mRecorder = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig, mAudioFormat, buffer1000msSize);

            mRunning = true;
            mThread = new Thread(this);
            try {
                mThread.start();
            } catch (IllegalThreadStateException e) {
                e.toString();
            }
        }
    }

    public void stop() {
        try {
            if (mRunning) {
                mRecorder.stop();
                mRecorder.release();
                mRecording = false;
                mRunning = false;
                // run() exits once it sees mRunning false. Any exception here returns silently,
                // and if it comes before the flags are cleared they stay set.
                mThread.interrupt();
            }
        } catch (Exception e) {
            return;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        while (mRunning) {
            long time = System.currentTimeMillis();
            // At most every 500 ms, a recorder that is not initialized is replaced; mLastTime
            // starts at 0, so the first pass checks at once.
            if (time - mLastTime > 500) {
                mLastTime = time;
                if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    mRecorder = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig, mAudioFormat, buffer1000msSize);
                }
            }

            if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                continue;
            }

            try {
            	if(mRecording == false) {
            		mRecorder.startRecording();
            		mRecording = true;
            		continue;
            	}
            	int bufferReadResult = mRecorder.read(buffer20ms, 0, buffer20ms.length);
            	mTotalSamples += bufferReadResult;
                // The same array is passed for every frame and is overwritten by the next read, so
                // a listener that keeps the data must copy it.
                mListener.processAudioFrame(buffer20ms);
			} catch (Exception e) {
				Log.e("ROBOTIS", e.toString());
			}
        }
    }

    public int totalSamples() {
    	return mTotalSamples;
    }
    
    public void setTotalSamples(int totalSamples) {
    	mTotalSamples = totalSamples;
    }

    private int bufferSize(int sampleRate, int channelConfig, int audioFormat) {
        int size = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        // getMinBufferSize returns bytes and can return a negative error code; either way the
        // result is at least sampleRate bytes, e.g. 8000 bytes, or 4000 samples, at 8000 Hz.
        int realSize = size < sampleRate ? sampleRate : size;

        return realSize;
    }
}
