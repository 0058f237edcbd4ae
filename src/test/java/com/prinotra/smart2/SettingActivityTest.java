package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.vending.expansion.downloader.Helpers;
import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.Dir;
import com.prinotra.ui.connection.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps the entry whose key is the string keyId, as the settings list does. */
    private static void tap(SettingActivity settings, int keyId) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (settings.getString(keyId).equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(settings.getString(keyId));
    }

    private static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void bluetoothAccessibilityAndVersionEntries() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.string.setting_bluetooth);
        assertEquals(DeviceListActivity.class.getName(), started(settings));
        tap(settings, R.string.setting_accessibility_service);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started(settings));
        assertEquals("0.9.5.4", settings.findPreference(settings.getString(R.string.setting_version)).getSummary());
    }

    @Test
    public void theGestureDistanceStartsAt15AndIsStored() throws Exception {
        SettingActivity settings = open();
        tap(settings, R.string.setting_gesture_distance);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = (SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        assertEquals(15, seekBar.getProgress());
        assertEquals(30, seekBar.getMax());
        seekBar.setProgress(22);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, PreferenceManager.getDefaultSharedPreferences(settings).getInt(settings.getString(R.string.setting_gesture_distance), 0));
    }

    /** Places the app's expansion file where the expansion stand-in looks: example_01 (with an image) and example_02. */
    static File writeExpansionFile(Context app) throws Exception {
        HomeActivityDownload.XAPKFile xapk = HomeActivityDownload.xAPKS[0];
        File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, xapk.mIsMain, xapk.mFileVersion)));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        String one = "Play700/System/example_01/";
        for (String name : new String[] {one, one + "Image/", one + "Image/Bg/", one + "Image/Bg/1.png", "Play700/System/example_02/"}) {
            out.putNextEntry(new ZipEntry(name));
        }
        out.close();
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.seek(xapk.mFileSize - zip.size());
            file.write(zip.toByteArray());
        }
        return obb;
    }

    @Test
    public void initialisingAnExampleReExtractsItFromTheExpansionFile() throws Exception {
        SettingActivity settings = open();
        File example1 = new File(ApplicationROBOTIS.SYSTEM_DIR, "example_01");
        assertTrue(new File(example1, "Image/Bg").mkdirs() && new File(example1, "old.txt").createNewFile());
        File obb = writeExpansionFile(settings);
        try {
            tap(settings, R.string.setting_init_example);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(0);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.settle();
        } finally {
            obb.delete();
        }
        assertFalse(new File(example1, "old.txt").exists());
        assertTrue(new File(example1, "Image/Bg/1.png_hidden").exists());
        assertFalse(new File(ApplicationROBOTIS.SYSTEM_DIR, "example_02").exists());
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.project_example_loading_done)));
    }

    /** The media store: records the files it is asked to scan. */
    public static class Media extends ContentProvider {
        final List<String> mScanned = Collections.synchronizedList(new ArrayList<String>());
        @Override public Bundle call(String method, String arg, Bundle extras) { mScanned.add(arg); return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void showingMediaInTheGalleryRenamesTheFilesBothWaysAndScansThem() throws Exception {
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Dir.makeDir(RuntimeEnvironment.getApplication(), "P1");
        File hidden = new File(ApplicationROBOTIS.CUSTOM_DIR, "P1/Image/Bg/1.png_hidden");
        File shown = new File(ApplicationROBOTIS.CUSTOM_DIR, "P1/Image/Bg/1.png");
        assertTrue(hidden.createNewFile());
        SettingActivity settings = open();
        for (int show = 1; show >= 0; show--) {
            tap(settings, R.string.setting_image_display_in_gallery);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(show);
            assertEquals(show == 1, shown.exists());
            assertEquals(show == 0, hidden.exists());
            // a user toggles again once the scan of the whole tree has ended
            long total = (2 - show) * java.nio.file.Files.walk(new File(ApplicationROBOTIS.SMART_DIR).toPath()).count();
            for (int i = 0; i < 1000 && media.mScanned.size() < total; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(200);
            assertTrue(media.mScanned.toString(), media.mScanned.contains((show == 1 ? shown : hidden).getCanonicalPath()));
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(settings.getString(R.string.setting_image_display_in_gallery), true));
    }

    @Test
    public void mediaScanScansTheFolderPickedInTheExplorer() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Dir.makeDir(RuntimeEnvironment.getApplication(), "P1");
        File bg = new File(ApplicationROBOTIS.CUSTOM_DIR, "P1/Image/Bg/1.png");
        assertTrue(bg.createNewFile());
        SettingActivity settings = open();
        tap(settings, R.string.setting_media_scan);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class, pick).setup().get();
        explorer.findViewById(R.id.scan_button).performClick();
        shadowOf(settings).receiveResult(pick, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        Start.settle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().toString(), ShadowMediaScannerConnection.getSavedPaths().contains(bg.getPath()));
    }
}
