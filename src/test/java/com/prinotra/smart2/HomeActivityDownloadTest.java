package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.Dir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The alternate grid home: Example and Custom sections, the expansion download, taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityDownloadTest {
    private final ApplicationROBOTIS mApp = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
    private final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mApp);
    private HomeActivityDownload mHome;
    private GridView mGrid;

    private void start() throws Exception {
        mHome = Robolectric.buildActivity(HomeActivityDownload.class).setup().get();
        mGrid = mHome.findViewById(R.id.asset_grid);
        Start.settle();
    }

    /** The text of each grid cell: headers, then items; null for blank filler cells. */
    private List<String> cells() {
        ListAdapter adapter = mGrid.getAdapter();
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, mGrid);
            cells.add(cell.getVisibility() == View.VISIBLE ? ((TextView) cell.findViewById(R.id.label)).getText().toString() : null);
        }
        return cells;
    }

    private List<String> shown() {
        List<String> shown = cells();
        shown.removeAll(Arrays.asList((String) null));
        return shown;
    }

    private void tap(String text) {
        mGrid.performItemClick(null, cells().indexOf(text), 0);
    }

    @Test
    public void sectionsShowAndTheExpansionDownloadNeverDelivers() throws Exception {
        Dir.makeDir(mApp, "P1");
        start();
        assertTrue(ShadowToast.showedToast(mHome.getString(R.string.project_example_connecting)));
        assertFalse(ShadowToast.showedToast(mHome.getString(R.string.project_example_loading_start)));
        assertEquals(0, new File(ApplicationROBOTIS.SYSTEM_DIR).list().length);
        String example = mHome.getString(R.string.label_smart_project_example), custom = mHome.getString(R.string.label_smart_project_custom);
        assertEquals(Arrays.asList(example, "", "", custom, mHome.getString(R.string.project_new), "P1"), shown());
    }

    @Test
    public void aDeliveredExpansionFileIsUnpackedWithoutOverwritingAndAHeaderTapHidesOrShowsItsSection() throws Exception {
        File shown = new File(ApplicationROBOTIS.SYSTEM_DIR, "example_01/Image/Bg/1.png");
        assertTrue(shown.getParentFile().mkdirs() && shown.createNewFile());
        File obb = SettingActivityTest.writeExpansionFile(mApp);
        try {
            start();
        } finally {
            obb.delete();
        }
        assertTrue(new File(ApplicationROBOTIS.SYSTEM_DIR, "example_02").isDirectory());
        assertFalse(new File(shown.getPath() + "_hidden").exists());
        String title = mHome.getString(R.string.example_01), example = mHome.getString(R.string.label_smart_project_example);
        assertTrue(shown().contains(title));
        tap(example);
        assertEquals("false", mPref.getString("pref_show_project_example", null));
        assertFalse(shown().contains(title));
        tap(example);
        assertTrue(shown().contains(title));
    }

    @Test
    public void tapRunsLongTapEditsAndNewProjectAddsOne() throws Exception {
        new File(ApplicationROBOTIS.SYSTEM_DIR, "example_01").mkdirs();
        start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        mPref.edit().putString("extra_device_address", "B8:63:BC:00:00:01").commit();
        String title = mHome.getString(R.string.example_01);
        tap(title);
        assertEquals(SmartActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(title, mPref.getString("pref_project_name", null));
        assertEquals(ApplicationROBOTIS.SYSTEM_DIR + "/example_01", mApp.PROJET_DIR);

        tap(mHome.getString(R.string.project_new));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("P2");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(ApplicationROBOTIS.CUSTOM_DIR, "P2/Db/Smart.db").exists());
        assertEquals(mHome.getString(R.string.project_added), ShadowToast.getTextOfLatestToast());

        int p2 = cells().indexOf("P2");
        mGrid.getOnItemLongClickListener().onItemLongClick(mGrid, null, p2, p2);
        assertEquals(FunctionActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ApplicationROBOTIS.CUSTOM_DIR + "/P2", mApp.PROJET_DIR);
    }
}
