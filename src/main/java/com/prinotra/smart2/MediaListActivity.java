/*
 * Shows and manages one media type's list of numbered items (background image, foreground image,
 * video or audio), stored in the media table of the app database and mirrored in mMediaList, which
 * the adapter draws. Adding or replacing goes through a picker or camera activity and then
 * onActivityResult. For images that leads on to a crop step; for video and audio the file is
 * copied into the app folder before insertItem or replaceItem writes the row. mActionType and
 * mClickedLineNo carry the choice made in the quick-action popups across those activity round
 * trips and are saved with the instance state. Every table change is followed by a sort of
 * mMediaList and notifyDataSetChanged so that row positions match the list again.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinotra.camera.CropImage;
import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.CustomMediaScanner;
import com.prinotra.smart2.util.CustomTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Row positions used by the adapter, by mClickedLineNo and by the delete, replace and renumber
 * methods are indexes into mMediaList, so they hold only until the next sort; item numbers run
 * from 1 to 199.
 */
public class MediaListActivity extends ListActivity implements AbsListView.OnScrollListener {
	/**
	 * These values are written into and matched against the type column of the media table, and
	 * they choose which menus, folders, pickers and MediaStore tables are used.
	 */
	static public String MEDIA_TYPE_BG_IMAGE = "bg";
	static public String MEDIA_TYPE_FG_IMAGE = "fg";
	static public String MEDIA_TYPE_VIDEO = "video";
	static public String MEDIA_TYPE_AUDIO = "audio";

	/**
	 * Request codes for startActivityForResult that onActivityResult dispatches on;
	 * CROP_FROM_CAMERA is the second leg after a camera or gallery image.
	 */
	private final int PICK_FROM_GALLERY = 1;
	private final int PICK_FROM_CAMERA = 2;
	private final int CROP_FROM_CAMERA = 3;
	private final int PICK_FROM_AUDIO = 4;

	CustomTitleBar mTitleBar;
	private ArrayList<MediaRowModel> mMediaList;
	/**
	 * True while the list is flung or touch-scrolled; getView then shows cached bitmaps or a
	 * placeholder instead of decoding files.
	 */
	private boolean mBusy = false;
	/**
	 * Read throughout onCreate (initList, setQuickAction, video thumbnails), so setMediaType must
	 * run before onCreate for any other type to take effect.
	 */
	private String mMediaType = MEDIA_TYPE_BG_IMAGE;
	private int mActionType = 1; // (1:add , 3:replace)
	/**
	 * Index in mMediaList of the row whose number was tapped, set by the adapter's onClick; -1
	 * until then.
	 */
	private int mClickedLineNo = -1;
	private QuickAction mAddItem;
	private QuickAction mEditItem;
	private QuickAction mReplaceItemImage;
	private QuickAction mReplaceItemAudio;
	private View mQuickActionView;
	private Uri mMediaCaptureUri;
	/**
	 * Time of the last camera launch in milliseconds; a video capture result is found as a
	 * MediaStore video taken at or after it.
	 */
	private long mCameraActionTime = -1;
	/**
	 * File name returned by the image camera activity, passed on to the crop activity.
	 */
	private String mSavedfilePath;
	Activity mAactivity;
	CustomMediaScanner mCustomMediaScanner;
	SharedPreferences mPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores a pending add or replace, so a camera, gallery or crop result that arrives
		// after the activity was recreated still knows the action and the target row.
		if(savedInstanceState != null) {
			String Uri = savedInstanceState.getString("mMediaCaptureUri");
			if(Uri != null) {
				mMediaCaptureUri = android.net.Uri.parse(Uri);
			}
			mActionType = savedInstanceState.getInt("mActionType");
			mClickedLineNo = savedInstanceState.getInt("mClickedLineNo");
		}
		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mTitleBar = new CustomTitleBar(this, R.layout.list_view);
		mTitleBar.getMenu().setText(getString(R.string.add_item));
		mTitleBar.getMenu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getItemNo returns a number above 199 only when it found no free number, so
				// adding is refused.
				if(getItemNo() > 199){
					Toast.makeText(getApplicationContext(), getString(R.string.item_cant_add), Toast.LENGTH_SHORT).show();
				}
				else {
					mAddItem.show(v);
				}
			}
		});

		// Player
		mPlayer = new MediaPlayer();
		// Clearing the played position when playback ends makes the next tap on that row start it
		// again instead of being handled as a stop.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
				oldPlayposition = -1;
			}
		});


		mMediaList = new ArrayList<MediaRowModel>();
		// initList fills mMediaList from the database before the adapter is attached, and the sort
		// puts it in MediaRowModel's order, which getItemNo and the row positions rely on.
		initList();
		Collections.sort(mMediaList);
		MediaViewAdapter mediaViewAdapter = new MediaViewAdapter(this);
		this.setListAdapter(mediaViewAdapter);
		this.getListView().setOnScrollListener(this);

		mAactivity = this;
		// The popups are created empty here and filled by setQuickAction, so they must exist
		// before it runs.
		mAddItem = new QuickAction(this, 1);
		mEditItem = new QuickAction(this, 2);
		mReplaceItemImage = new QuickAction(this, 2);
		mReplaceItemAudio = new QuickAction(this, 2);
		setQuickAction();
		mCustomMediaScanner = new CustomMediaScanner(getApplicationContext(), CustomMediaScanner.WAITING_LIMIT_TIME);
		// getView never builds video thumbnails, so all of them are generated here in the
		// background.
		if(mMediaType.equals(MEDIA_TYPE_VIDEO)) new VideoThumbnailTask().execute(VideoThumbnailTask.REFRESH_ALL);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The URI is stored as a string and parsed back in onCreate; a null URI is stored as null
		// and skipped on restore.
		String uri = mMediaCaptureUri==null ? null : mMediaCaptureUri.toString();
		outState.putString("mMediaCaptureUri", uri);
		outState.putInt("mActionType", mActionType);
		outState.putInt("mClickedLineNo", mClickedLineNo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mPlayer != null) {
			mPlayer.release();
		}
		// Cached thumbnails are recycled so their pixel memory is freed along with the activity.
		for(MediaRowModel row : mMediaList) {
			if(row.bitmap != null) {
				row.bitmap.recycle();
				row.bitmap = null;
			}
		}
	}

	/**
	 * Position of the audio row being played, or -1 when nothing plays.
	 */
	int oldPlayposition =  -1;
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
			try{
				if(position==oldPlayposition) {
					mPlayer.reset();
					oldPlayposition = -1;
				}
				else {
					mPlayer.reset();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setDataSource(mMediaList.get(position).path);
					mPlayer.prepare();
					mPlayer.start();
					oldPlayposition = position;
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else {
			Intent intent = new Intent(getApplicationContext(), PreViewActivity.class);
			intent.putExtra("type", mMediaType);
			intent.putExtra("path", mMediaList.get(position).path);
			intent.putExtra("dpi", mMediaList.get(position).dpi);
			startActivity(intent);
		}
	}

	/**
	 * Action ids link each popup entry to its handler. For adding, 11 and 12 are camera and
	 * gallery, and 13 and 14 are internal and external audio. For an existing row, 2, 3 and 4 are
	 * renumber, replace and delete. 31 to 34 are the replace sources. Add handlers set mActionType
	 * to 1 and replace handlers set it to 3 before launching; onActivityResult reads it to choose
	 * insert or replace.
	 */
	private void setQuickAction() {
		ActionItem cameraItem = new ActionItem(11, getString(R.string.add_item_from_camera), null);
		ActionItem galleryItem = new ActionItem(12, getString(R.string.add_item_from_gallery), null);

		ActionItem cameraItemVideo = new ActionItem(11, getString(R.string.add_item_from_camera_1), null);
		ActionItem galleryItemVideo = new ActionItem(12, getString(R.string.add_item_from_gallery_1), null);

		ActionItem audioInternalItem = new ActionItem(13, getString(R.string.add_item_from_internal), null);
		ActionItem audioExternalItem = new ActionItem(14, getString(R.string.add_item_from_external), null);

		if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
			mAddItem.addActionItem(audioInternalItem);
			mAddItem.addActionItem(audioExternalItem);
		}
		else if(mMediaType.equals(MEDIA_TYPE_VIDEO)) {
			mAddItem.addActionItem(cameraItemVideo);
			mAddItem.addActionItem(galleryItemVideo);
		}
		else {
			mAddItem.addActionItem(cameraItem);
			mAddItem.addActionItem(galleryItem);
		}

		mAddItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				mActionType = 1;
				switch(actionId) {
				case 11:
					doTakePhotoAction();
					break;
				case 12:
					doTakeGalleryAction();
					break;
				case 13:
					doTakeAudioAction(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
					break;
				case 14:
					doTakeAudioAction(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					break;
				}
			}
		});

		ActionItem editNoItem = new ActionItem(2, getString(R.string.change_item_no), getResources().getDrawable(R.drawable.ic_edit));
		ActionItem replaceItem = new ActionItem(3, getString(R.string.replace_item), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem deleteItem = new ActionItem(4, getString(R.string.delete_item), getResources().getDrawable(R.drawable.ic_delete));
		mEditItem.addActionItem(editNoItem);
		mEditItem.addActionItem(replaceItem);
		mEditItem.addActionItem(deleteItem);
		mEditItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch(actionId) {
				case 2:
					{
						// The choices are 1 to 199 minus the numbers held by other rows; the
						// tapped row's own number stays so the dialog can preselect it.
						final ArrayList<String> items = new ArrayList<String>();
						for(int i=1; i<=199;i++){
							items.add(Integer.toString(i));
						}
						for(int i=0;i<mMediaList.size();i++) {
							if(i != mClickedLineNo) {
								int index = items.indexOf(Integer.toString(mMediaList.get(i).itemNo));
								if(index >= 0) {
									items.remove(index);
								}
							}

						}
						String[] itemArray = new String[items.size()];
						items.toArray(itemArray);
						dialogItemNo(items, itemArray).show();
					}
					break;
				case 3:
					if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
						// The replace popup opens at the view the edit popup was anchored to,
						// stored by the adapter's onClick.
						mReplaceItemAudio.show(mQuickActionView);
					}
					else {
						mReplaceItemImage.show(mQuickActionView);
					}
					break;
				case 4:
					deleteItem(mClickedLineNo);
					break;
				}
			}
		});

		ActionItem replaceCameraImage = new ActionItem(31, getString(R.string.camera), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem replaceCameraVideo = new ActionItem(31, getString(R.string.video_camera), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem replaceGalleryImage = new ActionItem(32, getString(R.string.gallery), getResources().getDrawable(R.drawable.ic_replace));
		// Both camera entries share id 31, so they have the same handler; only the label depends
		// on the type.
		if(mMediaType.equals(MEDIA_TYPE_VIDEO)) mReplaceItemImage.addActionItem(replaceCameraVideo);
		else mReplaceItemImage.addActionItem(replaceCameraImage);
		mReplaceItemImage.addActionItem(replaceGalleryImage);
		mReplaceItemImage.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				mActionType = 3;
				switch(actionId) {
				case 31:
					doTakePhotoAction();
					break;
				case 32:
					doTakeGalleryAction();
					break;
				}
			}
		});

		ActionItem replaceAudioInternal = new ActionItem(33, getString(R.string.internal), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem replaceAudioExternal = new ActionItem(34, getString(R.string.external), getResources().getDrawable(R.drawable.ic_replace));
		mReplaceItemAudio.addActionItem(replaceAudioInternal);
		mReplaceItemAudio.addActionItem(replaceAudioExternal);
		mReplaceItemAudio.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				mActionType = 3;
				switch(actionId) {
				case 33:
					doTakeAudioAction(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
					break;
				case 34:
					doTakeAudioAction(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					break;
				}
			}
		});
	}

	/**
	 * Adapter over mMediaList; getItem and getItemId both return the position. It is also the
	 * click listener for each row's item number view.
	 */
	private class MediaViewAdapter extends BaseAdapter implements View.OnClickListener {
		private final LayoutInflater mInflater;

		public MediaViewAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mMediaList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			MediaRowWrapper wrapper;
			// Row views are reused; the wrapper kept in the tag holds the child views so they are
			// not looked up again.
			if (row == null) {
				row = mInflater.inflate(R.layout.list_view_media_item, parent, false);
				wrapper = new MediaRowWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (MediaRowWrapper)row.getTag();
			}

			MediaRowModel model = mMediaList.get(position);
			wrapper.getItemNo().setText(Integer.toString(model.itemNo));
			// The position is stored as the number view's tag so onClick can tell which row was
			// tapped.
			wrapper.getItemNo().setTag(position);
			wrapper.getItemNo().setOnClickListener(this);
			wrapper.getFileName().setText(model.fileName);

			if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
				wrapper.getThumnailImage().setVisibility(View.GONE);
			}
			else {
				// When the list is not scrolling, an image row without a cached bitmap is decoded
				// now, while a video row waits for VideoThumbnailTask. During a scroll only cached
				// bitmaps or the placeholder are shown, and onScrollStateChanged fills in the rest
				// when scrolling stops.
				if(!mBusy) {
					if(model.bitmap == null) {
						if(!mMediaType.equals(MEDIA_TYPE_VIDEO)) {
							setImageThumbnail(wrapper, model);
						}
					}
					else {
						wrapper.getThumnailImage().setImageBitmap(model.bitmap);
					}
				}
				else {
					if(model.bitmap == null) {
						wrapper.getThumnailImage().setImageResource(R.drawable.ic_no_image);
					}
					else {
						wrapper.getThumnailImage().setImageBitmap(model.bitmap);
					}
				}
			}
			return row;
		}

		@Override
		public void onClick(View v) {
			mQuickActionView = v;
			mEditItem.show(v);
			// The tag is the row position set in getView; that row becomes the target of renumber,
			// replace or delete.
			mClickedLineNo = Integer.parseInt(v.getTag().toString());
		}
	}

	/**
	 * Builds video thumbnails off the main thread with ThumbnailUtils, stores them on the row
	 * models and redraws the list once every row is done. REFRESH_ALL rebuilds every row;
	 * REFRESH_NULL_ONLY touches only rows that have no bitmap, as after a copy or a replace.
	 */
	private class VideoThumbnailTask extends AsyncTask<Integer, String, Void> {
		public static final int REFRESH_NULL_ONLY = 1;
		public static final int REFRESH_ALL = 0;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			for(int i=0;i<mMediaList.size();i++) {
				MediaRowModel model = mMediaList.get(i);
				if(params[0] == REFRESH_ALL) {
					model.bitmap = ThumbnailUtils.createVideoThumbnail(model.path,  MediaStore.Video.Thumbnails.MINI_KIND);
				}
				else if(params[0] == REFRESH_NULL_ONLY && model.bitmap == null) {
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(model.path,  MediaStore.Video.Thumbnails.MINI_KIND);
					mMediaList.get(i).bitmap = bm;
				}
			}
			return null;
		}

	}

	/**
	 * Copies a file in the background while a percent dialog is shown. The params are the source
	 * name, source path, destination path and destination folder. It is started inside updateItem
	 * before insertItem or replaceItem writes the row, so the row can exist while the copy is
	 * still running.
	 */
	private class CopyTask extends AsyncTask<String, String, Void> {
		private AlertDialog dialog;
		@Override
		protected void onPreExecute() {
			// The orientation is locked to the current rotation so that turning the device does
			// not recreate the activity during the copy; onPostExecute unlocks it.
			Display display = getWindowManager().getDefaultDisplay();
			int screenOrientation = display.getRotation();
			switch (screenOrientation) {
			case Surface.ROTATION_0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_180:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_270:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			}
			dialog = new AlertDialog.Builder(MediaListActivity.this).create();
			dialog.setMessage(String.format(getString(R.string.completing_task_percent), 0));
			dialog.setCancelable(false);
			try {
				dialog.show();
			}catch(Exception e) { e.printStackTrace(); }}
		@Override
		protected void onProgressUpdate(String... values) {
			// The values are the bytes copied so far and the source length; for example, 512 of
			// 2048 bytes gives 0.25 × 100 = 25 percent.
			int percent = (int) ((Float.parseFloat(values[0])/Long.parseLong(values[1]))*100);
			dialog.setMessage(String.format(getString(R.string.completing_task_percent), percent));
		}
		@Override
		protected void onPostExecute(Void result) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			dialog.setMessage(String.format(getString(R.string.completing_task_percent), 100));
			dialog.setCancelable(true);
			if(dialog.isShowing()) {
				try {dialog.dismiss(); } catch(Exception e) { e.printStackTrace(); }}
			// For video, thumbnails are then generated for rows that still lack one, and that task
			// redraws the list itself.
			if(mMediaType.equals(MEDIA_TYPE_VIDEO)) new VideoThumbnailTask().execute(VideoThumbnailTask.REFRESH_NULL_ONLY);
			else ((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
		}
		@Override
		protected Void doInBackground(String... params) {
			String fileName = params[0];
			File src = new File(params[1]);
			File dest = new File(params[2]);
			String destDir = params[3];
			// Unless gallery display is enabled in settings, a _hidden suffix follows the
			// extension.
			String addStr = mPref.getBoolean(getString(R.string.setting_image_display_in_gallery), false)? "":"_hidden";
			try {
				int fileCnt = 1;
				// Repeats the numbering that copy() already did; because the destination passed in
				// was chosen free there, this normally stops on the first pass.
				while(fileCnt <= 199) {
					if(dest.exists()) {
						try{
							String name = fileName.substring(0, fileName.lastIndexOf("."));
							String ext = fileName.substring(fileName.lastIndexOf("."));
							dest = new File(destDir + "/" + name + "-" + fileCnt + ext + addStr);
						}catch(Exception e) {
							dest = new File(destDir + "/" + fileName + "-" + fileCnt + addStr);
							break;
						}
					}
					else {
						break;
					}
					fileCnt += 1;
				}
				FileInputStream fis = new FileInputStream(src);
				// The output is opened in destDir under the chosen destination's name.
				FileOutputStream newfos = new FileOutputStream(destDir + "/" + dest.getName());
				int readcount = 0; byte[] buffer = new byte[1024]; float fileSize = 0.f;
				while( (readcount = fis.read(buffer)) > 0) {
					newfos.write(buffer, 0, readcount);
					fileSize += readcount;
					String[] result = new String[2];
					result[0] = Float.toString(fileSize);
					result[1] = Long.toString(src.length());
					publishProgress(result);
				}
				fis.close();
				newfos.close();
				// After copying, the project folder is rescanned through CustomMediaScanner.
				mCustomMediaScanner.scan(new File(((ApplicationROBOTIS)getApplicationContext()).PROJET_DIR));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private void doTakePhotoAction() {

		Calendar cal = Calendar.getInstance();
		// The launch time lets onActivityResult match a video capture to its MediaStore row.
		mCameraActionTime = cal.getTimeInMillis();

		Intent intent = null;
		// Video uses the system capture intent; images go to CameraCaptureActivity, which returns
		// a saved file name.
		if(mMediaType.equals(MEDIA_TYPE_VIDEO)) {
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}
		else {
			intent = new Intent(getApplicationContext(), CameraCaptureActivity.class);
			intent.putExtra("startActivityForResult", true);
		}

		try {
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.activity_not_found), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * If starting the picker with the directory MIME type throws, it retries with a wildcard type
	 * and shows a toast if that fails too.
	 */
	private void doTakeGalleryAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		try {
			if(mMediaType.equals(MEDIA_TYPE_VIDEO))	intent.setType("vnd.android.cursor.dir/video");
			else	intent.setType("vnd.android.cursor.dir/image");
			startActivityForResult(intent, PICK_FROM_GALLERY);
		}catch (Exception e) {
			try {
				if(mMediaType.equals(MEDIA_TYPE_VIDEO))	intent.setType("video/*");
				else	intent.setType("images/*");
				startActivityForResult(intent, PICK_FROM_GALLERY);
			}catch(Exception ex) {
				Toast.makeText(getApplicationContext(), getString(R.string.activity_not_found), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * ActionPickAudioActivity receives the content URI to browse as a string extra; its result
	 * comes back as PICK_FROM_AUDIO.
	 */
	private void doTakeAudioAction(Uri uri) {
		Intent intent = new Intent(getApplicationContext(), ActionPickAudioActivity.class);
		intent.putExtra("uri", uri.toString());
		startActivityForResult(intent, PICK_FROM_AUDIO);
	}

	/**
	 * Handles every add and replace result. Gallery video and audio go straight to updateItem.
	 * Gallery and camera images fall through to the crop launch at the end. Camera video is looked
	 * up in MediaStore. The crop result is written with insertItem or replaceItem, depending on
	 * mActionType.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The next free item number is computed before dispatch and used by every add path.
		int itemNo = getItemNo();
		Bundle extras =  data  !=  null ?  data.getExtras() :  null ;
		Cursor cursor = null;
		switch(requestCode) {
		case PICK_FROM_GALLERY:
			if(resultCode != RESULT_OK) return;
			mMediaCaptureUri = data.getData();
			if(mMediaType.equals(MEDIA_TYPE_VIDEO)) {
				if(mMediaCaptureUri != null) {
					updateItem(itemNo, getPathFromUri(mMediaCaptureUri));
				}
				return;
			}
			else if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
				updateItem(itemNo, data);
			}
			break;
		case PICK_FROM_CAMERA:
			break;
		case CROP_FROM_CAMERA:
			// Files left in the IMAGE folder by the capture are deleted before the result code is
			// checked, so they are removed on cancel too; subfolders are kept.
			File[] preFiles = new File(((ApplicationROBOTIS)getApplicationContext()).IMAGE).listFiles();
			for (int i=0; i<preFiles.length; i++){
				if (preFiles[i].isDirectory()) {
				}
				else {
					preFiles[i].delete();
				}
			}
			if(resultCode != RESULT_OK) return;

			// The crop activity returns path, file name and dpi as extras, and these become the
			// row values.
			if(extras != null) {
				String path = extras.getString("path");
				String fileName = extras.getString("filename");
				int dpi = extras.getInt("dpi");
				Log.i("MediaList", "path " + path);
				ContentValues values = new ContentValues();
				values.put("path", path);
				values.put("file_name", fileName);
				values.put("type", mMediaType);
				values.put("dpi", dpi);
				if(mActionType == 1) {
					values.put("item_no", itemNo);
					insertItem(values);
				}
				else if(mActionType == 3){
					replaceItem(mClickedLineNo, values);
				}
			}
			return;
		case PICK_FROM_AUDIO:
			if(resultCode != RESULT_OK) return;
			updateItem(itemNo, data);
			return;
		default:
			return;
		}

		//Camera 이거나 Gallery 일경우에 실행됨.
		if(resultCode != RESULT_OK) return;

		if(requestCode == PICK_FROM_CAMERA) {
			if(mMediaType.equals(MEDIA_TYPE_VIDEO)) {
				String[] projection = new String[]{ MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN};
				// Videos are read oldest first. Each one taken at or after mCameraActionTime
				// updates mMediaCaptureUri, but only the last cursor row triggers updateItem, so
				// the newest recording is used only when it is itself at or after the launch time.
				cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " ASC");
				if(cursor != null){
					while(cursor.moveToNext()){
						long date = cursor.getLong(2);
						if (date >= mCameraActionTime) {
							mMediaCaptureUri = Uri.parse(cursor.getString(1));
							if(mMediaCaptureUri != null && cursor.isLast()){
								updateItem(itemNo, mMediaCaptureUri.toString());
							}
						}
					}
				}
				// A toast is shown when the query gave no rows or no URI was set.
				if(cursor==null || cursor.getCount() < 1|| mMediaCaptureUri == null) {
					Toast.makeText(getApplicationContext(), getString(R.string.not_support_the_device), Toast.LENGTH_LONG).show();
				}
			}
			else {
				// The image camera activity returns its saved file name, which is resolved against
				// the IMAGE folder.
				mSavedfilePath = data.getStringExtra("savedFilePath");
				if(mSavedfilePath != null){
					mMediaCaptureUri = data==null ? null : Uri.fromFile(new File(((ApplicationROBOTIS)getApplicationContext()).IMAGE, mSavedfilePath));
				}
				if(mMediaCaptureUri == null){
					Toast.makeText(getApplicationContext(), getString(R.string.not_support_the_device), Toast.LENGTH_LONG).show();
				}
			}
			if(cursor != null) cursor.close();
		}

		// Camera and gallery images both go on to the crop activity, which is told to save into
		// the background or foreground folder; its result returns as CROP_FROM_CAMERA.
		if(mMediaCaptureUri !=  null && (mMediaType.equals(MEDIA_TYPE_BG_IMAGE) || mMediaType.equals(MEDIA_TYPE_FG_IMAGE))) {

			//Call Crop Image
			Intent intent = new Intent(getApplicationContext(), CropImage.class);
			intent.setData(mMediaCaptureUri);
			intent.putExtra("path", mMediaType.equals(MEDIA_TYPE_BG_IMAGE)? ((ApplicationROBOTIS)getApplicationContext()).IMAGE_BG: ((ApplicationROBOTIS)getApplicationContext()).IMAGE_FG);
			intent.putExtra("savedFilePath", mSavedfilePath);
			startActivityForResult(intent, CROP_FROM_CAMERA);
			return;
		}
	}

	/**
	 * Loads every row of the current type in ascending item number order. For each known type the
	 * stored path column is replaced by a path rebuilt from that type's folder and the file name,
	 * preferring the _hidden name when that file exists. Any failure shows a database error and
	 * finishes the activity.
	 */
	public void initList() {
		try {
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getReadableDB();

			// The type is inserted directly into the selection text.
			String selection = "type='" + mMediaType + "'";

			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables("media");

			Cursor cursor = queryBuilder.query(db, new String[]{}, selection, null, null, null, "item_no ASC");
			if(cursor != null) {
				while(cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					int itemNo = cursor.getInt(cursor.getColumnIndex("item_no"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					int dpi = cursor.getInt(cursor.getColumnIndex("dpi"));
					String description = cursor.getString(cursor.getColumnIndex("descripton"));
					String etc = cursor.getString(cursor.getColumnIndex("etc"));

					// prefer the hidden copy of the file if it exists
					if(MEDIA_TYPE_AUDIO.equals(type)) {
						path = ((ApplicationROBOTIS)getApplicationContext()).AUDIO + "/" + fileName + "_hidden";
						if(!new File(path).exists()) path = ((ApplicationROBOTIS)getApplicationContext()).AUDIO + "/" + fileName;
					}
					else if(MEDIA_TYPE_VIDEO.equals(type)) {
						path = ((ApplicationROBOTIS)getApplicationContext()).VIDEO + "/" + fileName + "_hidden";
						if(!new File(path).exists()) path = ((ApplicationROBOTIS)getApplicationContext()).VIDEO + "/" + fileName;
					}
					else if(MEDIA_TYPE_BG_IMAGE.equals(type)) {
						path = ((ApplicationROBOTIS)getApplicationContext()).IMAGE_BG + "/" + fileName + "_hidden";
						if(!new File(path).exists()) path = ((ApplicationROBOTIS)getApplicationContext()).IMAGE_BG + "/" + fileName;
					}
					else if(MEDIA_TYPE_FG_IMAGE.equals(type)) {
						path = ((ApplicationROBOTIS)getApplicationContext()).IMAGE_FG + "/" + fileName + "_hidden";
						if(!new File(path).exists()) path = ((ApplicationROBOTIS)getApplicationContext()).IMAGE_FG + "/" + fileName;
					}
					MediaRowModel model = new MediaRowModel(id, itemNo, path, fileName, type, dpi, description, etc);
					mMediaList.add(model);
				}
				cursor.close();
			}
			db.close();
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}


	/**
	 * Fills a missing or non-positive dpi from the pref_dpi preference (default 320), inserts the
	 * row, then adds the matching model, sorts and redraws. If insert returns -1, the file named
	 * by path is deleted from storage and from MediaStore, since no row refers to it. Any
	 * exception shows a database error and finishes the activity.
	 */
	public void insertItem(ContentValues values) {
		try {
			int dpi = mPref.getInt("pref_dpi",320);
			Integer value = values.getAsInteger("dpi");
			if (value == null || value <= 0){
				value = dpi;
				values.put("dpi",value);
			}

			int itemNo  = values.getAsInteger("item_no");
			String path = values.getAsString("path");
			String fileName = values.getAsString("file_name");
			long id = -99;
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDB();
			db.beginTransaction();
			id = db.insert("media", null, values);
			db.setTransactionSuccessful();
			db.endTransaction();

			if(id >= 0) {
				mMediaList.add(new MediaRowModel((int)id, itemNo, path, fileName, mMediaType, value, null, null));
				Collections.sort(mMediaList);
				((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
			}
			else {
				File deleteFile = new File(path);
				deleteFromContentResolver(deleteFile);
				deleteFile.delete();
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Updates item_no of the row at position, matched by its _id. update returns the count of
	 * changed rows, so 0 means no match. The new number is parsed from the value's string form,
	 * and the re-sort can move the row to another position.
	 */
	public void changeItemNo(int position, ContentValues values) {
		try {
			long id = -99;
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDB();
			db.beginTransaction();
			id = db.update("media", values, "_id=" + mMediaList.get(position).id, null);
			db.setTransactionSuccessful();
			db.endTransaction();

			if(id > 0) {
				mMediaList.get(position).itemNo = Integer.parseInt(values.get("item_no").toString());
				Collections.sort(mMediaList);
				((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), getString(R.string.item_changed), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Writes the new path, name, dpi and any other given values into the row at position. The old
	 * file is deleted only when its path differs from the new one, so replacing a file with itself
	 * keeps it. The cached bitmap is cleared so that getView or VideoThumbnailTask builds a new
	 * thumbnail.
	 */
	public void replaceItem(int position, ContentValues values) {
		try {
			Integer value = values.getAsInteger("dpi");
			if (value == null || value <= 0){
				values.put("dpi", mPref.getInt("pref_dpi",320));
			}

			long id = -99;
			File replaceFile = new File(mMediaList.get(position).path);
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDB();
			db.beginTransaction();
			id = db.update("media", values, "_id=" + mMediaList.get(position).id, null);
			db.setTransactionSuccessful();
			db.endTransaction();

			if(id > 0) {
				if(!replaceFile.getAbsolutePath().equals(values.getAsString("path"))) {
					deleteFromContentResolver(replaceFile);
					replaceFile.delete();
				}
				mMediaList.get(position).path = values.getAsString("path");
				mMediaList.get(position).fileName = values.getAsString("file_name");
				mMediaList.get(position).dpi = values.getAsInteger("dpi");
				mMediaList.get(position).bitmap = null;
				Collections.sort(mMediaList);
				((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), getString(R.string.item_changed), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Deletes the row, then its file, its MediaStore entry and its cached bitmap. The model is
	 * removed by position, which must refer to the current order.
	 */
	public void deleteItem(int position) {
		try {
			long id = -99;
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			SQLiteDatabase db = dbHelper.getWritableDB();
			db.beginTransaction();
			id = db.delete("media", "_id=" + mMediaList.get(position).id, null);
			db.setTransactionSuccessful();
			db.endTransaction();

			if(id > 0) {
				File deleteFile = new File(mMediaList.get(position).path);
				deleteFromContentResolver(deleteFile);
				deleteFile.delete();
				if(mMediaList.get(position).bitmap != null) {
					mMediaList.get(position).bitmap.recycle();
					mMediaList.get(position).bitmap = null;
				}
				mMediaList.remove(position);
				Collections.sort(mMediaList);
				((MediaViewAdapter)getListAdapter()).notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), getString(R.string.item_deleted), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_deleted), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Removes MediaStore rows whose DATA column equals the file's absolute path, using the
	 * external video, audio or images table by media type; both image types use the images table.
	 */
	public void deleteFromContentResolver(File deleteFile) {
		String where = MediaStore.MediaColumns.DATA + "=?";
		Uri targetUri = null;
		if(mMediaType.equals(MEDIA_TYPE_VIDEO)) {
			targetUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		}
		else if(mMediaType.equals(MEDIA_TYPE_AUDIO)) {
			targetUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		}
		else {
			targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		if(targetUri != null) {
			getContentResolver().delete(targetUri, where, new String[]{ deleteFile.getAbsolutePath() });
		}
	}

	public void setMediaType(String type) {
		mMediaType = type;
	}

	/**
	 * Proposes the last row's number plus one, or 1 for an empty list. Past 199 it looks for the
	 * first gap: it starts from 1 when there are fewer than 199 rows, then for each row whose
	 * number equals its index plus one takes that number plus one. Example: numbers 1, 2, 4 … 199
	 * (198 rows) give 200, reset to 1; indexes 0 and 1 match, giving 3, and no later row matches,
	 * so 3 is returned. With rows 1 to 199, 200 is returned.
	 */
	public int getItemNo(){
		int itemNo = 1;
		if(mMediaList.size() > 0) itemNo = mMediaList.get(mMediaList.size()-1).itemNo+1;
		if(itemNo > 199) {
			if(mMediaList.size() < 199) {
				itemNo = 1;
			}
			for(int i = 0; i < mMediaList.size(); i++)
			{
				if(mMediaList.get(i).itemNo == i+1)
				{
					itemNo = mMediaList.get(i).itemNo+1;
				}
			}
		}
		return itemNo;
	}

	/**
	 * Single-choice dialog of free item numbers, with the clicked row's current number preselected
	 * by its index. Picking an entry writes it as a string item_no through changeItemNo. Example:
	 * rows numbered 1, 2 and 5 with row 2 tapped give the choices 2, 3, 4, 6 and up, with 2
	 * checked.
	 */
	public AlertDialog dialogItemNo(final ArrayList<String> items_as_arr, final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAactivity);
		builder.setTitle(getString(R.string.select_new_item_no));
		builder.setSingleChoiceItems(items, items_as_arr.indexOf(Integer.toString(mMediaList.get(mClickedLineNo).itemNo)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				ContentValues values = new ContentValues();
				values.put("item_no", items[item]);
				changeItemNo(mClickedLineNo, values);
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Resolves a content URI to its DATA column through managedQuery. When several rows come back
	 * the last one wins, and null is returned when there are none.
	 */
	public String getPathFromUri(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Files.FileColumns.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
				path = cursor.getString(columnIndex);
			}
		}
		return path;
	}
	/**
	 * Video add or replace: copies the picked file into the VIDEO folder, stores that path, and
	 * stores file_name with _hidden removed. mActionType chooses insert (1) or replace of
	 * mClickedLineNo (3).
	 */
	public void updateItem(int itemNo, String path) {
		File file = copyVideoFile(path);
		ContentValues values = new ContentValues();
		values.put("path", ((ApplicationROBOTIS)getApplicationContext()).VIDEO + "/" + file.getName());
		values.put("file_name", file.getName().replace("_hidden", ""));
		values.put("type", mMediaType);
		if(mActionType == 1) {
			values.put("item_no", itemNo);
			insertItem(values);
		}
		else if(mActionType == 3){
			replaceItem(mClickedLineNo, values);
		}
	}
	/**
	 * Audio version: the source path and display name come from the picker's _data and
	 * DISPLAY_NAME extras, and the title extra is stored in descripton.
	 */
	private void updateItem(int itemNo, Intent data) {
		File file = copyAudioFile(data);
		ContentValues values = new ContentValues();
		values.put("path", ((ApplicationROBOTIS)getApplicationContext()).AUDIO + "/" + file.getName());
		values.put("file_name", file.getName().replace("_hidden", ""));
		values.put("descripton", data.getStringExtra("title"));
		values.put("type", mMediaType);
		if(mActionType == 1) {
			values.put("item_no", itemNo);
			insertItem(values);
		}
		else if(mActionType == 3){
			replaceItem(mClickedLineNo, values);
		}
	}

	//Video
	public File copyVideoFile(String path) {
		// Chooses a free destination with copy() and starts a CopyTask; the returned File is that
		// destination even while the copy may still be running.
		String addStr = mPref.getBoolean(getString(R.string.setting_image_display_in_gallery), false)? "" : "_hidden";
		File src = new File(path);
		File dest = new File(((ApplicationROBOTIS)getApplicationContext()).VIDEO + "/" + src.getName() + addStr);

		dest = copy(src.getName(), src, dest, ((ApplicationROBOTIS)getApplicationContext()).VIDEO);

		new CopyTask().execute(src.getName(), src.getAbsolutePath(), dest.getAbsolutePath(), ((ApplicationROBOTIS)getApplicationContext()).VIDEO);
		return dest;
	}
	//Audio
	private File copyAudioFile(Intent data) {
		String srcPath = data.getStringExtra("_data");
		String fileName = data.getStringExtra(MediaStore.Audio.Media.DISPLAY_NAME);
		String addStr = mPref.getBoolean(getString(R.string.setting_image_display_in_gallery), false)? "" : "_hidden";

		File src = new File(srcPath);
		File dest = new File(((ApplicationROBOTIS)getApplicationContext()).AUDIO + "/" + fileName + addStr);
		File result = copy(fileName, src, dest, ((ApplicationROBOTIS)getApplicationContext()).AUDIO);
		new CopyTask().execute(src.getName(), src.getAbsolutePath(), result.getAbsolutePath(), ((ApplicationROBOTIS)getApplicationContext()).AUDIO);

		return result;
	}

	/**
	 * Returns dest unchanged if it does not exist. Otherwise it tries name-1, name-2 and so on up
	 * to 199, with the number before the extension and the _hidden suffix (unless gallery display
	 * is on) after it, and stops at the first free name. Example: song.mp3 with song.mp3_hidden
	 * taken tries song-1.mp3_hidden. A name without a dot makes substring throw, giving
	 * song-1_hidden at once. After 199 taken names the last candidate is returned.
	 */
	public File copy(String name, File src, File dest, String savePath) {
		if(src == null) return dest;

		String addStr = mPref.getBoolean(getString(R.string.setting_image_display_in_gallery), false)? "" : "_hidden";
		int fileCnt = 1;

		while(fileCnt <= 199) {
			if(dest.exists()) {
				try{
					String destName = name.substring(0, name.lastIndexOf("."));
					String destExt = name.substring(name.lastIndexOf("."));
					dest = new File(savePath + "/" + destName + "-" + fileCnt + destExt + addStr);
				}catch(Exception e) {
					dest = new File(savePath + "/" + name + "-" + fileCnt + addStr);
					break;
				}
			}
			else {
				break;
			}
			fileCnt += 1;
		}
		return dest;
	}

	/**
	 * Decodes the whole image, scales it to fit a 48 by 48 box with its aspect ratio kept, shows
	 * the result and caches it on the model, then recycles the full decode. Example: 200×100 gives
	 * 48×24, 100×200 gives 24×48, and a square stays 48×48. A file that cannot be decoded shows
	 * the placeholder and caches nothing, so it is tried again on the next draw.
	 */
	public void setImageThumbnail(MediaRowWrapper wrapper, MediaRowModel model) {
		Bitmap bit = BitmapFactory.decodeFile(model.path);
		if(bit != null) {
			int srcWidth = bit.getWidth();
			int srcHeight = bit.getHeight();
			int width = 48;
			int height = 48;
			// keep the aspect ratio within a 48x48 box
			if(srcWidth > srcHeight) {
				height = (int) ((1.0*bit.getHeight()/bit.getWidth())*width);
			}
			else {
				width = (int) ((1.0*bit.getWidth()/bit.getHeight())*height);
			}
			Bitmap bm = ThumbnailUtils.extractThumbnail(bit, width, height);
			if(bm != null) {
				wrapper.getThumnailImage().setImageBitmap(bm);
				model.bitmap = bm;
			}
			bit.recycle();
		}
		else {
			wrapper.getThumnailImage().setImageResource(R.drawable.ic_no_image);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging or touch-scrolling sets mBusy so getView skips decoding. When scrolling stops,
		// visible image rows without a bitmap are decoded the same way as in setImageThumbnail,
		// with mMediaList indexed by the first visible position plus the child index. Audio and
		// video rows are skipped.
		switch(scrollState){
		case SCROLL_STATE_FLING:
			mBusy = true;
			break;
		case SCROLL_STATE_IDLE:
			mBusy = false;
			if(mMediaType.equals(MEDIA_TYPE_AUDIO)) break;
			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for(int i=0;i<count;i++){
				LinearLayout row = (LinearLayout)view.getChildAt(i);
				if(mMediaType.equals(MEDIA_TYPE_VIDEO)) continue;

				if(mMediaList.get(first+i).bitmap==null) {
					Bitmap bit = BitmapFactory.decodeFile(mMediaList.get(first+i).path);
					if(bit != null) {
						int srcWidth = bit.getWidth();
						int srcHeight = bit.getHeight();
						int width = 48;
						int height = 48;
						if(srcWidth > srcHeight) {
							height = (int) ((1.0*bit.getHeight()/bit.getWidth())*width);
						}
						else {
							width = (int) ((1.0*bit.getWidth()/bit.getHeight())*height);
						}
						Bitmap bm = ThumbnailUtils.extractThumbnail(bit, width, height);
						if(bm != null) {
							((ImageView)row.findViewById(R.id.thumbnailImage)).setImageBitmap(bm);
							mMediaList.get(first+i).bitmap = bm;
						}
						bit.recycle();
					}
					else {
						((ImageView)row.findViewById(R.id.thumbnailImage)).setImageResource(R.drawable.ic_no_image);
					}
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		}
	}

	/**
	 * One player shared by all audio rows; created in onCreate and released in onDestroy.
	 */
	MediaPlayer mPlayer;
}
