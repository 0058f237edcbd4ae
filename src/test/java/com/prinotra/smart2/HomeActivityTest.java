package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.Dir;
import com.prinotra.ui.connection.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void firstStartUnpacksTheExamplesAndShowsTheirTilesAndTheSettingsLink() throws Exception {
        Activity home = Start.launch();
        assertTrue(home instanceof HomeActivity);
        List<String> texts = Start.texts(home.getWindow().getDecorView());
        assertTrue(texts.contains(home.getString(R.string.level_1)) && texts.contains(home.getString(R.string.level_custom)));

        File system = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RoboPlus/Play700/System");
        int[] titles = {R.string.example_01, R.string.example_02, R.string.example_03,
                R.string.example_04, R.string.example_05, R.string.example_06};
        for (int n = 0; n < titles.length; n++) {
            assertTrue(new File(system, "example_0" + (n + 1) + "/Image/Bg").isDirectory());
            assertTrue(texts.contains(home.getString(titles[n])));
        }

        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static SharedPreferences prefs(Activity a) {
        return PreferenceManager.getDefaultSharedPreferences(a);
    }

    /** The TextView under root showing text (a tile's title: its parent runs the project). */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The Edit button of the tile titled title under root. */
    static View editButton(View root, String title) {
        ViewGroup frame = (ViewGroup) find(root, title).getParent().getParent();
        return ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
    }

    /** Runs the display's frames for 800 ms (Robolectric draws nothing by itself, so animations would not advance). */
    private static void frames(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void theSettledTabIsRememberedForTheNextStart() throws Exception {
        HomeActivity home = (HomeActivity) Start.launch();
        assertEquals(0, home.mViewPager.getCurrentItem());
        find(home.mIndicator, home.getString(R.string.level_custom)).performClick();
        frames(home);
        assertEquals(home.getString(R.string.level_custom), prefs(home).getString("pref_project_level", null));
        assertEquals(1, ((HomeActivity) Start.launch()).mViewPager.getCurrentItem());
    }

    @Test
    public void theHelpBannerShowsUntilTappedOnce() throws Exception {
        Activity home = Start.launch();
        TextView help = home.findViewById(R.id.help);
        assertTrue(help.isShown());
        assertEquals(home.getString(R.string.label_project_description), help.getText().toString());
        help.performClick();
        assertFalse(help.isShown());
        assertFalse(Start.launch().findViewById(R.id.help).isShown());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity home = Start.launch();
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_button_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theNewProjectTileMakesACustomProjectUnlessTheNameExists() throws Exception {
        HomeActivity home = (HomeActivity) Start.launch();
        for (int n = 0; n < 2; n++) {
            ((View) find(home.mFragmentLevelCustom.getView(), home.getString(R.string.project_new)).getParent()).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.text)).setText("P1");
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString(n == 0 ? R.string.project_added : R.string.project_exist), ShadowToast.getTextOfLatestToast());
        }
        File project = new File(ApplicationROBOTIS.CUSTOM_DIR, "P1");
        for (String dir : new String[] {"Image/Bg", "Image/Fg", "Audio", "Video", "Captured", "Recorded", "Task", "Motion"}) {
            assertTrue(dir, new File(project, dir).isDirectory());
        }
        List<String> tables = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(project, "Db/Smart.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        db.close();
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("media", "text", "phone", "app")));
        assertNotNull(find(home.mFragmentLevelCustom.getView(), "P1"));
    }

    @Test
    public void aTileTapRunsTheProjectAfterBluetoothAndADevice() throws Exception {
        HomeActivity home = (HomeActivity) Start.launch();
        View tile = (View) find(home.mFragmentLevel1.getView(), home.getString(R.string.example_02)).getParent();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tile.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started(home));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tile.performClick();
        assertEquals(home.getString(R.string.no_connection_history), ShadowToast.getTextOfLatestToast());
        Intent deviceList = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), deviceList.getComponent().getClassName());
        shadowOf(home).receiveResult(deviceList, Activity.RESULT_OK, new Intent());
        assertEquals(SmartActivity.class.getName(), started(home));

        prefs(home).edit().putString("extra_device_address", "B8:63:BC:00:00:01").commit();
        tile.performClick();
        assertEquals(SmartActivity.class.getName(), started(home));
        assertEquals(home.getString(R.string.example_02), prefs(home).getString("pref_project_name", null));
        assertEquals(ApplicationROBOTIS.SYSTEM_DIR + "/example_02", ((ApplicationROBOTIS) home.getApplication()).PROJET_DIR);
    }

    @Test
    public void theEditButtonOpensTheProjectsFunctions() throws Exception {
        Dir.makeDir(RuntimeEnvironment.getApplication(), "P2");
        HomeActivity home = (HomeActivity) Start.launch();
        editButton(home.mFragmentLevelCustom.getView(), "P2").performClick();
        assertEquals(FunctionActivity.class.getName(), started(home));
        assertEquals("P2", prefs(home).getString("pref_project_name", null));
        assertEquals(ApplicationROBOTIS.CUSTOM_DIR + "/P2", ((ApplicationROBOTIS) home.getApplication()).PROJET_DIR);
    }
}
