package com.prinotra.smart2.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.BitSet;

public class Utils {

    public static BitSet convert(long value) {
        BitSet bits = new BitSet();
        for (int index = 0; value != 0; index++, value >>>= 1) {
            if ((value & 1) != 0) {
                bits.set(index);
            }
        }
        return bits;
    }

    // true when the microphone can be opened as MicrophoneInput opens it
    public static boolean getMicrophoneAvailable(Context context) {
        int sampleRate = 8000;
        int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sampleRate));
            boolean available = recorder.getState() == AudioRecord.STATE_INITIALIZED;
            recorder.release();
            return available;
        } catch (Exception e) {
            return false;
        }
    }
}
