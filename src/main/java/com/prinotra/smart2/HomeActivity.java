/*
 * Shows a two-tab pager of project levels and, on each start and resume, prepares storage and
 * re-extracts bundled example files when needed. onCreate links the pager to the tab indicator,
 * reopens the last used tab, and records the version, notice and screen density in shared
 * preferences. onResume calls checkExample, which starts unZipXAPKZipFiles when the system folder
 * is empty or mUpdated is set. That background task runs unZip and then refreshes the level-1
 * fragment. It also stores the new version code and clears mUpdated, so later resumes do not
 * extract again.
 */
package com.prinotra.smart2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Dir;
import com.prinotra.smart2.util.ZipResourceFileCustom;
import com.prinotra.viewpagerindicator.TabPageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HomeActivity extends FragmentActivity {

	// Preferences
	public static String TITLEBAR_HEIGHT_PREF = "titlebarHeight";
	public static int TITLEBAR_HEIGHT_VALUE = 35;
	
	private FragmentAdapter mAdapter;
	FragmentLevel1 mFragmentLevel1;
	FragmentLevelCustom mFragmentLevelCustom;
	ViewPager mViewPager;
	TabPageIndicator mIndicator;

	// shared preference
	SharedPreferences mPref;
	
	final int APP_VERSION = 939;
	/**
	 * The notice pops up only when this value exceeds the stored "pref_notice_version" (default
	 * 0); at -1 the check is false, so pref_display_notice is written false and no popup appears.
	 */
	final int NOTICE_VERSION = -1;

	final String[] mExampleFolders = new String[] { "example_01",
			"example_02", "example_03", "example_04", "example_05",
			"example_06", "example_07", "example_08", "example_09",
			"example_10", "example_11", "example_12", "example_13",
			"example_14", "example_15", "example_16", "example_17",
			"example_18"};
	
	final int[] mExampleImages = new int[] { R.drawable.img_lesson_01,
			R.drawable.img_lesson_02, R.drawable.img_lesson_03,
			R.drawable.img_lesson_04, R.drawable.img_lesson_05,
			R.drawable.img_lesson_06, R.drawable.img_lesson_07,
			R.drawable.img_lesson_08, R.drawable.img_lesson_09,
			R.drawable.img_lesson_10, R.drawable.img_lesson_11,
			R.drawable.img_lesson_12, R.drawable.img_lesson_13,
			R.drawable.img_lesson_14, R.drawable.img_lesson_15,
			R.drawable.img_lesson_16, R.drawable.img_lesson_17,
			R.drawable.img_lesson_18 };

	// backpress event
	private boolean mIsBackKeyPressed = false;
	/**
	 * Installed version code read in onCreate; onPostExecute copies it into "pref_version" once
	 * extraction has run.
	 */
	private int mVersionCode = 0;
	/**
	 * Set when the installed version is newer than the stored one; it forces checkExample to
	 * extract, and only onPostExecute clears it.
	 */
	private boolean mUpdated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new CustomTitleBar(this, R.layout.list_view_fragment);

		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		mFragmentLevel1 = new FragmentLevel1();
		mFragmentLevelCustom = new FragmentLevelCustom();
		mAdapter = new FragmentAdapter(getSupportFragmentManager());

		// init view
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);

		// Set ViewPager for Indicator
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// remember the selected level once scrolling has settled
				if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					if (mViewPager.getCurrentItem() == 0) {
						mPref.edit().putString("pref_project_level", getString(R.string.level_1)).commit();
					} else if (mViewPager.getCurrentItem() == 1) {
						mPref.edit().putString("pref_project_level", getString(R.string.level_custom)).commit();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }

			@Override
			public void onPageSelected(int arg0) { }
		});

		// Any other stored value, including the empty default on first run, opens tab 0.
		if (mPref.getString("pref_project_level", "").equals(getString(R.string.level_custom))) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}

		// check sdcard
		try {
			// finish() only schedules closing, so the setup below still runs after a storage
			// failure.
			Dir.makeDefaultDir();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			finish();
		}

		// make directory if user project mode
		if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
			// Runs only when the stored project group equals the custom label; a null group never
			// matches, because equalsIgnoreCase(null) returns false.
			makeDirectory();
		}

		// setting
		TextView setting = (TextView) findViewById(R.id.setting);
		setting.setVisibility(View.VISIBLE);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
				startActivity(intent);
			}
		});

		// help for project
		if (mPref.getBoolean("label_project_help", true)) {
			// The help banner shows until it is tapped once; the tap hides it and saves false, so
			// it stays hidden on later launches.
			final TextView help = (TextView) findViewById(R.id.help);
			if (help != null) {
				help.setText(getString(R.string.label_project_description));
				help.setVisibility(View.VISIBLE);
				help.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						help.setVisibility(View.GONE);
						mPref.edit().putBoolean("label_project_help", false).commit();
					}
				});
			}
		}

		try {
			mVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the fixed APP_VERSION when the package lookup fails.
			mVersionCode = APP_VERSION;
		}

		// compare version code and recopy
		if (mVersionCode > mPref.getInt("pref_version", 0)) {
			// Example: installed 940, stored 0 on first run, so mUpdated is true; after extraction
			// 940 is stored, and the next launch compares 940 > 940, which is false.
			mUpdated = true;
		}

		// show notice
		if (NOTICE_VERSION > mPref.getInt("pref_notice_version", 0)) {
			mPref.edit().putBoolean("pref_display_notice", true).commit();
		} else {
			mPref.edit().putBoolean("pref_display_notice", false).commit();
		}
		
		if (mPref.getBoolean("pref_display_notice", false)) {
			LayoutInflater li = getLayoutInflater();
			View sheet = li.inflate(R.layout.notice_popup, null);

			CheckBox displayAgain = (CheckBox) sheet.findViewById(R.id.displayAgain);
			displayAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean checked) {
					if (checked) {
						mPref.edit().putInt("pref_notice_version", NOTICE_VERSION).commit();
					}
				}
			});

			AlertDialog.Builder d = new AlertDialog.Builder(HomeActivity.this);

			d.setTitle(R.string.notice);
			d.setView(sheet);
			// show() returns the dialog, which the close button inside the custom view needs in
			// order to dismiss it.
			final AlertDialog dialog = d.show();
			dialog.setCanceledOnTouchOutside(false);

			Button close = (Button) sheet.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		// The density is saved so other screens can read it from preferences.
		mPref.edit().putInt("pref_dpi", density).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// check sdcard
		try {
			// Repeated here because onResume also runs whenever the user returns from other
			// activities.
			Dir.makeDefaultDir();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			finish();
		}

		// check tasks and recopy
		checkExample();

	}
	
	private void checkExample() {
		// The condition below parses as (list not null && empty) || mUpdated, since && binds
		// tighter; a missing folder makes list() null, so on its own it does not trigger
		// extraction.
		File systemFolder = new File(ApplicationROBOTIS.SYSTEM_DIR);
		// recopy if the system folder is empty or the app was updated
		if (systemFolder.list() != null && systemFolder.list().length <= 0 || mUpdated) {
			unZipXAPKZipFiles();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// find titlebar height
		try {
			Rect rectgle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			
			int statusBarHeight = rectgle.top;
			int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			// Example: a visible frame top of 50 and a content top of 98 give a stored height of
			// 48.
			int titleBarHeight = contentViewTop - statusBarHeight;
			mPref.edit().putInt(TITLEBAR_HEIGHT_PREF, titleBarHeight).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only warns and arms a 2000 ms reset; a second press inside that window
		// falls through to the normal back action.
		if ((mIsBackKeyPressed) == false) {
			mIsBackKeyPressed = true;
			Toast.makeText(getApplicationContext(), getString(R.string.back_button_message), Toast.LENGTH_SHORT).show();
			mTimerHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Without the super call, no fragment or view state is saved, so a recreated activity starts
	 * from onCreate's defaults.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so it runs there; the message's what value is ignored, and any
	 * message clears the back-press flag.
	 */
	private final Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			mIsBackKeyPressed = false;
		}
	};

	private void makeDirectory() {
		// make user project folder if need
		try {
			Dir.makeDir(getApplicationContext(), mPref.getString("pref_project_name", null));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Always hands back the two fragments built in onCreate; positions other than 0 and 1 yield
	 * null.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {

			switch (position) {
			case 0:
				return mFragmentLevel1;
			case 1:
				return mFragmentLevelCustom;
			}

			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return getString(R.string.level_1);
			case 1:
				return getString(R.string.level_custom);
			}

			return null;
		}
	}
	
	
	/**
	 * Passes null examples and false initialUpdate, so unZip's second pass decides per file by
	 * whether it already exists; the Object argument is ignored.
	 */
	void unZipXAPKZipFiles() {

		new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

			protected void onPreExecute() {
				Toast.makeText(getApplicationContext(),
						getString(R.string.project_example_loading_start),
						Toast.LENGTH_SHORT).show();
				super.onPreExecute();
			};

			@Override
			protected Boolean doInBackground(Object... params) {

				return unZip(getApplicationContext(), null, false);
			}

			// Runs whatever isSuccess holds, so the version code is stored even when unZip
			// returned false.
			protected void onPostExecute(Boolean isSuccess) {
				Toast.makeText(getApplicationContext(),
				getString(R.string.project_example_loading_done),
						 Toast.LENGTH_SHORT).show();

				try {
					if (mFragmentLevel1 != null) {
						mFragmentLevel1.setLayout();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// update version code
				if (mUpdated) {
					mPref.edit().putInt("pref_version", mVersionCode).commit();
					mUpdated = false;
				}
				super.onPostExecute(isSuccess);
			}

		}.execute(new Object());

	}
	
	/**
	 * Tries two passes: first it streams the raw play700 resource into the downloads folder and
	 * returns true once that stream opens and closes; the ZipResourceFileCustom pass below is
	 * reached only when opening or closing throws.
	 */
	public boolean unZip(final Context context, final String[] systemExamples,
			final boolean initialUpdate) {
		boolean status = false;

		BufferedOutputStream dest = null;
		BufferedInputStream is = null;
		ZipEntry entry;
		ZipInputStream ins = null;
		InputStream is_zip = null;
		File smartFolder = null;
		FileOutputStream fos = null;

		try {
			smartFolder = new File(
					((ApplicationROBOTIS) ApplicationROBOTIS.appContext).SMART_DIR);
			
			Log.d("ROBOTIS", "시작합ㄴ디ㅏ.");
			if (!smartFolder.exists()) {
				Log.d("ROBOTIS", "폴더가 없음.");
				smartFolder.mkdirs();
			}

			// open the bundled example archive as inputstream
			is_zip = context.getResources().openRawResource(R.raw.play700);

			ins = new ZipInputStream(is_zip);

			// any failure while extracting stops the loop
			try {
				while ((entry = ins.getNextEntry()) != null) {
					
					String entryPath = entry.getName();
					// strip the mac system folder and the root folder names
					entryPath = entryPath.replace("__MACOSX/Play700", "");
					entryPath = entryPath.replace("Play700 2", "");
					entryPath = entryPath.replace("Play700", "");

					String dir = ((ApplicationROBOTIS) ApplicationROBOTIS.appContext).SMART_DIR;
					File smartFile = new File(dir + "/" + entryPath);
					Log.d("file", "파일 존재? : " + dir + "/" + entryPath + " : " + smartFile.exists());

					// Folder entries are made with mkdirs; file entries get an empty file created
					// first, which the copy below then overwrites.
					if (entryPath.endsWith("/")) {
						String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/RoboPlus/Play700/" + entryPath;
						File file = new File(path);
						file.mkdirs();
					} else {
						String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/RoboPlus/Play700/" + entryPath;
						File file = new File(path);
						Log.d("file", "파일 생성 성공? " + file.createNewFile());
					}

					// Folder entries stop here, after their directory has been made above.
					if (entry.isDirectory()) {
						continue;
					}
					Log.d("file", "파일 이름 : " + entryPath);
		
					String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/RoboPlus/Play700/" + entryPath;
					File file = new File(path);
					if (file.exists()) {
						Log.d("file", "파일 있음.");
					} else {
						Log.d("file", "파일 없음.");
						try {
							file.createNewFile();
							Log.d("file", "파일 만듬.");
						} catch (Exception e) {
							Log.e("file", "파일 만들기 실패 : " + e.toString());
						}
					}
					
					// ZipInputStream reports end of data at the entry boundary, so a fresh
					// BufferedInputStream over it reads only this entry's bytes.
					String path2 = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/RoboPlus/Play700/" + entryPath;
					fos = new

							FileOutputStream(path2);
					is = new

							BufferedInputStream(ins);
					// write the current file to disk
					dest = new BufferedOutputStream(fos);
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = is.read(buffer)) > 0) {
						dest.write(buffer, 0, len);
					}
					ins.closeEntry();
					// Closing dest also closes fos, so the later fos.close() acts on a stream that
					// is already closed.
					dest.close();
				}
			} catch (Exception e) {
				Log.d("file", "파일 압축해제 에러 : " + e);
			}
			// Closing the ZipInputStream also closes is_zip beneath it; the extra closes that
			// follow are wrapped in try blocks so they cannot throw.
			ins.close();
			try {
				fos.close();
			} catch (Exception e) {
			}
			try {
				is_zip.close();
			} catch (Exception e) {
			}
			// True even when the inner loop stopped early on an error, because that catch only
			// logs.
			return true;
		} catch (Exception e) {
			Log.d("ROBOTIS","에러 발생 : " + e);
			try {
				fos.close();
			} catch (Exception e1) {
			}
			try {
				is_zip.close();
			} catch (Exception e1) {
			}
			// Only reached when opening the resource or closing ins threw; control falls through
			// to the second pass.
			status = false;
		}

		// raw resource could not be extracted, unzip from config
		try {
			// Any IOException from here to the end lands in the catch below, which returns false.
			ZipResourceFileCustom taskSet = new ZipResourceFileCustom(
					smartFolder.getAbsolutePath());
			status = true;
			try {
				Dir.makeDefaultDir();
			} catch (Exception e) {
			}

			File smartDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "RoboPlus" + File.separator);
			if (!smartDir.exists()) {
				new File(smartDir.getAbsolutePath()).mkdirs();
			}

			List<ZipResourceFileCustom.ZipEntryRO> taskEntries = Arrays.asList(taskSet
					.getAllEntries());
			Collections.sort(taskEntries);

			// Each named system folder is wiped first so its files are rewritten; the null passed
			// by unZipXAPKZipFiles skips this.
			if (systemExamples != null) {
				for (String dir : systemExamples) {
					File folder = new File(
							ApplicationROBOTIS.SYSTEM_DIR
									+ File.separator
									+ dir);
					try {
						Dir.deleteRecursive(folder);
					} catch (Exception e) {
					}
				}
			}

			for (ZipResourceFileCustom.ZipEntryRO entryRO : taskEntries) {
				String fileName = entryRO.mFileName;
				// use unhide feature to avoid file manipulation
				if (fileName.endsWith("_hidden")) {
					fileName = fileName.replace("_hidden", "");
				}

				// mark files to be hidden
				String hidden = "";
				// With the gallery setting off, which is the default, media under Image/Fg,
				// Image/Bg, Audio or Video gets "_hidden" appended; for example
				// "x/Image/Bg/sky.png" is written as "sky.png_hidden".
				if (!PreferenceManager.getDefaultSharedPreferences(context)
						.getBoolean(context.getString(R.string.setting_image_display_in_gallery), false)) {
					if (entryRO.mFileName.indexOf("/Image/Fg/") >= 0
							|| entryRO.mFileName.indexOf("/Image/Bg/") >= 0
							|| entryRO.mFileName.indexOf("/Audio/") >= 0
							|| entryRO.mFileName.indexOf("/Video/") >= 0) {
						hidden = "_hidden";
					}
				}

				// extract as per condition
				boolean extractFile = false;
				// The do-while(false) lets each break jump straight past the existence checks.
				do {
					// extract task on update
					if (initialUpdate) {
						// On an initial update a null list extracts everything; otherwise only
						// entries whose name starts with "Play700/System/" plus a listed folder
						// are extracted.
						if (systemExamples == null) {
							extractFile = true;
							break;
						}
						for (String dir : systemExamples) {
							if (entryRO.mFileName.indexOf("Play700/System/" + dir) == 0) {
								extractFile = true;
								break;
							}
						}
						break;
					}

					// unzip if file do not exits
					File sdFile = new File(
							((ApplicationROBOTIS) ApplicationROBOTIS.appContext).ROBOPLUS_DIR
									+ File.separator + fileName + hidden);
					// A file is extracted only when neither its plain nor its "_hidden" form
					// exists; if the first name checked already exists, extractFile stays false.
					if (sdFile.getName().endsWith("_hidden")) {
						if (!sdFile.exists()) {
							sdFile = new File(sdFile.getAbsolutePath()
									.substring(0,
											sdFile.getAbsolutePath().length()
													- "_hidden".length()));
							extractFile = !sdFile.exists();
						}
					} else if (!sdFile.exists()) {
						sdFile = new File(sdFile.getAbsolutePath() + "_hidden");
						extractFile = !sdFile.exists();
					}

				} while (false);

				// remove the files of a different language
				if (entryRO.mFileName.toLowerCase().endsWith(".tsk")
						|| entryRO.mFileName.toLowerCase().endsWith(".tskx")) {
					Locale locale = context.getResources().getConfiguration().locale;
					String language = locale.getLanguage();
					if ("zh".equalsIgnoreCase(language)) {
						if (!entryRO.mFileName.toLowerCase().endsWith("_cn.tsk")
								&& !entryRO.mFileName.toLowerCase().endsWith("_cn.tskx")) {
							extractFile = false;
						}
					} else if ("ko".equalsIgnoreCase(language)) {
						if (!entryRO.mFileName.toLowerCase().endsWith("_kr.tsk")
								&& !entryRO.mFileName.toLowerCase().endsWith("_kr.tskx")) {
							extractFile = false;
						}
					} else {
						if (!entryRO.mFileName.toLowerCase().endsWith("_kr.tsk")
								&& !entryRO.mFileName.toLowerCase().endsWith("_kr.tskx")) {
							extractFile = false;
						}
					}
				}

				// extract selected files
				if (extractFile) {
					InputStream in = taskSet
							.getInputStream(entryRO.mFileName);
					DataInputStream zin = new DataInputStream(in);

					Log.v("assetfilediscripter", entryRO.mCompressedLength
							+ "");

					// create the required parent folder hierarchy else skip
					// files
					if (entryRO.mFileName.endsWith(File.separator)) {
						new File(smartDir + File.separator
								+ entryRO.mFileName).mkdir();
						continue;
					}

					// Written under smartDir using the stripped name plus any hidden suffix chosen
					// above.
					fos = new FileOutputStream(smartDir + File.separator
							+ fileName + hidden);
					dest = new BufferedOutputStream(fos);
					int len = 0;
					byte[] buf = new byte[1024];
					while ((len = zin.read(buf)) != -1) {
						dest.write(buf, 0, len);
					}
					dest.close();
				}
			}
			// File.delete removes smartFolder only if it is a file or an empty folder.
			smartFolder.delete();
		} catch (IOException e) {
			e.printStackTrace();
			status = false; // don't process more
			// copy failed
			smartFolder.delete();
		}

		return status;
	}

}
