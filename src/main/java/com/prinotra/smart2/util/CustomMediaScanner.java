/*
 * Rescans every file and folder under a directory through a MediaScannerConnection. scan stores
 * the root and connects. onMediaScannerConnected walks the tree on a new thread, may show the
 * progress dialog, and requests one scan per entry while connected. onScanCompleted counts entries
 * down, disconnects at zero, advances the dialog and restarts an inactivity timer. When no
 * completion arrives within aMs milliseconds, the timer disconnects and, with an Activity, closes
 * the dialog. The worker thread reaches the UI only through mHandler messages: 0 closes the
 * dialog, 1 shows it, 2 shows a toast.
 */
package com.prinotra.smart2.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.prinotra.play700.R;

import java.io.File;
import java.util.ArrayList;

public class CustomMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection mMs;
    private File mFile;
    private ArrayList<File> mFileList;
    Activity mActivity;
    Context mContext;
    CountDownTimer mTimer;
    public static int WAITING_LIMIT_TIME = 2000;
    int mCompletedNo = 1;
    int mScanFileCount = 0;
    boolean mShowDialog;
    public ProgressDialog mDialog;
    int mProgress;

    /**
     * Bound to the looper of the thread that constructs this object, so dialog and toast calls run
     * there, not on the scan thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what)
            {
                case 0:
                    if(mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
                case 1:
                    // The maximum is the walked entry count, so the dialog is shown only after
                    // recurse finishes; progress is reset to 0.
                    mDialog.setMax(mFileList.size());
                    mDialog.show();

                    mProgress = 0;
                    mDialog.setProgress(mProgress);
                    break;
                case 2:
                    Toast.makeText(mContext, mContext.getString(R.string.loading_list), Toast.LENGTH_SHORT).show();
                    break;
            }

            return true;
        }
    });


    public CustomMediaScanner(Activity aActivity, boolean aShow, int aMs) {
        mActivity = aActivity;
        mContext = aActivity.getApplicationContext();
        mMs = new MediaScannerConnection(aActivity, this);

        // With aMs of 0 or less there is no timer, so the connection closes only when the count
        // reaches zero or stop is called.
        if(aMs > 0) {
            mTimer = new CountDownTimer(aMs, 1000) {
                public void onTick(long millisUntilFinished) { /* empty */ }

                public void onFinish() {
                    if(mDialog != null && mDialog.isShowing()) {
                        mHandler.sendEmptyMessage(0);
                    }

                    mMs.disconnect();
                }
            };
        }

        mShowDialog = aShow;

        mDialog = new ProgressDialog(mActivity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
    }

    /**
     * Without an Activity there is no dialog: mDialog stays null and mShowDialog false, so message
     * 1 is never sent and progress updates are skipped.
     */
    public CustomMediaScanner(Context aContext, int aMs) {
        mContext = aContext;
        mMs = new MediaScannerConnection(aContext, this);

        if(aMs > 0) {
            mTimer = new CountDownTimer(aMs, 1000) {
                public void onTick(long millisUntilFinished) { /* empty */ }

                public void onFinish() {
                    mMs.disconnect();
                }
            };
        }
    }

    public void onMediaScannerConnected()
    {
        mHandler.sendEmptyMessage(2);

        new Thread(new Runnable() {
            public void run() {
                recurse(mFile, 0);

                if(mShowDialog) mHandler.sendEmptyMessage(1);

                // Set before any scan is requested, so every completion can count down from the
                // full entry count.
                mScanFileCount = mFileList.size();

                Log.i("ROBOTIS", "mediascan started");

                try {
                    for (File aFile : mFileList) {
                        // Entries left after a disconnect, for example from the timer, are
                        // silently skipped.
                        if (mMs.isConnected()) {
                            mMs.scanFile(aFile.getAbsolutePath(), null);
                        }
                    }
                }
                catch(Exception e) {
                    Log.e("ROBOTIS", e.toString());
                }

                Log.i("ROBOTIS", "mediascan end");

                // The inactivity countdown begins only after all scan requests have been issued.
                if(mTimer != null) mTimer.start();
            }
        }).start();
    }

    public void onScanCompleted(String path, Uri uri)
    {
        // With 3 entries, the third completion brings the count to 0 and closes the connection.
        mScanFileCount--;

        if(mScanFileCount <= 0) mMs.disconnect();

        if(mDialog != null) {
            mDialog.setProgress(++mProgress);

            // Once progress reaches the maximum, the dialog closes and the timer is dropped, so
            // later completions no longer restart it.
            if (mDialog.getProgress() == mDialog.getMax()) {
                if (mDialog.isShowing()) mDialog.dismiss();

                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }

        // Each completion pushes the timeout back by another aMs milliseconds.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    public void scan(File aPath)
    {
        mFile = aPath;
        // The list is reset on every scan; a new connection is opened only when none is active.
        mFileList = new ArrayList<File>();

        if (!mMs.isConnected()) {
            mMs.connect();
        }
    }

    public void stop()
    {
        mMs.disconnect();
    }

    void recurse(File node, int type)
    {
        mFileList.add(node);
        String[] aList = node.list();

        if(aList != null) {
            for (int i = 0; i < aList.length; i++) {
                File f = new File(node, aList[i]);

                if (f.isDirectory()) {
                    recurse(f, type + 1);
                } else {
                    mFileList.add(f);
                }
            }
        }
    }

    /**
     * Returns true when the system media scanner reports a non-null volume it is scanning, and
     * false when the query fails, returns no row or the value is null.
     */
    public boolean isMediaScannerRunning()
    {
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(MediaStore.getMediaScannerUri(),
                new String[] {MediaStore.MEDIA_SCANNER_VOLUME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                String s = c.getString(c.getColumnIndex(MediaStore.MEDIA_SCANNER_VOLUME));
                if (s != null) {
                    c.close();
                    return true;
                }
            }
            c.close();
        }

        return false;
    }
}
