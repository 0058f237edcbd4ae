package com.prinotra.gestures;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.prinotra.gestures.classifier.Distribution;

/**
 * Callbacks of GestureRecognitionService, in the shape AIDL gives (local binder only, no proxy).
 */
public interface IGestureRecognitionListener extends IInterface {

    abstract class Stub extends Binder implements IGestureRecognitionListener {
        private static final String DESCRIPTOR = "com.prinotra.gestures.IGestureRecognitionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGestureRecognitionListener asInterface(IBinder b) {
            return (IGestureRecognitionListener) b.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onGestureRecognized(Distribution distribution) throws RemoteException;

    void onGestureLearned(String label) throws RemoteException;

    void onTrainingSetDeleted(String set) throws RemoteException;
}
