/*
 * Shows the home grid of example and custom projects and, on first run or after an app update,
 * makes sure the expansion ZIP is present and unpacked into the project folders. onCreate sets up
 * the grid, the help banner, the notice dialog and the version checks. It then either asks the
 * expansion downloader service to fetch the file or, if the file is already there, calls
 * unZipXAPKZipFiles directly. A finished download arrives through onDownloadStateChanged, which
 * unpacks too, and the background unpack ends by rebuilding the grid through initProjectList. Grid
 * taps select a project directory through Dir.changeDir and store its name in pref_project_name
 * before starting the next screen.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.zipfile.APKExpansionSupport;
import com.google.android.vending.expansion.zipfile.ZipResourceFile;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.BTConnection;
import com.prinotra.smart2.util.CustomDownloaderService;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Dir;
import com.prinotra.stickygridheaders.StickyGridHeadersGridView;
import com.prinotra.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;
import com.prinotra.ui.connection.DeviceListActivity;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the downloader client, receiving service, state and progress callbacks, and as the
 * listener for grid item clicks, long clicks and sticky header clicks.
 */
public class HomeActivityDownload extends Activity implements IDownloaderClient, AdapterView.OnItemClickListener, StickyGridHeadersGridView.OnHeaderClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Lists the expansion files the app expects; expansionFilesDelivered and unZip both walk this
     * array, so any entry added here must be present with exactly its byte length before either
     * method reports success.
     */
    public static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true signifies a main file
                    922, // the version of the APK that the file was uploaded against
                    16882406L // the length of the file in bytes
            )
    };

    /**
     * Used only as the version code when the package manager lookup in onCreate fails.
     */
    final int APP_VERSION = 925;
    /**
     * Compared with the stored pref_notice_version: the notice shows while this constant is
     * greater, and ticking the checkbox stores it, which hides the notice until the constant is
     * raised.
     */
    final int NOTICE_VERSION = 926;
    /**
     * Parallel to mExampleImages by index, and each folder name is also looked up as a string
     * resource name in addProjectsExample; if an index here has no image, the resulting exception
     * is caught there and that example is left out.
     */
    final String[] mExampleFolders = {"example_01", "example_02", "example_03", "example_04", "example_05", "example_06", "example_07", "example_08", "example_09", "example_10", "example_11",
            "example_12", "example_13", "example_14", "example_15", "example_16", "example_17", "example_18"};
    final int[] mExampleImages = {R.drawable.img_lesson_01, R.drawable.img_lesson_02, R.drawable.img_lesson_03, R.drawable.img_lesson_04, R.drawable.img_lesson_05, R.drawable.img_lesson_06,
            R.drawable.img_lesson_07, R.drawable.img_lesson_08, R.drawable.img_lesson_09, R.drawable.img_lesson_10, R.drawable.img_lesson_11, R.drawable.img_lesson_12,
            R.drawable.img_lesson_13, R.drawable.img_lesson_14, R.drawable.img_lesson_15, R.drawable.img_lesson_16, R.drawable.img_lesson_17, R.drawable.img_lesson_18};

    /**
     * Default shared preferences, read and written by almost every method here, including the
     * show/hide flags kept as the strings "true" and "false".
     */
    SharedPreferences mPref;
    /**
     * Set by the first back press and cleared two seconds later by mTimerHandler, so only a second
     * press inside that window leaves the screen.
     */
    private boolean mIsBackKeyPressed = false;
    private GridView mGridView;
    private StickyGridHeadersSimpleArrayAdapter<?> mGridViewAdapter;
    /**
     * Cleared and refilled in place by initProjectList; the click handlers index into it with the
     * grid position.
     */
    private List<ProjectRowModel> mGridViewItemList;
    /**
     * The installed versionCode; unZipXAPKZipFiles writes it to pref_version after an unpack
     * started because of an update.
     */
    private int mVersionCode = 0;
    /**
     * True when the installed version is newer than pref_version, which forces an unpack even when
     * the system directory is not empty.
     */
    private boolean mUpdated = false;

    /**
     * Non-null only when the download service reports that a download is needed; onResume and
     * onPause then connect and disconnect it, and onServiceConnected passes its messenger to the
     * service.
     */
    IStub mDownloaderClientStub;

    /**
     * Preference key under which onPause stores the measured title bar height.
     */
    public static String TITLEBAR_HEIGHT_PREF = "titlebarHeight";
    public static int TITLEBAR_HEIGHT_VALUE = 35;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout passed here provides the asset_grid, setting and help views looked up below.
        new CustomTitleBar(this, R.layout.home_grid);

        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mGridView = (GridView) findViewById(R.id.asset_grid);
        // The cast requires asset_grid to be a StickyGridHeadersGridView; header taps reach
        // onHeaderClick only through this registration.
        final StickyGridHeadersGridView stickyGridView = (StickyGridHeadersGridView) mGridView;
        stickyGridView.setOnHeaderClickListener(this);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        // Three columns in landscape, two in portrait: a 720 by 1280 screen has width below height
        // and gets 2. onResume repeats this so a rotation is picked up.
        int nColumn = 3;
        if (display.getWidth() < display.getHeight()) {
            nColumn = 2;
        }
        mGridView.setNumColumns(nColumn);

        mGridViewItemList = new ArrayList<ProjectRowModel>();
        // The list starts empty; onResume fills it through initProjectList.
        mGridViewAdapter = new StickyGridHeadersSimpleArrayAdapter<ProjectRowModel>(getApplicationContext().getApplicationContext(), mGridViewItemList, R.layout.home_header, R.layout.home_item);
        mGridView.setAdapter(mGridViewAdapter);

        try {
            // On failure the toast is shown and finish is called, but finish does not return from
            // onCreate, so the rest of the method still runs.
            Dir.makeDefaultDir();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // The saved project's directory is recreated only when the saved group equals the custom
        // label, ignoring case; a missing preference gives null, and equalsIgnoreCase(null) is
        // false.
        if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
            makeDirectory();
        }

        final TextView settingButton = (TextView) findViewById(R.id.setting);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent moveIntent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(moveIntent);
            }
        });

        // The flag defaults to true, so the help banner appears on every launch until it is tapped
        // once, which stores false.
        boolean isFirstTimeUse = mPref.getBoolean("label_project_help", true);
        if (isFirstTimeUse) {
            final TextView help = (TextView) findViewById(R.id.help);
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

        // Reads versionCode from the package manager; if the app's own package is not found,
        // APP_VERSION is used instead.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            mVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionCode = APP_VERSION;
        }

        // pref_version defaults to 0, so a fresh install counts as updated; for example, a
        // versionCode of 925 against a stored 0 sets mUpdated.
        if (mVersionCode > mPref.getInt("pref_version", 0)) {
            mUpdated = true;
        }

        // pref_display_notice is recomputed on each create: a stored 0 is below 926, so the notice
        // shows, and once 926 is stored the flag becomes false on the next launch.
        if (NOTICE_VERSION > mPref.getInt("pref_notice_version", 0)) {
            mPref.edit().putBoolean("pref_display_notice", true).commit();
        } else {
            mPref.edit().putBoolean("pref_display_notice", false).commit();
        }
        //Show notice message
        if (mPref.getBoolean("pref_display_notice", false)) {
            View contentView = getLayoutInflater().inflate(R.layout.notice_popup, null);

            CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.displayAgain);
            // Only ticking the box writes the version; unticking it afterwards does not undo the
            // write.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mPref.edit().putInt("pref_notice_version", NOTICE_VERSION).commit();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityDownload.this);
            builder.setTitle(R.string.notice);
            builder.setView(contentView);

            // show() builds and displays the dialog in one step; outside touches are ignored, so
            // the close button inside the custom view is the way provided to dismiss it.
            final AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);

            Button cancelButton = (Button) contentView.findViewById(R.id.close);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Screen density is saved in pref_dpi for other screens to read.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        mPref.edit().putInt("pref_dpi", density).commit();

        File systemDirectory = new File(ApplicationROBOTIS.SYSTEM_DIR);
        // Unpacking starts when the system directory exists but is empty, or after an update; if
        // list() returns null, for example because the directory is missing, only mUpdated can
        // trigger it.
        if ((systemDirectory.list() != null && systemDirectory.list().length <= 0) || mUpdated) {

            // Build an intent that we will use to startup the ZIP file download. If all the files exist, then the download service
            // exits immediately.
            if (!expansionFilesDelivered(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getString(R.string.project_example_connecting), Toast.LENGTH_LONG).show();

                try {
                    // Builds the intent the download notification will use to bring this activity
                    // back, copying the launch action and categories so it matches how the
                    // activity was started.
                    Intent launchIntent = getIntent();
                    Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
                    intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

                    if (launchIntent.getCategories() != null) {
                        for (String category : launchIntent.getCategories()) {
                            intentToLaunchThisActivityFromNotification.addCategory(category);
                        }
                    }

                    // Build PendingIntent used to open this activity from
                    // Notification
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Request to start the download
                    int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, CustomDownloaderService.class);

                    if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                        // The DownloaderService has started downloading the files, show progress otherwise, the download was not required
                        // , so we may have
                        // proceed with application startup
                        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, CustomDownloaderService.class);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // In this case no stub is created, so no download callbacks arrive and the
                    // grid shows only what already exists on storage.
                    e.printStackTrace();
                }
            } else {
                // The expansion file is present with the expected size, so the download is skipped
                // and unpacking starts at once.
                unZipXAPKZipFiles();
            }
        }
    }

    /**
     * Called after the stub connects; handing the stub's messenger to the service proxy routes
     * later state and progress messages to this activity's callbacks.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        IDownloaderService remoteService = DownloaderServiceMarshaller.CreateProxy(m);
        remoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Only the downloading and completed states are handled; any other state produces no UI.
     * Completion starts the same unpack used when the file was already present.
     */
    @Override
    public void onDownloadStateChanged(int newState) {
        switch (newState) {
            case IDownloaderClient.STATE_DOWNLOADING:
                Toast.makeText(getApplicationContext(), getString(R.string.project_example_download_start), Toast.LENGTH_SHORT).show();
                break;
            case IDownloaderClient.STATE_COMPLETED:
                unZipXAPKZipFiles();
                break;
        }
    }

    /**
     * Progress updates are received but not shown.
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
    }

    /**
     * The project list is rebuilt each time the screen becomes visible, so projects created
     * elsewhere and show/hide flags changed in settings appear.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // refresh custom project list
        initProjectList();

        Display display = getWindowManager().getDefaultDisplay();
        int nColumn = 3;
        if (display.getWidth() < display.getHeight()) {
            nColumn = 2;
        }
        mGridView.setNumColumns(nColumn);

        // This resumes the Activity, it will indicate to the DownloaderService that the download should be
        // resumed.
        if (mDownloaderClientStub != null) {
            // Reconnecting tells the download service to resume sending updates to this activity.
            mDownloaderClientStub.connect(this);
        }
    }

    /**
     * Saves the title bar height each time the screen leaves the foreground, then clears
     * notifications and detaches from the downloader.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The title bar height is the content view's top minus the status bar height: a
            // content top of 110 and a status bar of 75 store 35. Any exception during the
            // measurement only skips the write.
            int statusBarHeight = rectangle.top;
            int contentViewTop = window.findViewById(android.R.id.content).getTop();
            int titleBarHeight = contentViewTop - statusBarHeight;

            mPref.edit().putInt(TITLEBAR_HEIGHT_PREF, titleBarHeight).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To be release notifications by the called activity.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, including any posted by the download
        // service.
        notificationManager.cancelAll();

        // Our activity is no longer visible, ensure that proxy no longer receives download updates.
        if (mDownloaderClientStub != null) {
            try {
                // Errors while detaching are swallowed so that onPause always completes.
                mDownloaderClientStub.disconnect(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A first press only shows a toast and schedules a reset; a press at 1.5 seconds exits, while
     * a press at 2.5 seconds finds the flag already cleared and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (!mIsBackKeyPressed) {
            mIsBackKeyPressed = true;
            Toast.makeText(getApplicationContext(), getString(R.string.back_button_message), Toast.LENGTH_SHORT).show();
            mTimerHandler.sendEmptyMessageDelayed(0, 2000);
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recreates the directory of the project saved in pref_project_name; on failure it shows the
     * storage error and finishes the activity.
     */
    private void makeDirectory() {
        try {
            Dir.makeDir(getApplicationContext(), mPref.getString("pref_project_name", null));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Go through each of the APK Expansion files defined in the structure above
     * and determine if the files are present and match the required size. Files
     * are expected to be in the format: [main|patch].<version>.<package>.obb
     * and located in the root of the shared storage directory specified by
     * getExpansionAPKFileName.
     * <p/>
     * FileSize이 맞는지 비교 한다.
     *
     * @return true - 파일이 있고, 맞다는 뜻.
     * @return false - 파일이 없거나, 맞지 않다는 뜻.
     */
    public static boolean expansionFilesDelivered(Context context) {
        // Stops at the first file that is missing or has the wrong size; with the single entry in
        // xAPKS, the result depends only on the main file.
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(context, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }

    /**
     * Runs unZip on a background thread with toasts before and after, then refreshes the grid and
     * records the version on the UI thread.
     */
    void unZipXAPKZipFiles() {
        new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

            protected void onPreExecute() {
                Toast.makeText(getApplicationContext(), getString(R.string.project_example_loading_start), Toast.LENGTH_SHORT).show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                // Non-factory mode with no list: every entry is written only if neither its
                // visible nor its hidden copy already exists, so files already on storage are
                // kept.
                if (unZip(getApplicationContext(), null, false)) {
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Toast.makeText(getApplicationContext(), getString(R.string.project_example_loading_done), Toast.LENGTH_SHORT).show();
                // Forces the example header open so the newly unpacked examples are visible.
                mPref.edit().putString("pref_show_project_example", Boolean.toString(true)).commit();

                // refresh project list
                initProjectList();

                // The version is saved only when this unpack was caused by an update, so later
                // launches skip unpacking unless the system directory is empty.
                if (mUpdated) {
                    mPref.edit().putInt("pref_version", mVersionCode).commit();
                }
                super.onPostExecute(result);
            }

        }.execute(new Object());
    }

    /**
     * setting에서 card가 unZip되는 factory case도 고려해서 만들어야된다.
     *
     * @return true - 성공 (card에서 unzip을 하면 항상 true이어야 한다.)
     * @return false - 실패
     */
    public static boolean unZip(Context context, String[] sortedFileList, boolean isFactoryCase) {
        // Three modes: factory with a list deletes the listed system items and extracts only the
        // entries under those names; factory without a list extracts every entry; non-factory
        // extracts only entries that are absent both as visible and as hidden files.
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);

            // A missing or wrongly sized expansion file returns false before anything is deleted
            // or written.
            if (!Helpers.doesFileExist(context, fileName, xf.mFileSize, false))
                return false;

            Helpers.generateSaveFileName(context, fileName);
            try {
                // The entry's version is passed as the main version and 0 as the patch version.
                ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, xf.mFileVersion, 0);
                try {
                    // Errors from creating the default directories are ignored; the ROBOPLUS_DIR
                    // check below creates the target root if it is still missing.
                    Dir.makeDefaultDir();
                } catch (Exception e) {
                }

                File roboPlusDir = new File(ApplicationROBOTIS.ROBOPLUS_DIR + File.separator);
                if (!roboPlusDir.exists()) {
                    File dir = new File(roboPlusDir.getAbsolutePath());
                    dir.mkdirs();
                }

                Iterator<ZipResourceFile.ZipEntryRO> zipEntries;

                zipEntries = Arrays.asList(expansionFile.getAllEntries()).iterator();

                // In factory mode with a list, the listed system items are deleted recursively
                // before extraction, so their fresh copies replace them; errors from deletion are
                // ignored.
                if (sortedFileList != null) {
                    //System directory delete
                    for (String systemFile : sortedFileList) {
                        File tmpFile = new File(ApplicationROBOTIS.SYSTEM_DIR + File.separator + systemFile);
                        // 해당 file이 존재하면 삭제한다.
                        try {
                            Dir.deleteRecursive(tmpFile);
                        } catch (Exception e) {
                        }
                    }
                }

                // Unzip
                while (zipEntries.hasNext()) {
                    ZipResourceFile.ZipEntryRO entry = zipEntries.next();

                    // replace removes every occurrence of "_hidden", not only the trailing one, so
                    // "a/b.png_hidden" becomes "a/b.png".
                    String relativePath = entry.mFileName;
                    if (relativePath.endsWith("_hidden")) {
                        relativePath = relativePath.replace("_hidden", "");
                    }

                    // 설정에 따라 image, audio, video는 숨겨진다.
                    String hidden = "";
                    // The preference is read again for every entry. When it is false, the default,
                    // files under Image/Fg, Image/Bg, Audio or Video get "_hidden" appended, so
                    // ".../Audio/x.mp3" is written as "x.mp3_hidden".
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean showAll = sp.getBoolean(context.getString(R.string.setting_image_display_in_gallery), false);
                    if ((entry.mFileName.indexOf("/Image/Fg/") >= 0 || entry.mFileName.indexOf("/Image/Bg/") >= 0 || entry.mFileName.indexOf("/Audio/") >= 0 || entry.mFileName.indexOf("/Video/") >= 0) && showAll == false) {
                        hidden = "_hidden";
                    }

                    boolean validFile = false;
                    // In factory mode with a list, only entries whose name begins exactly with
                    // "Play700/System/" followed by a listed name are extracted.
                    if (isFactoryCase) {
                        if (sortedFileList == null) {
                            validFile = true;
                        } else {

                            //System folder 내용들만 제대로 들어가야 한다.
                            for (String moveFilePathItem : sortedFileList) {
                                // indexOf equal to 0 means a prefix match, so a listed "example_1"
                                // would also match entries under "example_10".
                                if (entry.mFileName.indexOf("Play700/System/" + moveFilePathItem) == 0) {
                                    validFile = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        // hidden file이 있으면(이 경우는 따로 파일 수정한 경우), unzip 해제해준다.
                        File tmpFile = new File(ApplicationROBOTIS.ROBOPLUS_DIR + File.separator + relativePath + hidden);
                        // The target carries the hidden suffix, so it is written only if neither
                        // the hidden file nor its visible twin exists.
                        if (tmpFile.getName().endsWith("_hidden")) {
                            if (!tmpFile.exists()) {
                                String convertFilePath = tmpFile.getAbsolutePath();
                                // Removes the seven characters of "_hidden" to get the visible
                                // path.
                                convertFilePath = convertFilePath.substring(0, convertFilePath.length() - 7);
                                // visibile, hidden file 둘다 없으면, copy를 해야한다.
                                File visibleFile = new File(convertFilePath);
                                if (!visibleFile.exists()) {
                                    validFile = true;
                                }
                            }
                        } else {
                            // The target is visible, so it is written only if neither it nor its
                            // "_hidden" twin exists; a file already switched between the two forms
                            // is not copied a second time.
                            if (!tmpFile.exists()) {
                                // visibile, hidden file 둘다 없으면, copy를 해야한다.
                                File hiddenFile = new File(tmpFile.getAbsolutePath() + "_hidden");
                                if (!hiddenFile.exists()) {
                                    validFile = true;
                                }
                            }
                        }
                    }

                    if (validFile) {
                        DataInputStream dis = new DataInputStream(expansionFile.getInputStream(entry.mFileName));

                        Log.v("assetfilediscripter", entry.mCompressedLength + "");

                        // Names ending in the separator are directories and are created one level
                        // at a time from the raw entry name. Files are copied in 1 KB chunks; if
                        // the parent directory does not exist, FileOutputStream throws and the
                        // method returns false.
                        if (!entry.mFileName.endsWith(File.separator)) {
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(roboPlusDir + File.separator + relativePath + hidden));
                            int len;
                            byte[] bytes = new byte[1024];
                            while ((len = dis.read(bytes)) != -1) {
                                bos.write(bytes, 0, len);
                            }
                            bos.close();
                        } else {
                            File dir = new File(roboPlusDir + File.separator + entry.mFileName);
                            dir.mkdir();
                        }
                    }
                }
            } catch (IOException e) {
                // Any I/O error ends the whole unpack with false; files already written stay in
                // place.
                e.printStackTrace();
                return false;
            }
        }
        // Reached only after every entry in xAPKS has been opened and processed.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        // Matches the row that addProjectsCustom adds for creating a project.
        if (getString(R.string.project_new).equalsIgnoreCase(mGridViewItemList.get(position).projectName)) {
            showAddProjectDialog();
        } else {
            try {
                String customLabel = getString(R.string.label_smart_project_custom);
                // Example rows select their folder under the example label; custom rows select
                // their project name under the custom label.
                if (getString(R.string.label_smart_project_example).equalsIgnoreCase(mGridViewItemList.get(position).groupName)) {
                    String exampleLabel = getString(R.string.label_smart_project_example);
                    Dir.changeDir(getApplicationContext(), mGridViewItemList.get(position).exampleName, exampleLabel);
                } else {
                    Dir.changeDir(getApplicationContext(), mGridViewItemList.get(position).projectName, customLabel);
                }
                // This write is inside the try, so if changeDir throws the saved name is left
                // unchanged, yet the code below still starts the next screen.
                mPref.edit().putString("pref_project_name", mGridViewItemList.get(position).projectName).commit();
                mGridViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent moveIntent = null;
            // With Bluetooth on and a saved device address, SmartActivity opens directly; with no
            // address, DeviceListActivity is started with request code 1, and onActivityResult
            // continues the flow.
            if (BTConnection.isEnableBluetooth()) {
                String address = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("extra_device_address", null);

                if (address == null) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_connection_history), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
                    startActivityForResult(intent, 1);
                    return;
                }

                moveIntent = new Intent(getApplicationContext(), SmartActivity.class);
                moveIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                // With Bluetooth off, the system enable prompt is shown and the user must tap the
                // project again, because this intent is not started for a result.
                moveIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.enable_bluetooth_then_run_again), Toast.LENGTH_LONG).show();
            }
            startActivity(moveIntent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press makes the same project selection as a tap but opens FunctionActivity
        // without checking Bluetooth; returning true consumes the event.
        if (getString(R.string.project_new).equalsIgnoreCase(mGridViewItemList.get(position).projectName)) {
            showAddProjectDialog();
        } else {

            try {
                String customLabel = getString(R.string.label_smart_project_custom);
                if (getString(R.string.label_smart_project_example).equalsIgnoreCase(mGridViewItemList.get(position).groupName)) {
                    String exampleLabel = getString(R.string.label_smart_project_example);
                    Dir.changeDir(getApplicationContext(), mGridViewItemList.get(position).exampleName, exampleLabel);
                } else {
                    Dir.changeDir(getApplicationContext(), mGridViewItemList.get(position).projectName, customLabel);
                }
                mPref.edit().putString("pref_project_name", mGridViewItemList.get(position).projectName).commit();
                mGridViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getApplicationContext(), FunctionActivity.class));
        }

        return true;
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long headerId) {
        // Header 0 toggles the example section and header 1 the custom section, matching the order
        // in which initProjectList adds them. For example, an example flag of "true" becomes
        // "false", and the rebuild then shows only placeholder rows.
        boolean changeCustom = Boolean.parseBoolean(mPref.getString("pref_show_project_custom", "true"));
        boolean changeExample = Boolean.parseBoolean(mPref.getString("pref_show_project_example", "true"));

        if (headerId == 0) {
            mPref.edit().putString("pref_show_project_example", Boolean.toString(!changeExample)).commit();
        } else if (headerId == 1) {
            mPref.edit().putString("pref_show_project_custom", Boolean.toString(!changeCustom)).commit();
        }
        initProjectList();
    }

    private void showAddProjectDialog() {

        // The name is handled in the dismiss listener, so closing the dialog by an outside touch,
        // by Enter or by any other dismissal creates the project when text was entered; empty or
        // whitespace-only text is ignored.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_single_edittext, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.text);
        editText.setWidth(getWindowManager().getDefaultDisplay().getWidth());

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivityDownload.this);
        builder.setTitle(getString(R.string.project_new));
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                String text = editText.getText().toString().trim();
                if (text.length() > 0) {
                    try {
                        ArrayList<String> dirList = new ArrayList<String>();
                        // The cast requires the application object to be ApplicationROBOTIS; the
                        // duplicate check compares directory names exactly, including case.
                        String rootDir = ((ApplicationROBOTIS) getApplicationContext()).CUSTOM_DIR;
                        for (File file : new File(rootDir).listFiles()) {
                            if (file.isDirectory()) {
                                dirList.add(file.getName());
                            }
                        }

                        boolean nameExists = dirList.contains(text);
                        if (nameExists) {
                            // Project exists.
                            Toast.makeText(getApplicationContext(), getString(R.string.project_exist), Toast.LENGTH_SHORT).show();
                        } else {
                            // Make project directory.
                            Dir.makeDir(getApplicationContext(), text);

                            // Update project list.
                            Toast.makeText(getApplicationContext(), getString(R.string.project_added), Toast.LENGTH_SHORT).show();
                            // Rebuilds the grid so the new project appears in sorted position.
                            initProjectList();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_project_new), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Releasing Enter dismisses the dialog, which runs the creation in the dismiss listener.
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    public void initProjectList() {

        // Returns early if called before onCreate has built the adapter.
        if (mGridViewAdapter == null) {
            return;
        }

        // init
        mGridViewItemList.clear();

        boolean showCustom = Boolean.parseBoolean(mPref.getString("pref_show_project_custom", "true"));
        boolean showExample = Boolean.parseBoolean(mPref.getString("pref_show_project_example", "true"));

        int exampleCount = 0;
        if (showExample) {
            exampleCount = addProjectsExample();
        }
        // When examples are hidden or none are found, two placeholder rows with image -1 and only
        // the group label keep the example header in the grid.
        if (exampleCount <= 0) {
            mGridViewItemList.add(new ProjectRowModel(-1, getString(R.string.label_smart_project_example) + "/", false, false));
            mGridViewItemList.add(new ProjectRowModel(-1, getString(R.string.label_smart_project_example) + "/", false, false));
        }

        if (showCustom) {
            addProjectsCustom();
        } else {
            // Hidden custom projects are replaced by two placeholder rows in the same way, so both
            // headers always stay clickable.
            mGridViewItemList.add(new ProjectRowModel(-1, getString(R.string.label_smart_project_custom) + "/", false, false));
            mGridViewItemList.add(new ProjectRowModel(-1, getString(R.string.label_smart_project_custom) + "/", false, false));
        }

        mGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Folder names are sorted in String order, which is case-sensitive, before rows are added.
     */
    private void addProjectsCustom() {
        ArrayList<String> customProjectList = new ArrayList<String>();
        String path = ((ApplicationROBOTIS) getApplicationContext()).CUSTOM_DIR;

        for (File inFile : new File(path).listFiles()) {
            if (inFile.isDirectory()) {
                customProjectList.add(inFile.getName());
            }
        }
        Collections.sort(customProjectList);

        for (String pName : customProjectList) {
            mGridViewItemList.add(new ProjectRowModel(R.drawable.img_lesson_custom, getString(R.string.label_smart_project_custom) + "/" + pName, true, true));
        }

        // the "new project" item goes before the custom projects
        int customProjectListSize = customProjectList.size();
        // The "new project" row is inserted just before the custom rows: with 4 example rows and 3
        // custom rows the size is 7, so it goes in at index 4.
        mGridViewItemList.add(mGridViewItemList.size() - customProjectListSize, new ProjectRowModel(R.drawable.img_lesson_custom, getString(R.string.label_smart_project_custom) + "/" + getString(R.string.project_new), false, true));
    }

    private int addProjectsExample() {
        int exampleCount = 0;
        for (int i = 0; i < mExampleFolders.length; i++) {
            // Only folders that exist on storage produce rows. A folder name with no matching
            // string resource makes getIdentifier return 0, getString then throws, and that
            // example is skipped and not counted.
            String path = ((ApplicationROBOTIS) getApplicationContext()).SYSTEM_DIR + "/" + mExampleFolders[i];
            File file = new File(path);
            if (file.exists()) {
                try {
                    mGridViewItemList.add(new ProjectRowModel(mExampleImages[i], getString(R.string.label_smart_project_example) + "/" + getString(getResources().getIdentifier(mExampleFolders[i], "string", getPackageName())), mExampleFolders[i], false, true));
                    exampleCount++;
                } catch (Exception e) {

                }
            }
        }
        return exampleCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the device picker started from onItemClick; a successful pick goes
        // straight to SmartActivity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Intent moveIntent = new Intent(getApplicationContext(), SmartActivity.class);
                moveIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(moveIntent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any message clears the back-press flag; the two-second delayed message from onBackPressed is
     * the only one sent.
     */
    private final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mIsBackKeyPressed = false;
        }
    };

    /**
     * Immutable description of one expansion file: main or patch, the app version it belongs to,
     * and its exact byte length, which is used for the size check.
     */
    public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
}
