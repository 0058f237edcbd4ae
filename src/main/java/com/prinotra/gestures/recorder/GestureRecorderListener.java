package com.prinotra.gestures.recorder;

import java.util.List;

/**
 * An interface to deliver data to the next stage of the program
 */
public interface GestureRecorderListener {

    void onGestureRecorded(List<float[]> data);
}
