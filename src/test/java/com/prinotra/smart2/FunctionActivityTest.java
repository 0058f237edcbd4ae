package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.Dir;
import com.prinotra.ui.connection.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    /** Makes the custom project P1 and opens its FunctionActivity as the Edit button does. */
    public static FunctionActivity edit() throws Exception {
        ApplicationROBOTIS app = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
        Dir.makeDir(app, "P1");
        return Robolectric.buildActivity(FunctionActivity.class).setup().get();
    }

    /** Taps the cell named name in the grid; returns the intent it started, if any. */
    public static Intent tap(FunctionActivity functions, String name) {
        GridView grid = (GridView) functions.findViewById(R.id.asset_grid);
        for (int cell = 0; cell < grid.getAdapter().getCount(); cell++) {
            Object item = grid.getAdapter().getItem(cell);
            if (item != null && name.equals(((FunctionRowModel) item).functionName)) {
                grid.performItemClick(null, cell, cell);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** Opens the function's screen from the grid of a new project, as a user does. */
    public static <T extends Activity> ActivityController<T> open(int function, Class<T> screen) throws Exception {
        FunctionActivity functions = edit();
        Intent intent = tap(functions, functions.getString(function));
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The rows of a query on the project's Smart.db, each as its columns joined by spaces. */
    public static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDB();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < cursor.getColumnCount(); i++) row.append(' ').append(cursor.getString(i));
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    /** The labels of the grid's header cells, or of its function cells. */
    static List<String> cells(GridView grid, boolean header) {
        List<String> texts = new ArrayList<String>();
        ListAdapter cells = grid.getAdapter();
        for (int cell = 0; cell < cells.getCount(); cell++) {
            if ((cells.getItem(cell) == null) == header && cells.isEnabled(cell)) texts.add(((TextView) cells.getView(cell, null, grid).findViewById(R.id.label)).getText().toString());
        }
        return texts;
    }

    @Test
    public void gridShowsTheFunctionsBySectionFiltersThemAndEachTapOpensItsScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("extra_device_address", Controller.ADDRESS).commit();
        FunctionActivity functions = edit();
        GridView grid = (GridView) functions.findViewById(R.id.asset_grid);
        assertEquals(List.of("Vision", "Display", "Multimedia", "Sensor", "General", "System"), cells(grid, true));

        Class<?>[] screens = {VisionFaceDetectActivity.class, VisionColorDetectActivity.class, VisionMovementDetectActivity.class,
                VisionLineFollowertActivity.class, BackgroundImageActivity.class, ForegroundImageActivity.class, TextListActivity.class,
                NumberActivity.class, ShapeListActivity.class, VideoActivity.class, AudioActivity.class, CameraRecordActivity.class,
                CameraCaptureActivity.class, TextToSpeechListActivity.class, SpeechToTextListActivity.class,
                MusicalInstrumentListActivity.class, SensorShakeActivity.class, SensorLightActivity.class,
                SensorMagneticFieldActivity.class, SensorSlopeActivity.class, SensorOrientationActivity.class,
                SensorDecibelActivity.class, TouchActivity.class, GestureListActivity.class, VolumeActivity.class,
                VibrationActivity.class, FlashActivity.class, AppListActivity.class, TimerActivity.class, TimeActivity.class,
                StatusbarListActivity.class, SmsListActivity.class, GmailActivity.class, SettingActivity.class, null, null,
                MotionOffsetActivity.class};
        String[] all = functions.getResources().getStringArray(R.array.functions);
        assertEquals(screens.length, cells(grid, false).size());
        for (int i = 0; i < all.length; i++) {
            Intent started = tap(functions, all[i].split("/")[1]);
            if (screens[i] == null) {
                assertEquals(null, started);
                assertEquals(functions.getString(R.string.delete_with_long_click), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }

        ((CheckBox) functions.findViewById(R.id.filter)).performClick();
        assertEquals(List.of("Display", "Multimedia", "Sensor", "General"), cells(grid, true));
        assertEquals(List.of("Background Image", "Foreground Image", "Text", "Video", "Audio", "Text to Speech", "Speech to Text",
                "Gesture", "Installed App", "Status Bar", "SMS"), cells(grid, false));
        assertTrue(((CheckBox) Robolectric.buildActivity(FunctionActivity.class).setup().get().findViewById(R.id.filter)).isChecked());
    }

    @Test
    public void motionOffsetWithoutAStoredControllerPicksOneFirst() throws Exception {
        FunctionActivity functions = edit();
        Intent pick = tap(functions, functions.getString(R.string.motion_offset));
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(functions.getString(R.string.no_connection_history), ShadowToast.getTextOfLatestToast());
        shadowOf(functions).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Intent offset = shadowOf(functions).getNextStartedActivity();
        assertEquals(MotionOffsetActivity.class.getName(), offset.getComponent().getClassName());
        assertEquals(functions.getString(R.string.label_smart_project_custom), offset.getStringExtra("project"));
    }

    @Test
    public void newTaskFromTheSampleOpensInTheTaskEditorAndALongPressDeletesIt() throws Exception {
        editorJob(R.string.m_task, ".tskx", R.raw.sample_task, "com.prinotra.task2", R.string.task_deleted);
    }

    @Test
    public void newMotionFromTheSampleOpensInTheMotionEditorAndALongPressDeletesIt() throws Exception {
        editorJob(R.string.m_motion, ".mtnx", R.raw.sample_motion, "com.prinotra.motion", R.string.motion_deleted);
    }

    /** Task and motion: New (name -> file from the sample), the editor app gets the file and its text; long press deletes. */
    void editorJob(int function, String extension, int sample, String editor, int deleted) throws Exception {
        FunctionActivity functions = edit();
        String text = new Scanner(functions.getResources().openRawResource(sample)).useDelimiter("\\A").next();
        tap(functions, functions.getString(function));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText("walk");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(((ApplicationROBOTIS) functions.getApplication()).PROJET_DIR, (sample == R.raw.sample_task ? "Task/walk" : "Motion/walk") + extension);
        assertEquals(text, new String(Files.readAllBytes(file.toPath())));
        Intent open = shadowOf(functions.getApplication()).getNextStartedActivity();
        assertEquals(editor + "/" + editor + ".DirectlyLoadActivity", open.getComponent().flattenToString());
        assertEquals(file.getAbsolutePath(), open.getData().toString());
        assertEquals(text, open.getStringExtra("taskFileText"));
        assertTrue(open.getBooleanExtra("new", false));

        tap(functions, functions.getString(function));
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(file.getName(), list.getListView().getAdapter().getItem(1));
        list.getListView().getOnItemLongClickListener().onItemLongClick(list.getListView(), null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(functions.getString(deleted), ShadowToast.getTextOfLatestToast());
    }
}
