/*
 * Brings the external MediaStore files table in line with the directory tree at mPath. start runs
 * DeleteContentTask, which removes rows at or under mPath whose files are gone, then chains
 * UpdateContentTask. That task walks the tree, adds ApplicationROBOTIS.ROBOPLUS_DIR, registers
 * each folder (format 12289 or a new association row), and hands each unknown file to
 * MediaScannerConnection.scanFile. A 2-second CountDownTimer, restarted for every known file and
 * every scan callback, closes the progress dialog with an error toast if it runs out. Both tasks
 * share mActivity, mPath, mFileList and mProgressValue.
 */
package com.prinotra.smart2.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;

import java.io.File;
import java.util.ArrayList;

public class CustomContentResolver
{
    /**
     * Rebuilt by recurse on the update task's background thread each run.
     */
    private ArrayList<File> mFileList;
    Activity mActivity;
    /**
     * Both tasks reset this to 1 and increment it after each item, so after n items it is n + 1.
     */
    int mProgressValue;
    String mPath;

    public void start(Activity aActivity, String aPath)
    {
        mActivity = aActivity;
        mPath = aPath;
        // The update task is started only from the delete task's onPostExecute, so stale rows are
        // always removed before new ones are added.
        new DeleteContentTask().execute(null, null, null);
    }

    private class UpdateContentTask extends AsyncTask<String, Void, Void>
    {
        ProgressDialog mDlgProgress;

        final CountDownTimer cdTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) { /* empty */ }

            @Override
            public void onFinish()
            {
                // Acts only while the dialog is still open; if onPostExecute already closed it,
                // the timeout is silent.
                if(mDlgProgress != null && mDlgProgress.isShowing()) {
                    mDlgProgress.dismiss();
                    Toast.makeText(mActivity, mActivity.getString(R.string.media_scan_error), Toast.LENGTH_SHORT).show();
                }
            }
        };

        @Override
        protected void onPreExecute() {
            mDlgProgress = new ProgressDialog(mActivity);
            mDlgProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDlgProgress.setCancelable(false);
            mDlgProgress.setMessage(mActivity.getString(R.string.media_scan_update));

            mDlgProgress.show();

            // Started before the background walk, so the walk and first queries must reach a
            // restart within 2 s or the error toast appears.
            cdTimer.start();
        }

        @Override
        protected Void doInBackground(String... aData)
        {
            mFileList = new ArrayList<File>();
            recurse(new File(mPath), 0);

            // File.equals compares paths, so the directory is added only if the walk did not
            // already list that exact path; it is processed last.
            if(!mFileList.contains(new File(ApplicationROBOTIS.ROBOPLUS_DIR))) {
                mFileList.add(new File(ApplicationROBOTIS.ROBOPLUS_DIR));
            }

            int aFileCount = 0;
            int aFolderCount = 0;

            if(mFileList.size() > 0) {
                Log.i("ROBOTIS", "# files count : " + mFileList.size());

                mDlgProgress.setMax(mFileList.size());
                mProgressValue = 1;

                for(int i = 0; i < mFileList.size(); i++) {
                    String aFilePath = mFileList.get(i).getAbsolutePath();
                    File aFile = new File(aFilePath);

                    if(aFile.isDirectory()) {
                        // Exact match on the DATA path, fetching only _ID for the folder-format
                        // update.
                        Cursor aCursor = mActivity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{ MediaStore.Files.FileColumns._ID }, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{ aFilePath }, null);

                        if(aCursor != null && aCursor.getCount() > 0) {
                            while(aCursor.moveToNext()) {
                                // modifyFolderFormat runs inside this log string, so the update
                                // for each matching row depends on this line; removing the log
                                // would drop it.
                                Log.i("ROBOTIS", "update : " + modifyFolderFormat(mActivity, aCursor.getString(0)) + " : " + aCursor.getString(0) + " " + aFilePath);
                            }
                        }
                        else {
                            // No row exists for the folder, so a new folder row is inserted.
                            insertFolderFormat(mActivity, aFilePath);
                            Log.i("ROBOTIS", "insert :  : " + aFilePath);
                        }

                        if(aCursor != null) aCursor.close();
                        aFolderCount++;
                    }
                    else {
                        Cursor aCursor = mActivity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{ MediaStore.Files.FileColumns.DATA }, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{ aFilePath }, null);

                        // A file already in the store is not rescanned; it only pushes the timeout
                        // back by another 2 s.
                        if(aCursor != null && aCursor.getCount() > 0) {
                            synchronized (cdTimer) {
                                cdTimer.cancel();
                                cdTimer.start();
                            }
                        }
                        else {
                            // The scan is asynchronous; its callback restarts the timer on another
                            // thread, so the timeout counts from the last completed scan. Both
                            // threads synchronize on cdTimer.
                            MediaScannerConnection.scanFile(mActivity, new String[] { aFilePath }, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    synchronized (cdTimer) {
                                        cdTimer.cancel();
                                        cdTimer.start();
                                    }
                                }
                            });
                        }

                        if(aCursor != null) aCursor.close();
                        aFileCount++;
                    }

                    mDlgProgress.setProgress(mProgressValue++);
                }

                Log.i("ROBOTIS", "# files count : " + aFileCount + " / " + aFolderCount);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The loop leaves mProgressValue at size + 1, for example 6 after 5 entries with max
            // 5. Only then does this close the dialog with the completion toast; scans may still
            // be running at this point.
            if(mDlgProgress != null && mDlgProgress.isShowing() && mProgressValue > mDlgProgress.getMax()) {
                mDlgProgress.dismiss();
                Toast.makeText(mActivity, mActivity.getString(R.string.media_scan_complete), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DeleteContentTask extends AsyncTask<String, Void, Void>
    {
        ProgressDialog mDlgProgress;

        @Override
        protected void onPreExecute() {
            mDlgProgress = new ProgressDialog(mActivity);
            mDlgProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDlgProgress.setCancelable(false);
            mDlgProgress.setMessage(mActivity.getString(R.string.media_scan_search));

            mDlgProgress.show();
        }

        @Override
        protected Void doInBackground(String... aData)
        {
            // The LIKE pattern matches descendants and the equality matches mPath itself. With
            // mPath "/sdcard/X" it selects "/sdcard/X" and "/sdcard/X/a.txt" but not "/sdcard/Xy".
            // Rows are ordered by path, then _ID.
            Cursor aCursor = mActivity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{ MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID }, MediaStore.Files.FileColumns.DATA + " LIKE ? OR " + MediaStore.Files.FileColumns.DATA + " = ?", new String[]{ mPath + "/%", String.valueOf(mPath) }, MediaStore.Files.FileColumns.DATA + ", " + MediaStore.Files.FileColumns._ID + " ASC");

            if(aCursor != null) {
                mDlgProgress.setMax(aCursor.getCount());
                mProgressValue = 1;

                Log.i("ROBOTIS", "# db count : " + aCursor.getCount());

                while(aCursor.moveToNext()) {
                    String aPath = aCursor.getString(0);
                    String aID = aCursor.getString(1);

                    // Rows with a null DATA path are kept; only rows whose file is missing on disk
                    // are deleted, one by one by _ID.
                    if(aPath != null && !new File(aPath).exists()) {
                        int aResult = mActivity.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns._ID + " = ?", new String[]{ String.valueOf(aID) });
                        Log.i("ROBOTIS", "- " + aResult + " deleted.");
                    }

                    mDlgProgress.setProgress(mProgressValue++);
                }
            }

            if(aCursor != null) aCursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mDlgProgress.dismiss();

            try {
                // onPostExecute runs on the UI thread, so this 500 ms pause happens there before
                // the update task starts.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            new UpdateContentTask().execute(null, null, null);
        }
    }

    /**
     * Reads the FORMAT of the row with _ID aID and sets it to 12289 when it differs. Returns the
     * row count from the last update, or -1 when no update ran, the row already had 12289, or the
     * update threw. The query uses mActivity and the update uses aContext.
     */
    public int modifyFolderFormat(Activity aContext, String aID)
    {
        int aResult = -1;
        Uri aUri = MediaStore.Files.getContentUri("external");
        String aWhere = MediaStore.Files.FileColumns._ID + " = ?";

        Cursor aPool = mActivity.getContentResolver().query(aUri, new String[] { MediaStore.Files.FileColumns.FORMAT }, aWhere, new String[] { String.valueOf(aID) }, null);

        if (aPool != null && aPool.getCount() > 0)
        {
            while (aPool.moveToNext())
            {
                // FORMAT is compared as a string, so a row already at 12289 is left alone.
                if("12289".equals(aPool.getString(0))) {
                    continue;
                }

                ContentValues aValues = new ContentValues();
                aValues.put(MediaStore.Files.FileColumns.FORMAT, 12289);
                String aWhere2 = MediaStore.Files.FileColumns._ID + " = ?";

                try {
                    // db값 변경함
                    aResult = aContext.getContentResolver().update(MediaStore.Files.getContentUri("external"), aValues, aWhere2, new String[] { String.valueOf(aID) });
                }
                catch(Exception e) {
                    Log.e("ROBOTIS", e.toString());
                    e.printStackTrace();
                    aResult = -1;
                }
            }
        }

        if(aPool != null) aPool.close();

        return aResult;
    }

    /**
     * Inserts a folder row with the path, the MTP association format and the current time, and
     * returns the new row's Uri from the resolver.
     */
    public Uri insertFolderFormat(Activity aContext, String aPath)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, aPath);
        values.put(MediaStore.Files.FileColumns.FORMAT, MtpConstants.FORMAT_ASSOCIATION);
        // DATE_MODIFIED is stored in seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        // db에 현재 폴더 정보 넣어줌
        return aContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    /**
     * Adds node first, then each child; directories are expanded recursively in place. type is the
     * depth, passed on incremented. When list() returns null, for a plain file or an unreadable
     * folder, only node itself is added.
     */
    public void recurse(File node, int type)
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
}
