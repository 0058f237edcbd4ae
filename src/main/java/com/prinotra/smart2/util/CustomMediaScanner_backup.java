/*
 * Rebuilds the MediaStore entries for files under the app's smart directory. scan() records a root
 * and opens a MediaScannerConnection. Once it connects, a background thread renames and then
 * deletes every image, video and audio row whose path starts with SMART_DIR. If the
 * gallery-display preference is on, the thread then walks the tree under the recorded root and
 * inserts rows for files under /Bg/ or /Fg/ (images), /Video/ and /Audio/. An optional
 * CountDownTimer disconnects after the timeout and is restarted on each completed scan; scan()
 * must run first because the thread reads mFile and mFileList.
 */
package com.prinotra.smart2.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;

import java.io.File;
import java.util.ArrayList;

public class CustomMediaScanner_backup implements MediaScannerConnection.MediaScannerConnectionClient
{
	/**
	 * Owned by this object; the timer's onFinish and stop() both disconnect it.
	 */
	private final MediaScannerConnection mMs;
    private File mFile;
    /**
     * Filled by recurse() during the connected pass; scan() replaces it with a fresh list, so
     * entries from an earlier scan are dropped.
     */
    private ArrayList<File> mFileList;
    Activity mActivity;
    Context mContext;
    int mCompletedNo = 1;
    CountDownTimer mTimer;

	public CustomMediaScanner_backup(Context context, int timeout) {
		mContext = context;
		mMs = new MediaScannerConnection(context,this);

		// A timeout of zero or less leaves mTimer null, so the connection stays open until stop()
		// is called.
		if(timeout > 0)
		{
			// Ticks every 1000 ms, but only the finish acts: with timeout 5000 the connection
			// closes 5 s after the last start().
			mTimer = new CountDownTimer(timeout, 1000)
			{
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish()
				{
					mMs.disconnect();
				}
			};
		}
	}

	public void onMediaScannerConnected()
	{
		// The queries, updates and inserts run on a new thread, so this callback returns at once.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Gallery display defaults to off; when off, the thread only removes rows, re-adds
				// none and never starts the timer.
				boolean display = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(mContext.getString(R.string.setting_image_display_in_gallery), false);

				Log.i("ROBOTIS", "------------ display : " + display);

				Uri		imageUri	= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The LIKE pattern is SMART_DIR followed by %, so every row whose DATA begins with
				// that directory path is selected.
				String	selection 	= MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR + "%'";
				String[]projection 	= { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE };
				// Column 1 of this projection is DATA, which is why the loop reads getString(1).
				Cursor  imageCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

				if (imageCursor != null)
				{
					while (imageCursor.moveToNext())
					{
						String whereQuery = MediaStore.MediaColumns.DATA + " = ?";
						ContentValues nValues = new ContentValues(1);
						// Each row's DATA is repointed to its old path plus "_delete", matched by
						// the exact old path; the renamed paths still begin with SMART_DIR, so the
						// prefix deletes below still select them.
						nValues.put(MediaStore.MediaColumns.DATA, imageCursor.getString(1) + "_delete");

						mContext.getContentResolver().update(imageUri, nValues, whereQuery, new String[] { imageCursor.getString(1) });
					}
				}

				if (imageCursor != null)
				{
					imageCursor.close();
				}

				Uri		videoUri	= MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				selection 			= MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR + "%'";
				projection 			= new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE };
				Cursor videoCursor	= mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
				if (videoCursor != null)
				{
					while (videoCursor.moveToNext())
					{
						String whereQuery = MediaStore.MediaColumns.DATA + " = ?";
						ContentValues nValues = new ContentValues(1);
						nValues.put(MediaStore.MediaColumns.DATA, videoCursor.getString(1) + "_delete");

						mContext.getContentResolver().update(videoUri, nValues, whereQuery, new String[] { videoCursor.getString(1) });
					}
				}

				if (videoCursor != null)
				{
					videoCursor.close();
				}

				Uri		audioUri	= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				selection 			= MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR + "%'";
				projection 			= new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE };
				Cursor audioCursor	= mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

				if (audioCursor != null)
				{
					while (audioCursor.moveToNext())
					{
						String whereQuery = MediaStore.MediaColumns.DATA + " = ?";
						ContentValues nValues = new ContentValues(1);
						nValues.put(MediaStore.MediaColumns.DATA, audioCursor.getString(1) + "_delete");

						mContext.getContentResolver().update(audioUri, nValues, whereQuery, new String[] { audioCursor.getString(1) });
					}
				}

				if (audioCursor != null)
				{
					audioCursor.close();
				}

				// With the rows renamed, these three deletes remove them from the image, video and
				// audio tables using the same prefix selection.
				imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR + "%'";
				mContext.getContentResolver().delete(imageUri, selection, null);

				videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				selection = MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR + "%'";
				mContext.getContentResolver().delete(videoUri, selection, null);

				audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				selection = MediaStore.MediaColumns.DATA + " LIKE " + "'" + ApplicationROBOTIS.SMART_DIR +"%'";
				mContext.getContentResolver().delete(audioUri, selection, null);

				if(display)
				{
					// Walks from the root passed to scan(); with a null mFile or mFileList this
					// pass would fail, so scan() must precede the connection.
					recurse(mFile, 0);

					for (File node : mFileList)
					{
						// Only paths under SMART_DIR are added, and the first matching folder test
						// wins: a path holding both /Bg/ and /Video/ is added as an image.
						if(node.getAbsolutePath().startsWith(ApplicationROBOTIS.SMART_DIR) && (node.getAbsolutePath().indexOf("/Bg/") >= 0 || node.getAbsolutePath().indexOf("/Fg/") >= 0) )
						{
							ContentValues values = new ContentValues(4);
							values.put(MediaStore.Images.Media.TITLE, node.getName());
							values.put(MediaStore.Images.Media.DISPLAY_NAME, node.getName());
							// Every Bg/Fg file is tagged image/jpeg whatever its extension; video
							// entries get video/3gp and audio entries the bare type "audio".
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							values.put(MediaStore.MediaColumns.DATA, node.getAbsolutePath());

							mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else if(node.getAbsolutePath().startsWith(ApplicationROBOTIS.SMART_DIR) && node.getAbsolutePath().indexOf("/Video/") >= 0)
						{
							ContentValues values = new ContentValues(3);
							values.put(MediaStore.Video.Media.TITLE, node.getName());
							values.put(MediaStore.Images.Media.MIME_TYPE, "video/3gp");
							values.put(MediaStore.MediaColumns.DATA, node.getAbsolutePath());

							mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
						}
						else if(node.getAbsolutePath().startsWith(ApplicationROBOTIS.SMART_DIR) && node.getAbsolutePath().indexOf("/Audio/") >= 0)
						{
							ContentValues values = new ContentValues(3);
							values.put(MediaStore.Audio.Media.TITLE, node.getName());
							values.put(MediaStore.Images.Media.MIME_TYPE, "audio");
							values.put(MediaStore.MediaColumns.DATA, node.getAbsolutePath());

							mContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
						}
					}

					// The timer starts only after all inserts, so the timeout is counted from the
					// end of this pass.
					if(mTimer != null)
						mTimer.start();
				}
			}
		}).start();
	}

	/**
	 * Each completed scan cancels and restarts the countdown, so the connection closes only after
	 * a full timeout passes with no completions.
	 */
	public void onScanCompleted(String path, Uri uri) {
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer.start();
		}
	}

    /**
     * Scans the specified file.
     */
    public void scan(File file)
    {
        // Both fields must be set before connecting, since onMediaScannerConnected reads them on
        // its own thread.
        mFile = file;
        mFileList = new ArrayList<File>();

        // When already connected, the call only replaces the root and list; no new pass starts
        // until a fresh connection calls back.
        if (!mMs.isConnected())
            mMs.connect();
    }

    public void stop()
    {
        mMs.disconnect();
    }

    /**
     * Depth-first walk that adds the root, then each child, and descends into subdirectories;
     * list() returns null for a plain file or unreadable directory, so such a root contributes
     * just itself.
     */
    void recurse(File root, int level)
    {
        mFileList.add(root);

        String[] list = root.list();
        if (list != null)
        {
            for (int i = 0; i < list.length; i++) {
                File node = new File(root, list[i]);
                mFileList.add(node);

                if (node.isDirectory()) {
                    recurse(node, level + 1);
                }
            }
        }
    }

	/**
	 * Reads the volume column from the media scanner URI; a non-null volume in the first row means
	 * a scan is in progress, while a null cursor or empty result reports false.
	 */
	public boolean isMediaScannerRunning() {
		boolean isRunning = false;

		Cursor cursor = mContext.getContentResolver().query(MediaStore.getMediaScannerUri(),
				new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);

		if (cursor != null)
		{
			if(cursor.moveToFirst()) {
				String scanning = cursor.getString(cursor.getColumnIndex(MediaStore.MEDIA_SCANNER_VOLUME));
				if (scanning != null) {
					isRunning = true;
				}
			}
			cursor.close();
		}

		return isRunning;
	}
}
