/*
 * Shows the app's settings screen from a preference XML and sends each preference tap through
 * onPreferenceClick to a dialog or another activity. A caller can open one setting directly by
 * putting its key in the "Setting" extra. Choosing example projects fills mProjectsToInit, which
 * UnZipXAPKAsync then reads on a background thread to unpack them; a completed expansion download
 * starts the same task. The gallery option renames media files with a "_hidden" suffix, removes
 * matching media-store rows and rescans the app directory. Gesture distance is saved as an int in
 * the default shared preferences when its dialog closes.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.CustomContentResolver;
import com.prinotra.smart2.util.CustomMediaScanner;
import com.prinotra.ui.connection.DeviceListActivity;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, IDownloaderClient {

	PreferenceScreen mInitExamplePreference;
	PreferenceScreen mGestureDistancePreference;
	PreferenceScreen mBluetoothPreference;
	PreferenceScreen mImageDisplayPreference;
	PreferenceScreen mMediaScanPreference;
	final static int DEFAULT_GESTURE_DISTANCE = 15;
	public final static String SETTING = "Setting";
	final int REQ_EXPLORER = 0; 
	ArrayList<String> mProjectsToInit;
	CustomMediaScanner mCustomMediaScanner;
	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The custom title has to be requested before super.onCreate and before
		// addPreferencesFromResource adds content; setFeatureInt then installs the title layout
		// whose titleLabel is looked up below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		mActivity = this;

		TextView label = (TextView) findViewById(R.id.titleLabel);
		label.setVisibility(View.VISIBLE);
		label.setText(R.string.setting);

		addPreferencesFromResource(R.xml.setting);
		// Each lookup uses a string resource as the preference key; the element with that key in
		// R.xml.setting must be a PreferenceScreen, or the cast throws ClassCastException.
		mInitExamplePreference = (PreferenceScreen) findPreference(getString(R.string.setting_init_example));
		mInitExamplePreference.setOnPreferenceClickListener(this);
		
		mGestureDistancePreference = (PreferenceScreen) findPreference(getString(R.string.setting_gesture_distance));
		mGestureDistancePreference.setOnPreferenceClickListener(this);
		
		mBluetoothPreference = (PreferenceScreen) findPreference(getString(R.string.setting_bluetooth));
		mBluetoothPreference.setOnPreferenceClickListener(this);
		
		mImageDisplayPreference = (PreferenceScreen) findPreference(getString(R.string.setting_image_display_in_gallery));
		mImageDisplayPreference.setOnPreferenceClickListener(this);

		mMediaScanPreference = (PreferenceScreen) findPreference(getString(R.string.setting_media_scan));
		mMediaScanPreference.setOnPreferenceClickListener(this);
		
		// Jump straight to a specific setting when requested by the caller
		if(this.getIntent() != null){
			// getStringExtra returns null when the extra is absent, so equals is called on the
			// resource string, and no branch matches.
			if(getString(R.string.setting_accessibility_service).equals(this.getIntent().getStringExtra(SETTING))){
				this.openAccessibilityService();
			}else if(getString(R.string.setting_gesture_distance).equals(this.getIntent().getStringExtra(SETTING))){
				this.showGestureDistanceSettingDialog();
			}
			else if(getString(R.string.setting_bluetooth).equals(this.getIntent().getStringExtra(SETTING))){
				this.openBTDeviceList();
			}
		}
		
		// Created after the direct-jump branches; none of the three methods they call reads this
		// list.
		mProjectsToInit = new ArrayList<String>();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		try {
			// Read on every resume so the version summary is set each time the screen is shown; a
			// lookup failure is only logged.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Preference p = findPreference(getString(R.string.setting_version));
			p.setSummary(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Exceptions from disconnect are swallowed so the pause always completes.
		if (mDownloaderClientStub != null) {
            try {
                mDownloaderClientStub.disconnect(this);
            } catch (Exception e) {
            }
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply from ExplorerActivity is used; its chosen path is handed to a new
		// CustomContentResolver.
		if (requestCode == REQ_EXPLORER) {
			if ( resultCode == RESULT_OK ) {
				String path = data.getStringExtra(ExplorerActivity.RET_STRING_PATH);
				CustomContentResolver resolver = new CustomContentResolver();
				resolver.start(this, path);
			}
		}
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {

		if(pref.getKey().equals(getString(R.string.setting_accessibility_service))){
			this.openAccessibilityService();
		}else if(pref.getKey().equals(getString(R.string.setting_gesture_distance))){
			showGestureDistanceSettingDialog();
		}else if(pref.getKey().equals(getString(R.string.setting_bluetooth))){
			this.openBTDeviceList();
		}else if(pref.getKey().equals(getString(R.string.setting_init_example))){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// Only six titles are offered, and checkedItems is sized from them, so only folders 0
			// to 5 can be chosen; title i maps to folder i, so checking the second and fifth
			// titles yields example_02 and example_05.
			final String[] exampleTitles = new String[6];
			
			final String[] exampleFolders = new String[18];
			exampleFolders[0] = "example_01";
			exampleFolders[1] = "example_02";
			exampleFolders[2] = "example_03";
			exampleFolders[3] = "example_04";
			exampleFolders[4] = "example_05";
			exampleFolders[5] = "example_06";
			exampleFolders[6] = "example_07";
			exampleFolders[7] = "example_08";
			exampleFolders[8] = "example_09";
			exampleFolders[9] = "example_10";
			exampleFolders[10] = "example_11";
			exampleFolders[11] = "example_12";
			exampleFolders[12] = "example_13";
			exampleFolders[13] = "example_14";
			exampleFolders[14] = "example_15";
			exampleFolders[15] = "example_16";
			exampleFolders[16] = "example_17";
			exampleFolders[17] = "example_18";
			
			exampleTitles[0] = getString(R.string.example_01);
			exampleTitles[1] = getString(R.string.example_02);
			exampleTitles[2] = getString(R.string.example_03);
			exampleTitles[3] = getString(R.string.example_04);
			exampleTitles[4] = getString(R.string.example_05);
			exampleTitles[5] = getString(R.string.example_06);
			
			final boolean[] checkedItems = new boolean[exampleTitles.length];
			
			builder.setMultiChoiceItems(exampleTitles, checkedItems, new DialogInterface.OnMultiChoiceClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which,	boolean isChecked) {
					// The dialog does not pass the selection to the positive button, so each
					// toggle is recorded here by index.
					checkedItems[which] = isChecked;					
				}
			});
			
			builder.setPositiveButton(R.string.label_init, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Cleared on each confirm so earlier picks do not carry over; an empty
					// selection returns without starting the unzip task.
					mProjectsToInit.clear();
					
					for(int i = 0; i < checkedItems.length; i++){
						if(checkedItems[i]){
							mProjectsToInit.add(exampleFolders[i]);
						}
					}
					
					if(mProjectsToInit.size() <= 0){
						return;
					}
					
					unZipXAPKZipFiles();
				}});
			
			builder.setNegativeButton(R.string.label_cancel, null);
			
			builder.show();
		}else if(pref.getKey().equals(getString(R.string.setting_image_display_in_gallery))){
			
			final String[] items = new String[2];
			items[0] = getString(R.string.setting_image_display_in_gallery_off);
			items[1] = getString(R.string.setting_image_display_in_gallery_on);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The stored flag picks the initial item: false selects 0 (off), true selects 1 (on),
			// and a missing value counts as false.
			int check = (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.setting_image_display_in_gallery), false) == true) ? 1 : 0;			
			builder.setSingleChoiceItems(items, check, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					// The scanner is created on first use and reused; any scan in progress is
					// stopped before files are renamed, and a new one is started at the end.
					if (mCustomMediaScanner == null) {
						mCustomMediaScanner = new CustomMediaScanner(mActivity, true, CustomMediaScanner.WAITING_LIMIT_TIME);
					}
					mCustomMediaScanner.stop();
					
					boolean isDisplayUsingGallery = (which == 0 ) ? false : true;
					
					// commit writes the flag synchronously before the files are renamed.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(getString(R.string.setting_image_display_in_gallery), isDisplayUsingGallery).commit();
					doImageDisplayInGallery(new File(ApplicationROBOTIS.SMART_DIR), isDisplayUsingGallery);
					
					// Remove the app's media from the media store, except recorded and captured files
					if (!isDisplayUsingGallery) {
						// Matches rows whose path contains SMART_DIR followed by "/", except paths
						// with a Recorded or Captured folder; the same filter is applied to the
						// external image, audio and video tables.
						String where = MediaStore.MediaColumns.DATA
								+ " LIKE '%" + ApplicationROBOTIS.SMART_DIR + "/%'"
								+ " AND " + MediaStore.MediaColumns.DATA
								+ " NOT LIKE '%/Recorded/%'"
								+ " AND " + MediaStore.MediaColumns.DATA
								+ " NOT LIKE '%/Captured/%'";
						getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
						getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, null);
						getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, null);
					}
					mCustomMediaScanner.scan(new File(ApplicationROBOTIS.SMART_DIR));
					
				}});
			
			builder.show().setCanceledOnTouchOutside(true);
			
		}else if(pref.getKey().equals(getString(R.string.setting_media_scan))) {

			Intent i = new Intent(this, ExplorerActivity.class);
			startActivityForResult(i, REQ_EXPLORER);
		}
		
		// Returning false reports the click as not handled, so default preference handling still
		// runs.
		return false;
	}
	
	/**
	 * The SeekBar runs from 0 to 30 and starts at the saved distance, or 15 when none is saved.
	 */
	private void showGestureDistanceSettingDialog(){
		
		final TextView description = new TextView(getApplicationContext());
		final SeekBar seekbar = new SeekBar(getApplicationContext());
		seekbar.setMax(30);
		seekbar.setPadding(0, 10, 0, 10);
		seekbar.setProgress(
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
			getInt(getString(R.string.setting_gesture_distance), DEFAULT_GESTURE_DISTANCE));
		final TextView currentValue = new TextView(getApplicationContext());
		
		description.setText(getString(R.string.setting_gesture_distance_description));
		description.setTextColor(Color.LTGRAY);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				
				// Keeps the label in step with the bar while it is dragged.
				currentValue.setText(String.format(getString(R.string.label_current_value), progress));				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		currentValue.setTextColor(Color.LTGRAY);
		// The saved progress was set before the listener was attached, so the label is filled once
		// by hand here.
		currentValue.setText(String.format(getString(R.string.label_current_value), seekbar.getProgress()));	
		
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		linearLayout.setPadding(10, 10, 10, 10);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(description);
		linearLayout.addView(seekbar);
		linearLayout.addView(currentValue);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.setting_gesture_distance));
		builder.setView(linearLayout);
		AlertDialog dialog = builder.create();
		
		// Save the chosen distance when the dialog closes
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putInt(getString(R.string.setting_gesture_distance), seekbar.getProgress()).commit();
				
			}});
		
		dialog.show();
	}
	private void openAccessibilityService(){
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		startActivity(intent);
	}
	private void openBTDeviceList(){
		Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * An AsyncTask instance can execute only once, so each call builds a new one.
	 */
	void unZipXAPKZipFiles() {
		new UnZipXAPKAsync().execute(new Object());
	}

	private class UnZipXAPKAsync extends AsyncTask<Object, DownloadProgressInfo, Boolean> {

		ProgressDialog mDlg;

		@Override
		protected void onPreExecute() {
			mDlg = new ProgressDialog(SettingActivity.this);
			mDlg.setMessage(getString(R.string.project_example_loading_start));
			mDlg.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// Takes a snapshot of mProjectsToInit as an array when the background work starts; the
			// returned Boolean is passed to onPostExecute.
			return HomeActivityDownload.unZip(getApplicationContext(),mProjectsToInit.toArray(new String[mProjectsToInit.size()]), true);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The done toast is shown whatever Boolean the unzip returned.
			mDlg.dismiss();
			Toast.makeText(getApplicationContext(), getString(R.string.project_example_loading_done), Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}
	}
	
	IStub mDownloaderClientStub;
	
	@Override
	public void onServiceConnected(Messenger m) {
		// Hands the client stub's messenger to the downloader service proxy so the service can
		// send progress and state updates back to this activity.
		DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(mDownloaderClientStub.getMessenger());		
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		// Only the downloading and completed states act; completion unzips whatever is currently
		// listed in mProjectsToInit.
		switch(newState){
		case IDownloaderClient.STATE_DOWNLOADING:
			Toast.makeText(getApplicationContext(), getString(R.string.project_example_download_start), Toast.LENGTH_SHORT).show();
			break;
		case IDownloaderClient.STATE_COMPLETED:
			unZipXAPKZipFiles();
			break;
		}
		
	}
	
	// Hides media files from the gallery by appending "_hidden" to their names, or restores them
	public void doImageDisplayInGallery(File srcFile, boolean isDisplayUsingGallery) {

		// Children are handled before the directory itself, so a directory's contents are renamed
		// before the directory's own name may change.
		if (srcFile.isDirectory()) {
			File[] files = srcFile.listFiles();
			for (File file : files) {
				doImageDisplayInGallery(file, isDisplayUsingGallery);
			}
		}

		// Any entry, file or directory, qualifies when its parent path ends with one of these four
		// strings, so a folder such as "MyBg" also matches.
		if (srcFile.getParent().endsWith("Bg") || srcFile.getParent().endsWith("Fg")
				|| srcFile.getParent().endsWith("Audio")
				|| srcFile.getParent().endsWith("Video")) {

			if (isDisplayUsingGallery) {
				if (srcFile.getName().endsWith("_hidden")) {
					String origFilePath = srcFile.getAbsolutePath();
					// Strips the seven characters of "_hidden", so "a.png_hidden" becomes "a.png"
					// again.
					origFilePath = origFilePath.substring(0, origFilePath.length() - new String("_hidden").length());
					srcFile.renameTo(new File(origFilePath));
				}
			} else {
				// The check keeps repeated runs from stacking suffixes such as
				// "a.png_hidden_hidden".
				if (!srcFile.getName().endsWith("_hidden")) {
					srcFile.renameTo(new File(srcFile.getAbsolutePath() + "_hidden"));
				}
			}
		}
	}
}
