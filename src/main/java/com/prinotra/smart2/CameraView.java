/*
 * Wraps the legacy android.hardware.Camera API in a SurfaceView that shows a preview, sets zoom
 * and torch, takes still pictures and records video. Opening a camera first releases the previous
 * one, then setParamas requests a 640x480 preview, picks a picture size, sets display rotation and
 * starts the preview with a frame callback. Each accepted frame is kept in mYuvData and signalled
 * to this view's Handler; handleMessage moves mData's bitmap into mDataOld and feeds the new frame
 * to mData. Stills go from capture through takePicture to onPictureTaken and a ProcessTakePicture
 * task. Recording hands the unlocked camera to a MediaRecorder and pins screen orientation until
 * stopRecord.
 */
package com.prinotra.smart2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.db.ControlTable.COLORS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own surface callback, picture callback and handler callback, so all camera events
 * come back to this one object.
 */
@SuppressLint("ViewConstructor")
class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback, Handler.Callback{

    public Camera mCamera;
    public SurfaceHolder mHolder;
    /**
     * Index given to the last openCamera(int) call. It drives display rotation, facing checks, the
     * camcorder profile and whether setFlash acts.
     */
    public int mCameraId = 0;
    public static final String PREF_CAMERA_ID = "cameraId";
    /**
     * Static, so every CameraView shares these; setParamas replaces them each time any instance
     * opens a camera.
     */
    public static CameraData mData;
    public static CameraData mDataOld;
    /**
     * The preview size read back from the camera after setParameters; handleMessage decodes frames
     * with it.
     */
    public static Size mPreviewSize;
    Activity mActivity;
    Handler mHandler;

    /**
     * handleMessage processes frames only for RGB, BLACK, RED, GREEN or BLUE. The UNKNOWN default
     * skips all frames until the color constructor or setColorIndex sets a color.
     */
    int mColorIndex = COLORS.UNKNOWN.index;
    boolean mDebugMode = false;
    boolean mTempImage = false;
    /**
     * Gates capture. It is set true when a camera opens and after a picture is saved, and false
     * while a picture is being taken.
     */
    boolean mCanCapture = false;
    /**
     * Orientation request saved before recording pins the screen; stopRecord restores it.
     */
    int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    long mRecordStartTime = 0;
    /**
     * Milliseconds used twice: the minimum gap between captures and the minimum recording length
     * before stopRecord acts.
     */
    int mTimeInterval = 1000;
    /**
     * Set to -1 while recording, which makes startRecord refuse; otherwise it holds 0 or the last
     * stop time.
     */
    long mRecordStopTime = 0;
    long mCaptureTime = 0;
    String mSavedfilePath = null;
    MediaRecorder mMediaRecorder;
    ProcessTakePicture mPictureTaken;

    Point preViewSize = new Point(640, 480);
    /**
     * True while handleMessage runs; onPreviewFrame signals no new message while it is set.
     */
    boolean mHandlerFlag = false;
    boolean mRunnableFlag = false;
    /**
     * When true, frames are throttled to about one per 400 ms and each processed frame starts
     * CameraDataView.mRunnable on a new thread.
     */
    boolean mRunAsThread = false;

    Smart mSmart = null;

    PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(data != null && mData != null && !mHandlerFlag) {
                // 메인액티비티에서 호출할 때는 딜레이 주기
                if (mRunAsThread) {
                    long currentTimes = Calendar.getInstance().getTimeInMillis();
                    // The timestamp is only refreshed past this return, so in thread mode frames
                    // come at most about 400 ms apart. For example, a frame at t=0 is posted and
                    // stamps 0; frames at 33 to 399 return here; a frame at 433 is posted.
                    if((currentTimes - mDataOldUpdatedTime) <= 400) return;
                }
                // The message carries nothing. The frame travels through mYuvData, which the next
                // frame overwrites.
                Message msg = new Message();
                mYuvData = data;
                mHandler.sendMessage(msg);
            }
            // The timestamp is also refreshed when the guards above skip posting.
            mDataOldUpdatedTime = Calendar.getInstance().getTimeInMillis();
        }
    };
    long mDataOldUpdatedTime;
    byte[] mYuvData = null;

    /**
     * Takes the color index directly, so frames are processed from the start when it is one of the
     * supported colors.
     */
    public CameraView(Activity activity, int color, boolean runAsThread) {
        super(activity);
        mColorIndex = color;
        mCanCapture = false;
        mActivity = activity;
        mRunAsThread = runAsThread;
        init();
    }

    public CameraView(Activity activity, AttributeSet attrs, boolean runAsThread) {
        super(activity, attrs);
        mCanCapture = false;
        mActivity = activity;
        mRunAsThread = runAsThread;
        init();
    }

    public CameraView(Activity activity, boolean runAsThread) {
        super(activity);
        mCanCapture = false;
        mActivity = activity;
        mRunAsThread = runAsThread;
        init();
    }

    /**
     * The Handler is bound to the creating thread's looper with this view as its callback, so
     * handleMessage runs on that thread.
     */
    public void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Deprecated setting, but required on Android versions prior to 3.0
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHandler = new Handler(this);
    }

    /**
     * Opens the default camera with Camera.open() but passes 0 to setParamas and leaves mCameraId
     * unchanged. An open failure shows a toast and returns false; any other failure is rethrown as
     * a bare Exception.
     */
    public boolean openCamera() throws Exception {
        try {
            mRequestedOrientation = mActivity.getRequestedOrientation();
            releaseCamera();
            if (mCamera == null) {
                try {
                    mCamera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getString(R.string.error_camera_reboot), Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            setParamas(0);
            mCanCapture = true;

        } catch (Exception e) {
            throw new Exception();
        }
        return true;
    }

    /**
     * Returns false with a toast when the index is beyond the device's cameras (index 1 on a
     * one-camera device: 1 > 0) or when opening fails. mCameraId is updated before these checks.
     */
    public boolean openCamera(int cameraId){
        mRequestedOrientation = mActivity.getRequestedOrientation();
        releaseCamera();
        // releaseCamera always leaves mCamera null, so this branch runs on every call.
        if (mCamera == null){
            mCameraId = cameraId;
            try{
                if(cameraId > Camera.getNumberOfCameras()-1){
                    Toast.makeText(getContext(), getContext().getString(R.string.not_support_the_device), Toast.LENGTH_LONG).show();
                    return false;
                }
                mCamera = Camera.open(cameraId);
            }
            catch(Exception e){
                e.printStackTrace();
                Toast.makeText(getContext(), getContext().getString(R.string.error_camera_reboot), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        setParamas(cameraId);
        mCanCapture = true;
        return true;

    }

    /**
     * Applies the preview size, autofocus when available, a picture size, display rotation, then
     * creates fresh CameraData holders and starts the preview. mCamera must already be open.
     */
    private void setParamas(final int cameraId){
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(preViewSize.x, preViewSize.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // 픽쳐사이즈 정렬
        List<Size> pictureSizeList = parameters.getSupportedPictureSizes();

        // 프리뷰 크기의 2배 이상인 픽쳐사이즈 중 가장 작은 것 선택
        int NORMAL_PICTURESIZE = preViewSize.x * preViewSize.y *2;

        // The target is 640*480*2 = 614400 pixels. Comparing the first and last sizes tells
        // whether the list is ascending, and the scan runs from the small end. For example, in
        // [640x480, 1280x720, 1920x1080], 307200 is too small and 1280x720 (921600) is chosen. If
        // no size is large enough, the camera keeps its default picture size.
        Size pictureSize = null;
        if(pictureSizeList.get(0).width*pictureSizeList.get(0).height
                <= pictureSizeList.get(pictureSizeList.size()-1).width*pictureSizeList.get(pictureSizeList.size()-1).height){
            for (Size size : pictureSizeList) {
                if (size.width * size.height >= NORMAL_PICTURESIZE) {
                    pictureSize = size;
                    break;
                }
            }
        }
        // 큰사이즈 순서인 경우
        else{
            for (int i = pictureSizeList.size()-1; i >= 0; i--) {
                if (pictureSizeList.get(i).width * pictureSizeList.get(i).height >= NORMAL_PICTURESIZE) {
                    pictureSize = pictureSizeList.get(i);
                    break;
                }
            }
        }

        if(pictureSize != null){
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // 카메라 방향대로 카메라 화면 회전시키기
        mCamera.setDisplayOrientation(CameraDataView.getDisplayRotationDegree(getContext(), mCameraId));
        mCamera.setParameters(parameters);
        mPreviewSize = mCamera.getParameters().getPreviewSize();

        // New static holders replace those of any other CameraView.
        mData = new CameraData(cameraId);
        mDataOld = new CameraData(cameraId);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
        } catch (IOException e) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Any recording is stopped first, and the frame callback is cleared so no frames arrive during
     * release. Errors during release are ignored, and mCamera is nulled in finally so the next
     * open starts fresh.
     */
    public void releaseCamera(){
        if (mActivity != null) stopRecord();
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
            }
            finally {
                mCamera = null;
            }
        }
    }

    /**
     * Reopens the camera if it was released (for example by surfaceDestroyed) and attaches the
     * preview to the new surface. If opening fails, the null mCamera makes the next call throw and
     * the generic catch ends the method quietly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mCamera == null) openCamera(mCameraId);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(previewCallback);

        } catch (IOException e) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        } catch (Exception e){
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Returns false without touching the frame holders when the color index is unsupported.
     * Otherwise the previous bitmap is kept in mDataOld before mData decodes the latest YUV frame
     * at the preview size.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mHandlerFlag = true;

        if (!(mColorIndex == COLORS.RGB.index || mColorIndex == COLORS.BLACK.index || mColorIndex == COLORS.RED.index || mColorIndex == COLORS.GREEN.index || mColorIndex == COLORS.BLUE.index)) {
            mHandlerFlag = false;
            return false;
        }
        mDataOld.setBitmap(mData.getbitmap());
        mData.setBitmap(mYuvData, mPreviewSize.width, mPreviewSize.height, mColorIndex);
        if (mRunAsThread) {
            // In thread mode, each processed frame starts a new low-priority thread running
            // CameraDataView.mRunnable.
            Thread t = new Thread(CameraDataView.mRunnable);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
        mHandlerFlag = false;
        return true;
    }


    /**
     * Values above the camera maximum are clamped; with a maximum of 30, a request of 45 sets 30.
     */
    public void setZoom(int zoom){
        if(mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters.isZoomSupported()){
            zoom = (zoom > parameters.getMaxZoom()) ? parameters.getMaxZoom() : zoom;
            parameters.setZoom(zoom);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Returns 0 both without a camera and without zoom support; the activity uses this as the
     * slider maximum.
     */
    public int getMaxZoom(){
        if(mCamera == null) return 0;
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters.isZoomSupported()){
            return parameters.getMaxZoom();
        }
        else return 0;
    }

    public int getZoom(){
        if(mCamera == null) return 0;
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters.isZoomSupported()){
            return parameters.getZoom();
        }
        else return 0;
    }

    public boolean record(boolean record){
        if(record) return startRecord();
        else return stopRecord();
    }

    /**
     * Accepted only when mCanCapture is set and more than mTimeInterval ms have passed since the
     * last save finished. For example, if saving finished at 5200, a capture at 6100 is refused
     * and one at 6300 is accepted. The frame callback is removed for the shot, and onPictureTaken
     * restores it.
     */
    public synchronized boolean capture(boolean debug) {
        mDebugMode = debug;
        long currentTimes = Calendar.getInstance().getTimeInMillis();
        if((currentTimes-mCaptureTime) > mTimeInterval && mCanCapture) {
            mCanCapture = false;
            mCamera.setPreviewCallback(null);
            mCamera.takePicture(null, null, this);
            return true;
        }
        else return false;
    }

    /**
     * mTempImage is never reset, so later plain capture calls keep the last value given here.
     */
    public synchronized boolean capture(boolean debug, boolean temp) {
        mTempImage = temp;
        return capture(debug);
    }

    /**
     * mSmart likewise stays set for later captures.
     */
    public synchronized boolean capture(boolean debug, Smart smart) {
        mSmart = smart;
        return capture(debug);
    }

    /**
     * Needs an open camera and no active recording. The order matters: the preview stops and the
     * camera is unlocked for MediaRecorder, and the sources are set before the profile, which must
     * come before the size, orientation hint, output file, prepare and start.
     */
    private boolean startRecord() {
        if(mCamera != null && mRecordStopTime >= 0){
            try {
                Camera.Parameters camParams = mCamera.getParameters();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
                String path =  ((ApplicationROBOTIS)getContext().getApplicationContext()).RECORDED + "/" + dateFormat2.format(calendar.getTime()) + ".3gp";

                mCamera.setParameters(camParams);
                mCamera.stopPreview();
                mCamera.unlock();

                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setCamera(mCamera);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mMediaRecorder.setProfile(CamcorderProfile
                        .get(mCameraId, CamcorderProfile.QUALITY_LOW));
                mMediaRecorder.setVideoSize(preViewSize.x, preViewSize.y);
                if(getCameraInfoFacing(mCameraId) == Camera.CameraInfo.CAMERA_FACING_FRONT
                        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    // A front camera in portrait gets the opposite rotation: 90 becomes 270, and 0
                    // becomes 360 % 360 = 0.
                    mMediaRecorder.setOrientationHint((360-CameraDataView.getDisplayRotationDegree(getContext(), mCameraId))%360);
                }
                else{
                    mMediaRecorder.setOrientationHint(CameraDataView.getDisplayRotationDegree(getContext(), mCameraId));
                }
                mMediaRecorder.setOutputFile(path);
                mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
                mMediaRecorder.prepare();

                mMediaRecorder.start();

                // The current requested orientation is saved, then the screen is pinned to its
                // present direction for the length of the recording. Portrait at rotation 90 or
                // 180 becomes reverse portrait, and landscape at rotation 0 or 90 stays plain
                // landscape.
                mRequestedOrientation = mActivity.getRequestedOrientation();
                switch(getResources().getConfiguration().orientation){
                    case Configuration.ORIENTATION_PORTRAIT:
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
                            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            } else {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
                            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        }
                        break;
                }
                mRecordStartTime = Calendar.getInstance().getTimeInMillis();
                // -1 marks an active recording, so startRecord refuses until stopRecord sets a
                // real stop time.
                mRecordStopTime = -1;

                // The .3gp file is registered in MediaStore's video table as soon as recording
                // starts, using the image column names for title, MIME type and path.
                File captured = new File(path);
                ContentValues Info = new ContentValues(3);
                Info.put(MediaStore.Images.ImageColumns.TITLE, captured.getName());
                Info.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/3gp");
                Info.put(MediaStore.Images.ImageColumns.DATA, path);
                getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Info);
                return true;
            }
            catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        else return false;
    }

    /**
     * Restores the saved orientation on every call. It stops only when a camera is open, a
     * recording started and it has run more than mTimeInterval ms; a stop 800 ms after starting
     * returns false and recording continues.
     */
    private boolean stopRecord(){
        mActivity.setRequestedOrientation(mRequestedOrientation);
        long currentTimes = Calendar.getInstance().getTimeInMillis();
        if(mCamera != null && mRecordStartTime > 0 && (currentTimes - mRecordStartTime) > mTimeInterval){
            try {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                // reconnect takes the camera back from MediaRecorder before the preview and frame
                // callback resume.
                mCamera.reconnect();
                mCamera.setPreviewCallback(previewCallback);
                mCamera.startPreview();
                mRecordStopTime = Calendar.getInstance().getTimeInMillis();
                // -1 makes a second stopRecord return false until the next start.
                mRecordStartTime = -1;
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        else return false;
    }

    public void setColorIndex(int index) {
        mColorIndex = index;
    }

    /**
     * Reports torch support; any exception, such as no open camera, gives false.
     */
    public boolean hasFlash() {
        try{
            return mCamera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Acts only when camera index 0 is open; for other indices the request is ignored.
     */
    public void setFlash(boolean flash){
        if(mCameraId == 0){
            Camera.Parameters parameters = mCamera.getParameters();
            if(flash){
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            else{
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * A save task starts only when none is running; otherwise this JPEG is dropped. The preview is
     * restarted because takePicture stops it.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if(mPictureTaken == null || mPictureTaken.getStatus() == AsyncTask.Status.FINISHED){
            mPictureTaken = new ProcessTakePicture();
            mPictureTaken.execute(data);
        }
        mCamera.setPreviewCallback(previewCallback);
        mCamera.startPreview();
    }

    /**
     * Decodes the JPEG and mirrors it for a front camera. The preScale is applied before the
     * rotation, so the image is mirrored first. It then writes a full-quality JPEG and reopens
     * capture.
     */
    private class ProcessTakePicture extends AsyncTask<byte[], Void, Void> {

        File file = null;

        @Override
        protected Void doInBackground(byte[]... arg0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(arg0[0], 0, arg0[0].length);

            Matrix matrix = new Matrix();
            if(getCameraInfoFacing(mCameraId) == Camera.CameraInfo.CAMERA_FACING_BACK) {
                matrix.postRotate(CameraDataView.getDisplayRotationDegree(getContext(), mCameraId));
            }
            else{
                matrix.preScale(-1, 1);
                matrix.postRotate(CameraDataView.getDisplayRotationDegree(getContext(), mCameraId));
            }
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
            // Temporary images go to the IMAGE folder and are not added to MediaStore; others go
            // to CAPTURED and are indexed.
            if(mTempImage){
                mSavedfilePath = ((ApplicationROBOTIS)getContext().getApplicationContext()).IMAGE + "/" + dateFormat2.format(calendar.getTime()) + ".jpg";
            }
            else{
                mSavedfilePath = ((ApplicationROBOTIS)getContext().getApplicationContext()).CAPTURED + "/" + dateFormat2.format(calendar.getTime()) + ".jpg";
            }
            try {
                file = new File(mSavedfilePath);
                OutputStream output = new FileOutputStream(file);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                if(!mTempImage) {
                    ContentValues Info = new ContentValues(4);
                    Info.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                    Info.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                    Info.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    Info.put(MediaStore.Images.ImageColumns.DATA, mSavedfilePath);
                    getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Info);
                }
            } catch (Exception e){
                e.printStackTrace();
                // A null file tells onPostExecute the save failed, so no toast is shown.
                file = null;
            }
            rotatedBitmap.recycle();
            // Capture is reopened from the background thread after the bitmap is recycled, whether
            // or not saving succeeded.
            mCanCapture = true;
            if(mSmart != null) mSmart.resetValue(10070);
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Runs on the UI thread and shows the saved name only in debug mode after a
                // successful save.
                if (mDebugMode && file != null) {
                    Toast.makeText(getContext(), String.format(getContext().getString(R.string.camera_captured), file.getName()), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // The capture interval is counted from this moment, when saving finished, not from
            // when the shot was taken.
            mCaptureTime = Calendar.getInstance().getTimeInMillis();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Returns the facing constant that Camera.getCameraInfo reports for the given index.
     */
    public static int getCameraInfoFacing(int cameraId){
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing;
    }
}
