/*
 * Callback that receives each recorded PCM frame from MicrophoneInput.
 */
package com.prinotra.smart2.util;

public interface MicrophoneInputListener {

    public void processAudioFrame(short[] audioFrame);

}
