package com.prinotra.gestures;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.prinotra.gestures.classifier.DTWAlgorithm;
import com.prinotra.gestures.classifier.Distribution;
import com.prinotra.gestures.classifier.featureExtraction.GridExtractor;
import com.prinotra.gestures.recorder.GestureRecorderListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Records the accelerometer, cuts the trace into gestures by motion, and learns or classifies them
 * against the training sets saved as <activeDir>/<set>.gst. Sensor events, and so the listeners'
 * callbacks, arrive on the main thread.
 */
public class GestureRecognitionService extends Service implements SensorEventListener, GestureRecorderListener {

    // Samples are kept in g; a sample is moving when its magnitude is off 1 g by more than this
    static final float MOTION_THRESHOLD = 0.3f;
    // A gesture ends after this many still samples in a row (0.3 s at SENSOR_DELAY_GAME)
    static final int STILL_SAMPLES = 15;

    private final List<IGestureRecognitionListener> mListeners = new ArrayList<IGestureRecognitionListener>();
    private final Map<String, List<Gesture>> mSets = new HashMap<String, List<Gesture>>();
    private final GridExtractor mExtractor = new GridExtractor();
    private final List<float[]> mTrace = new ArrayList<float[]>();
    private int mStill;
    private SensorManager mSensorManager;
    private String mActiveDir;
    private String mClassifySet;
    private String mLearnSet; // null when not learning
    private String mLearnLabel;
    private String mIdentifier = "";
    private String mDescription = "";
    private Gesture mLastLearned;

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = new float[3];
        for (int i = 0; i < 3; i++) {
            v[i] = event.values[i] / SensorManager.GRAVITY_EARTH;
        }
        boolean moving = Math.abs(Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - 1) > MOTION_THRESHOLD;
        if (moving || !mTrace.isEmpty()) {
            mTrace.add(v);
        }
        mStill = moving ? 0 : mStill + 1;
        if (!mTrace.isEmpty() && mStill == STILL_SAMPLES) {
            List<float[]> data = new ArrayList<float[]>(mTrace.subList(0, mTrace.size() - STILL_SAMPLES));
            mTrace.clear();
            onGestureRecorded(data);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onGestureRecorded(List<float[]> data) {
        if (mLearnSet != null) {
            mLastLearned = new Gesture(data, new GestureInfo(mIdentifier, mLearnLabel, mDescription));
            getSet(mLearnSet).add(mLastLearned);
            save(mLearnSet);
            mLearnSet = null;
            notifyListeners(mLearnLabel, null);
        } else if (mClassifySet != null && !getSet(mClassifySet).isEmpty()) {
            Gesture recorded = mExtractor.sampleSignal(new Gesture(data, null));
            Distribution distribution = new Distribution();
            for (Gesture sample : getSet(mClassifySet)) {
                distribution.addEntry(sample.getGestureInfo(),
                        DTWAlgorithm.calcDistance(recorded, mExtractor.sampleSignal(sample)));
            }
            notifyListeners(null, distribution);
        }
    }

    private void notifyListeners(String learned, Distribution distribution) {
        for (IGestureRecognitionListener listener : mListeners) {
            try {
                if (distribution == null) {
                    listener.onGestureLearned(learned);
                } else {
                    listener.onGestureRecognized(distribution);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private List<Gesture> getSet(String name) {
        List<Gesture> set = mSets.get(name);
        if (set == null) {
            set = new ArrayList<Gesture>();
            mSets.put(name, set);
            File file = new File(mActiveDir, name + ".gst");
            if (file.exists()) {
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                    for (int n = in.readInt(); n > 0; n--) {
                        GestureInfo info = new GestureInfo(in.readUTF(), in.readUTF(), in.readUTF());
                        List<float[]> values = new ArrayList<float[]>();
                        for (int i = in.readInt(); i > 0; i--) {
                            values.add(new float[] {in.readFloat(), in.readFloat(), in.readFloat()});
                        }
                        set.add(new Gesture(values, info));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return set;
    }

    private void save(String name) {
        File file = new File(mActiveDir, name + ".gst");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            List<Gesture> set = getSet(name);
            out.writeInt(set.size());
            for (Gesture gesture : set) {
                GestureInfo info = gesture.getGestureInfo();
                out.writeUTF(info.identifier);
                out.writeUTF(info.label);
                out.writeUTF(info.description);
                out.writeInt(gesture.length());
                for (float[] v : gesture.getValues()) {
                    out.writeFloat(v[0]);
                    out.writeFloat(v[1]);
                    out.writeFloat(v[2]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Renumbers every sample of oldId, or deletes them when newId is null
    private boolean renumber(String set, String oldId, String newId) {
        boolean changed = false;
        for (Iterator<Gesture> it = getSet(set).iterator(); it.hasNext(); ) {
            GestureInfo info = it.next().getGestureInfo();
            if (oldId.equals(info.identifier)) {
                if (newId == null) {
                    it.remove();
                } else {
                    info.identifier = newId;
                }
                changed = true;
            }
        }
        if (changed) {
            save(set);
        }
        return changed;
    }

    private final IGestureRecognitionService.Stub mBinder = new IGestureRecognitionService.Stub() {

        @Override
        public void setActiveDir(String dir) {
            mActiveDir = dir;
            mSets.clear();
        }

        @Override
        public void startClassificationMode(String set) {
            mClassifySet = set;
        }

        @Override
        public void registerListener(IGestureRecognitionListener listener) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(IGestureRecognitionListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public List<GestureInfo> getGestureInfoList(String set) {
            List<GestureInfo> list = new ArrayList<GestureInfo>();
            for (Gesture gesture : getSet(set)) {
                list.add(gesture.getGestureInfo());
            }
            return list;
        }

        @Override
        public boolean updateIdentifier(String set, String oldId, String newId) {
            return renumber(set, oldId, newId);
        }

        @Override
        public boolean deleteByIdentifier(String set, String id) {
            return renumber(set, id, null);
        }

        @Override
        public void setIdentifier(String id) {
            mIdentifier = id;
        }

        @Override
        public void setDescription(String description) {
            mDescription = description;
        }

        @Override
        public void startLearnMode(String set, String label) {
            mLearnSet = set;
            mLearnLabel = label;
        }

        @Override
        public void stopLearnMode() {
            mLearnSet = null;
        }

        @Override
        public void cancelGesture(String set) {
            if (getSet(set).remove(mLastLearned)) {
                save(set);
            }
            mLastLearned = null;
        }
    };
}
