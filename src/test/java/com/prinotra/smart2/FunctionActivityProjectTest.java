package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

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

/** The project's own menus on FunctionActivity: rename (title), copy to Custom, delete. */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityProjectTest {
    private final ApplicationROBOTIS mApp = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
    private final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(mApp);

    private static FunctionActivity open(Intent intent) {
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    private static FunctionActivity openCustom(String name) throws Exception {
        Dir.makeDir(RuntimeEnvironment.getApplication(), name);
        return open(new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class));
    }

    /** Taps view, types name (if given) into the dialog it opens and taps OK. */
    private static void answer(View view, String name) throws Exception {
        view.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
    }

    @Test
    public void theTitleRenamesTheCustomProjectUnlessTheNameIsTaken() throws Exception {
        Dir.makeDir(mApp, "Taken");
        FunctionActivity function = openCustom("P1");
        answer(function.mTitleBar.getTitle(), "Taken");
        assertEquals(function.getString(R.string.error_project_rename_exist), ShadowToast.getTextOfLatestToast());
        answer(function.mTitleBar.getTitle(), "P2");
        assertFalse(new File(ApplicationROBOTIS.CUSTOM_DIR, "P1").exists());
        assertTrue(new File(ApplicationROBOTIS.CUSTOM_DIR, "P2/Db/Smart.db").exists());
        assertEquals("P2", mPref.getString("pref_project_name", null));
        assertEquals(ApplicationROBOTIS.CUSTOM_DIR + "/P2", mApp.PROJET_DIR);
        assertEquals("P2", function.mTitleBar.getTitle().getText().toString());
    }

    @Test
    public void theCopyMenuCopiesAnExampleToCustomAndMakesTheCopyCurrent() throws Exception {
        HomeActivity home = (HomeActivity) Start.launch();
        File bg = new File(ApplicationROBOTIS.SYSTEM_DIR, "example_01/Image/Bg/1.png_hidden");
        assertTrue(bg.createNewFile());
        HomeActivityTest.editButton(home.mFragmentLevel1.getView(), home.getString(R.string.example_01)).performClick();
        FunctionActivity function = open(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.example_01), function.mTitleBar.getTitle().getText().toString());

        answer(function.mTitleBar.getMenu2(), "Mine");
        assertTrue(new File(ApplicationROBOTIS.CUSTOM_DIR, "Mine/Image/Bg/1.png_hidden").exists());
        assertTrue(bg.exists());
        assertEquals("Mine", mPref.getString("pref_project_name", null));
        assertEquals(function.getString(R.string.label_smart_project_custom), mPref.getString("pref_project_group", null));
        assertTrue(ShadowToast.showedToast(function.getString(R.string.project_changed)));
        assertEquals(function.getString(R.string.project_delete), function.mTitleBar.getMenu().getText().toString());
    }

    @Test
    public void theDeleteMenuRemovesTheCustomProjectAndGoesHome() throws Exception {
        FunctionActivity function = openCustom("P1");
        answer(function.mTitleBar.getMenu(), null);
        assertFalse(new File(ApplicationROBOTIS.CUSTOM_DIR, "P1").exists());
        assertNull(mPref.getString("pref_project_name", null));
        assertNull(mPref.getString("pref_project_group", null));
        assertEquals(function.getString(R.string.project_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(function.isFinishing());
    }
}
