package com.prinotra.gestures;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface of GestureRecognitionService, in the shape AIDL gives (local binder only, no proxy).
 */
public interface IGestureRecognitionService extends IInterface {

    abstract class Stub extends Binder implements IGestureRecognitionService {
        private static final String DESCRIPTOR = "com.prinotra.gestures.IGestureRecognitionService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGestureRecognitionService asInterface(IBinder b) {
            return (IGestureRecognitionService) b.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setActiveDir(String dir) throws RemoteException;

    void startClassificationMode(String set) throws RemoteException;

    void registerListener(IGestureRecognitionListener listener) throws RemoteException;

    void unregisterListener(IGestureRecognitionListener listener) throws RemoteException;

    List<GestureInfo> getGestureInfoList(String set) throws RemoteException;

    boolean updateIdentifier(String set, String oldId, String newId) throws RemoteException;

    boolean deleteByIdentifier(String set, String id) throws RemoteException;

    void setIdentifier(String id) throws RemoteException;

    void setDescription(String description) throws RemoteException;

    void startLearnMode(String set, String label) throws RemoteException;

    void stopLearnMode() throws RemoteException;

    void cancelGesture(String set) throws RemoteException;
}
