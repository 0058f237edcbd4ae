package com.prinotra.smart2;

import static com.prinotra.smart2.FunctionActivityTest.rows;
import static com.prinotra.smart2.MediaListActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.prinotra.play700.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    static void launchable(String label, String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
    }

    /** Picks the app labelled label in the add dialog. */
    static void add(AppListActivity screen, String label) {
        screen.mTitleBar.getMenu().performClick();
        AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < apps.getListView().getCount(); i++) {
            if (label.equals(apps.getListView().getAdapter().getItem(i))) apps.getListView().performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchableAppsAreAddedRenumberedAndDeleted() throws Exception {
        launchable("Clock", "com.example.clock");
        launchable("Camera", "com.example.camera");
        AppListActivity screen = FunctionActivityTest.open(R.string.installed_app, AppListActivity.class).get();
        add(screen, "Clock");
        add(screen, "Camera");
        assertEquals(List.of("1 Clock com.example.clock", "2 Camera com.example.camera"), rows("select item_no, title, package_name from app"));

        screen.getListAdapter().getView(0, null, screen.getListView()).findViewById(R.id.itemNo).performClick();
        pick(0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2 Camera", "3 Clock"), rows("select item_no, title from app order by item_no"));

        screen.getListAdapter().getView(0, null, screen.getListView()).findViewById(R.id.itemNo).performClick();
        pick(1);
        assertEquals(List.of("3 Clock"), rows("select item_no, title from app"));
        assertEquals(screen.getString(R.string.item_deleted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
