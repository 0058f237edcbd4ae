/*
 * Shows a grid of project functions, opens the screen that belongs to a tapped entry, and manages
 * the current project folder and its task and motion files. The grid rows come from a string array
 * and can be narrowed to rows whose model reports canAdd; that choice is kept in default shared
 * preferences. Task and motion entries open a file picker dialog, and each choice becomes a
 * Message with an operation code in arg1. mHandler then confirms a deletion, creates a file from a
 * raw sample, or hands the file to an external editor app. Title bar actions rename, copy or
 * delete the project, and the copy runs in CopyTask, which shows progress and then switches the
 * preferences to the new folder.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.CustomMediaScanner;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Dir;
import com.prinotra.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;
import com.prinotra.ui.connection.DeviceListActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The same instance is the grid's item listener and the title's click listener, and CopyTask
 * registers it on the title again after a copy.
 */
public class FunctionActivity extends Activity implements OnItemClickListener, OnClickListener {
    CustomTitleBar mTitleBar;
    SharedPreferences mPref;
    private GridView mGridView;
    private CheckBox mFilter;
    /**
     * Stays null until the end of onCreate, after the filter listener has already been attached.
     */
    private StickyGridHeadersSimpleArrayAdapter<?> mGridViewAdapter;
    /**
     * The adapter is built over this list object, and the filter checkbox empties and refills it
     * in place.
     */
    private List<FunctionRowModel> mGridViewItemList;
    /**
     * Built once in onCreate and reused after a rename or a copy to rescan the project directory.
     */
    CustomMediaScanner mCustomMediaScanner;

    /**
     * Operation codes carried in Message.arg1 to mHandler. Task codes 0 to 2 and motion codes 10
     * to 12 share handler branches, and each pair is told apart by comparing arg1 or mMsgCurrent.
     */
    private final int MSG_SHOW_TASK = 0;
    private final int MSG_NEW_TASK = 1;
    private final int MSG_DELETE_TASK = 2;
    private final int MSG_SHOW_MOTION = 10;
    private final int MSG_NEW_MOTION = 11;
    private final int MSG_DELETE_MOTION = 12;

    /**
     * The filter state is stored under this key as the string "true" or "false", not as a boolean
     * preference.
     */
    private final String PREF_SHOW_FUNCTION_CAN_ADD = "pref_show_function_can_add";

    /**
     * Code of the last operation queued from a dialog. The delete confirmation and the new-file
     * dialog read it when their buttons are pressed, so it must be set before the Message is sent.
     * It starts as MSG_SHOW_TASK.
     */
    private int mMsgCurrent = MSG_SHOW_TASK;

    /**
     * Builds the title bar, the function rows and the filter checkbox, and attaches the grid
     * adapter last. Every project gets the copy menu, and only custom projects get the rename and
     * delete actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final int page = R.layout.home_grid;
        mTitleBar = new CustomTitleBar(this, page);
        mTitleBar.setTitle(mPref.getString("pref_project_name", getString(R.string.app_name)));

        // equalsIgnoreCase is called on the resource string, so a missing group preference (null)
        // fails the test and the project is treated as non-custom.
        if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
            mTitleBar.setTitleIcon();
            mTitleBar.getTitle().setOnClickListener(this);

            mTitleBar.getMenu().setText(R.string.project_delete);
            mTitleBar.getMenu().setTextColor(Color.RED);
            mTitleBar.getMenu().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The project name is read when the menu is tapped, not when the listener is
                    // made, so it reflects any rename or copy done since.
                    showDeleteProjectDialog(mPref.getString("pref_project_name", getString(R.string.app_name)));
                }
            });
        }

        mTitleBar.getMenu2().setText(R.string.project_copy);
        mTitleBar.getMenu2().setTextColor(Color.BLUE);
        mTitleBar.getMenu2().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopyProjectDialog(mPref.getString("pref_project_name", getString(R.string.app_name)));
            }
        });

        mGridView = (GridView) findViewById(R.id.asset_grid);
        mGridView.setOnItemClickListener(this);

        mGridViewItemList = new ArrayList<FunctionRowModel>();
        // A missing key yields "false", so the full list shows on first start.
        boolean showCanAdd = Boolean.parseBoolean(mPref.getString(PREF_SHOW_FUNCTION_CAN_ADD, "false"));
        FunctionRowModel itemAdapterModel = null;
        // Each entry of the functions array becomes one row with -1 as its first argument. When
        // the filter is on, rows whose canAdd is false are left out.
        for (String function : getResources().getStringArray(R.array.functions)) {
            itemAdapterModel = new FunctionRowModel(-1, function);
            if (showCanAdd) {
                if (itemAdapterModel.canAdd) {
                    mGridViewItemList.add(itemAdapterModel);
                }
            } else {
                mGridViewItemList.add(itemAdapterModel);
            }
            // Writes the filter value back under the same key on each pass, which leaves the
            // stored string as it was read.
            mPref.edit().putString(PREF_SHOW_FUNCTION_CAN_ADD, Boolean.toString(showCanAdd)).commit();
        }

        LinearLayout filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        filterLayout.setVisibility(View.VISIBLE);
        mFilter = (CheckBox) findViewById(R.id.filter);
        mFilter.setVisibility(View.VISIBLE);
        // setChecked runs before the listener is attached, so it triggers no rebuild while
        // mGridViewAdapter is still null.
        mFilter.setChecked(showCanAdd);
        mFilter.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rebuilds from the resource array on every toggle instead of filtering the
                // current list, because rows removed by an earlier filter are not kept anywhere.
                mGridViewItemList.clear();
                FunctionRowModel itemAdapterModel = null;
                for (String function : getResources().getStringArray(R.array.functions)) {
                    itemAdapterModel = new FunctionRowModel(-1, function);
                    if (isChecked) {
                        if (itemAdapterModel.canAdd) {
                            mGridViewItemList.add(itemAdapterModel);
                        }
                    } else {
                        mGridViewItemList.add(itemAdapterModel);
                    }

                    mPref.edit().putString(PREF_SHOW_FUNCTION_CAN_ADD, Boolean.toString(isChecked)).commit();
                }
                // The list changed in place, so the adapter that was built over it is told to
                // redraw.
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
        mGridViewAdapter = new StickyGridHeadersSimpleArrayAdapter<FunctionRowModel>(getApplicationContext().getApplicationContext(), mGridViewItemList, R.layout.home_header, R.layout.home_item);
        mGridView.setAdapter(mGridViewAdapter);

        // The scanner is given the application context and the WAITING_LIMIT_TIME constant.
        mCustomMediaScanner = new CustomMediaScanner(getApplicationContext(), CustomMediaScanner.WAITING_LIMIT_TIME);
    }

    /**
     * Sets the grid column count from the display shape each time the activity comes to the front.
     * A 1080 by 1920 display is narrower than it is tall and gets 3 columns; 1920 by 1080 gets 6,
     * and a square display also counts as landscape and gets 6.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mGridView != null) {
            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            if (d.getWidth() < d.getHeight()) {
                mGridView.setNumColumns(3);
            } else {
                mGridView.setNumColumns(6);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Class<?> activity = getFunctionActivity(position);
        if (activity != null) {
            startActivity(new Intent(getApplicationContext(), activity));
        }
    }

    /**
     * Compares the tapped row's functionName, ignoring case, with each label string in turn, and
     * the first match wins. Some branches show dialogs or start activities themselves and then
     * return null, so this call has side effects beyond its result.
     */
    private Class<?> getFunctionActivity(int position) {
        String function = mGridViewItemList.get(position).functionName;
        if (getString(R.string.face_detect).equalsIgnoreCase(function)) {
            return VisionFaceDetectActivity.class;
        } else if (getString(R.string.color_detect).equalsIgnoreCase(function)) {
            return VisionColorDetectActivity.class;
        } else if (getString(R.string.movement_detect).equalsIgnoreCase(function)) {
            return VisionMovementDetectActivity.class;
        } else if (getString(R.string.line_detect).equalsIgnoreCase(function)) {
            return VisionLineFollowertActivity.class;
        } else if (getString(R.string.background_image).equalsIgnoreCase(function)) {
            return BackgroundImageActivity.class;
        } else if (getString(R.string.foreground_image).equalsIgnoreCase(function)) {
            return ForegroundImageActivity.class;
        } else if (getString(R.string.text).equalsIgnoreCase(function)) {
            return TextListActivity.class;
        } else if (getString(R.string.number).equalsIgnoreCase(function)) {
            return NumberActivity.class;
        } else if (getString(R.string.shape).equalsIgnoreCase(function)) {
            return ShapeListActivity.class;
        } else if (getString(R.string.play_video).equalsIgnoreCase(function)) {
            return VideoActivity.class;
        } else if (getString(R.string.play_audio).equalsIgnoreCase(function)) {
            return AudioActivity.class;
        } else if (getString(R.string.camera_record).equalsIgnoreCase(function)) {
            return CameraRecordActivity.class;
        } else if (getString(R.string.camera_capture).equalsIgnoreCase(function)) {
            return CameraCaptureActivity.class;
        } else if (getString(R.string.tts).equalsIgnoreCase(function)) {
            return TextToSpeechListActivity.class;
        } else if (getString(R.string.stt).equalsIgnoreCase(function)) {
            return SpeechToTextListActivity.class;
        } else if (getString(R.string.musical_instrument).equalsIgnoreCase(function)) {
            return MusicalInstrumentListActivity.class;
        } else if (getString(R.string.sensor_shake).equalsIgnoreCase(function)) {
            return SensorShakeActivity.class;
        } else if (getString(R.string.sensor_light).equalsIgnoreCase(function)) {
            return SensorLightActivity.class;
        } else if (getString(R.string.sensor_magnetic_field).equalsIgnoreCase(function)) {
            return SensorMagneticFieldActivity.class;
        } else if (getString(R.string.sensor_slope).equalsIgnoreCase(function)) {
            return SensorSlopeActivity.class;
        } else if (getString(R.string.sensor_orientation).equalsIgnoreCase(function)) {
            return SensorOrientationActivity.class;
        } else if (getString(R.string.sensor_decibel).equalsIgnoreCase(function)) {
            return SensorDecibelActivity.class;
        } else if (getString(R.string.touch).equalsIgnoreCase(function)) {
            return TouchActivity.class;
        } else if (getString(R.string.gesture).equalsIgnoreCase(function)) {
            return GestureListActivity.class;
        } else if (getString(R.string.volume).equalsIgnoreCase(function)) {
            return VolumeActivity.class;
        } else if (getString(R.string.vibration).equalsIgnoreCase(function)) {
            return VibrationActivity.class;
        } else if (getString(R.string.flash).equalsIgnoreCase(function)) {
            return FlashActivity.class;
        } else if (getString(R.string.installed_app).equalsIgnoreCase(function)) {
            return AppListActivity.class;
        } else if (getString(R.string.timer).equalsIgnoreCase(function)) {
            return TimerActivity.class;
        } else if (getString(R.string.time).equalsIgnoreCase(function)) {
            return TimeActivity.class;
        } else if (getString(R.string.statusbar).equalsIgnoreCase(function)) {
            return StatusbarListActivity.class;
        } else if (getString(R.string.sms).equalsIgnoreCase(function)) {
            return SmsListActivity.class;
        } else if (getString(R.string.gmail).equalsIgnoreCase(function)) {
            return GmailActivity.class;
        } else if (getString(R.string.setting).equalsIgnoreCase(function)) {
            return SettingActivity.class;
        } else if (getString(R.string.m_task).equalsIgnoreCase(function)) {
            // Lists the files in the application's TASK directory whose names end in .tskx or .tsk
            // in any letter case.
            final File[] files = new File(((ApplicationROBOTIS) getApplicationContext()).TASK).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().toLowerCase().endsWith(".tskx") || pathname.getName().toLowerCase().endsWith(".tsk")) {
                        return true;
                    }
                    return false;
                }
            });
            // listFiles returns null when the path is not a readable directory; that case is
            // reported and ends the branch. An empty directory gives an empty array, and the
            // dialog then offers only the new-task entry.
            if (files == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
                return null;
            }
            // File ordering compares pathnames, and all these files share one directory, so the
            // list ends up sorted by file name.
            Arrays.sort(files);

            // 파일 리스트 출력
            final String[] items = new String[files.length + 1];
            // Moves every file name up one slot so that index 0 can hold the new-task entry. With
            // files a.tskx and b.tskx, items becomes [new, a.tskx, b.tskx], and a click on index 2
            // maps back to files[1].
            for (int i = 1; i <= files.length; i++) {
                items[i] = files[i - 1].getName();
            }
            // Set after the loop, which starts at index 1 and so never writes this slot.
            items[0] = getApplicationContext().getString(R.string.new_task);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getApplicationContext().getString(R.string.delete_with_long_click));
            // A short click on index 0 queues MSG_NEW_TASK with no file. Any other index queues
            // MSG_SHOW_TASK with the chosen file's absolute path in obj, and the list dialog
            // closes on the click.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Message m = new Message();
                    if (which == 0) {
                        m.arg1 = MSG_NEW_TASK;
                    } else {
                        m.arg1 = MSG_SHOW_TASK;
                        m.obj = files[which - 1].getAbsolutePath();
                    }
                    mMsgCurrent = m.arg1;
                    mHandler.sendMessage(m);
                }
            });
            final AlertDialog alertDialog = builder.create();
            // The long-click listener is attached when the dialog is shown, because the dialog's
            // ListView is only available from then on.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                            Message m = new Message();
                            // Index 0 is the new-task entry and not a file, so a long press on it
                            // only shows a message.
                            if (pos == 0) {
                                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.task_cant_be_deleted), Toast.LENGTH_SHORT).show();
                            } else {
                                m.arg1 = MSG_DELETE_TASK;
                                mMsgCurrent = m.arg1;
                                m.obj = files[pos - 1].getAbsolutePath();
                                mHandler.sendMessage(m);
                                alertDialog.dismiss();
                            }
                            // Returning true consumes the long press so that it is not also
                            // handled as a short click.
                            return true;
                        }
                    });
                }
            });
            alertDialog.show();
            return null;
        } else if (getString(R.string.m_motion).equalsIgnoreCase(function)) {
            // Motion files are matched only by the .mtnx suffix in any case. The rest of this
            // branch follows the task branch but uses the motion codes and strings.
            final File[] files = new File(((ApplicationROBOTIS) getApplicationContext()).MOTION).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().toLowerCase().endsWith(".mtnx")) {
                        return true;
                    }
                    return false;
                }
            });
            if (files == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
                return null;
            }
            Arrays.sort(files);

            // 파일 리스트 출력
            final String[] items = new String[files.length + 1];
            for (int i = 1; i <= files.length; i++) {
                items[i] = files[i - 1].getName();
            }
            items[0] = getApplicationContext().getString(R.string.new_motion);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getApplicationContext().getString(R.string.delete_with_long_click));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Message m = new Message();
                    if (which == 0) {
                        m.arg1 = MSG_NEW_MOTION;
                    } else {
                        m.arg1 = MSG_SHOW_MOTION;
                        m.obj = files[which - 1].getAbsolutePath();
                    }
                    mMsgCurrent = m.arg1;
                    mHandler.sendMessage(m);
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    alertDialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                            Message m = new Message();
                            if (pos == 0) {
                                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.motion_cant_be_deleted), Toast.LENGTH_SHORT).show();
                            } else {
                                m.arg1 = MSG_DELETE_MOTION;
                                mMsgCurrent = m.arg1;
                                m.obj = files[pos - 1].getAbsolutePath();
                                mHandler.sendMessage(m);
                                alertDialog.dismiss();
                            }
                            return true;
                        }
                    });
                }
            });
            alertDialog.show();
            return null;
        }else if(getString(R.string.motion_offset).equalsIgnoreCase(function)){
            // A custom project passes the custom label itself as the project extra. Any other
            // project passes its stored name, which is null if it was never set.
            String ProjectName = null;
            if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
                ProjectName = getString(R.string.label_smart_project_custom);
            } else {
                ProjectName = mPref.getString("pref_project_name", null);
            }

            String bleAddres = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("extra_device_address", null);
            if(bleAddres == null) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_connection_history), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
                startActivityForResult(intent, 1);
            }else{
                Intent intent = new Intent(getApplicationContext(), MotionOffsetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("project", ProjectName);
                startActivity(intent);
            }
            return null;
        }

        return null;
    }

    /**
     * Asks for confirmation, deletes the named project through Dir.deleteDir and closes this
     * activity. If the deletion throws, the activity stays open and an error is shown. Cancel, or
     * a touch outside the dialog, closes it without change.
     */
    private void showDeleteProjectDialog(final String projectName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.project_delete));

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    Dir.deleteDir(getApplicationContext(), projectName);
                    Toast.makeText(getApplicationContext(), getString(R.string.project_deleted), Toast.LENGTH_SHORT).show();
                    FunctionActivity.this.finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_project_delete), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Asks for a new project name, with the current name as the hint, and copies the current
     * project to CUSTOM_DIR under that name. Validation happens only when OK is pressed, and a
     * rejected name ends with a message and no copy.
     */
    private void showCopyProjectDialog(String hint) {
        final EditText editText = new EditText(getApplicationContext());
        editText.setHint(hint);
        editText.setBackgroundColor(Color.WHITE);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.BLACK);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.project_copy);
        dialog.setView(editText);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String oldName = mPref.getString("pref_project_name", getString(R.string.app_name));
                String newName = editText.getText().toString();
                // A name is rejected when it is empty after its spaces are removed, or when it
                // equals the hint ignoring case. For example "   " becomes "" and fails, and
                // "PROJ" fails when the current name is "proj". A folder that already exists under
                // CUSTOM_DIR is refused next.
                if ("".equalsIgnoreCase(newName.replaceAll(" ", "")) || newName.equalsIgnoreCase(editText.getHint().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.error_project_copy, Toast.LENGTH_SHORT).show();
                } else if (new File(ApplicationROBOTIS.CUSTOM_DIR + "/" + newName).exists()) {
                    Toast.makeText(getApplicationContext(), R.string.error_project_copy_exist, Toast.LENGTH_SHORT).show();
                } else {
                    // The copy source depends on the project group. A custom project is copied
                    // from its own folder under CUSTOM_DIR, an example project from SYSTEM_DIR
                    // using the application's PROJECT_NAME, and any other group is refused.
                    if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
                        new CopyTask().execute(new String[]{ApplicationROBOTIS.CUSTOM_DIR + "/" + oldName, ApplicationROBOTIS.CUSTOM_DIR + "/" + newName});
                    } else if (getString(R.string.label_smart_project_example).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
                        try {
                            String srcDir = ((ApplicationROBOTIS) getApplication()).PROJECT_NAME;
                            if (srcDir != null) {
                                new CopyTask().execute(new String[]{ApplicationROBOTIS.SYSTEM_DIR + "/" + srcDir, ApplicationROBOTIS.CUSTOM_DIR + "/" + newName});
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_project_copy_invalid_src_project), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Resources.NotFoundException e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_project_copy_invalid_src_project), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_project_copy_invalid_src_project), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTitleBar.getTitle().getId()) {
            final EditText editText = new EditText(getApplicationContext());
            editText.setHint(mPref.getString("pref_project_name", getString(R.string.app_name)));
            editText.setBackgroundColor(Color.WHITE);
            editText.setHintTextColor(Color.LTGRAY);
            editText.setTextColor(Color.BLACK);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.project_rename);
            dialog.setView(editText);

            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String oldName = mPref.getString("pref_project_name", getString(R.string.app_name));
                    String newName = editText.getText().toString();
                    if ("".equalsIgnoreCase(newName.replaceAll(" ", "")) || newName.equalsIgnoreCase(editText.getHint().toString())) {
                        Toast.makeText(getApplicationContext(), R.string.error_project_rename, Toast.LENGTH_SHORT).show();
                    } else if (new File(ApplicationROBOTIS.CUSTOM_DIR + "/" + newName).exists()) {
                        Toast.makeText(getApplicationContext(), R.string.error_project_rename_exist, Toast.LENGTH_SHORT).show();
                    } else {
                        // The folder is renamed first, and the project settings move to the new
                        // name only when renameTo reports success. If a later step throws, the
                        // folder keeps its new name and the message says the rename happened but a
                        // step after it failed.
                        File src = new File(ApplicationROBOTIS.CUSTOM_DIR + "/" + oldName);
                        if (src.renameTo(new File(ApplicationROBOTIS.CUSTOM_DIR + "/" + newName))) {
                            try {
                                // changeDir runs before the preference update, so if it throws,
                                // the stored project name still holds the old name.
                                Dir.changeDir(getApplicationContext(), newName, getString(R.string.label_smart_project_custom));

                                mPref.edit().putString("pref_project_name", newName).commit();
                                mTitleBar.setTitle(mPref.getString("pref_project_name", getString(R.string.app_name)));

                                mCustomMediaScanner.scan(new File(((ApplicationROBOTIS) getApplicationContext()).PROJET_DIR));
                                Toast.makeText(getApplicationContext(), getString(R.string.project_changed), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), getString(R.string.project_rename_ok_but_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_project_rename_invalid_src_project), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            dialog.setNegativeButton("Cancel", null);

            AlertDialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    /**
     * Runs each dialog-driven operation through a Handler created with the activity on its thread,
     * so it can show dialogs and toasts. arg1 selects the operation, obj carries a path or a File,
     * and an arg2 of 1 marks a file that was just created.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            switch (m.arg1) {
                case MSG_DELETE_TASK:
                case MSG_DELETE_MOTION:
                    // obj is turned back into a path with toString, which works both for the
                    // String paths sent from the picker and for a File.
                    final File file = new File(m.obj.toString());
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(FunctionActivity.this);
                    deleteDialog.setTitle(file.getName());
                    // The file is deleted only after this second confirmation. mMsgCurrent, set to
                    // the delete code before the message was sent, decides whether task or motion
                    // wording is shown.
                    deleteDialog.setPositiveButton(getApplicationContext().getString(R.string.label_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (file.delete()) {
                                if (mMsgCurrent == MSG_DELETE_TASK) {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.task_deleted), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.motion_deleted), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (mMsgCurrent == MSG_DELETE_TASK) {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.task_cant_be_deleted), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.motion_cant_be_deleted), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    deleteDialog.setNegativeButton(getApplicationContext().getString(R.string.label_cancel), null);
                    deleteDialog.create().show();

                    return true;
                case MSG_SHOW_TASK:
                case MSG_SHOW_MOTION:
                    // Any exception while building or starting the editor intent, for example when
                    // the editor app is not installed, leads to the catch branch, which opens that
                    // app's market details page.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        if (m.arg1 == MSG_SHOW_TASK) {
                            // The intent names an exact component in an external editor app,
                            // chosen by arg1 for a task or a motion, so no chooser appears. Its
                            // action is then replaced with ACTION_SEND.
                            intent.setComponent(new ComponentName("com.prinotra.task2", "com.prinotra.task2.DirectlyLoadActivity"));
                        } else {
                            intent.setComponent(new ComponentName("com.prinotra.motion", "com.prinotra.motion.DirectlyLoadActivity"));
                        }
                        intent.setAction(android.content.Intent.ACTION_SEND);
                        intent.putExtra("packageName", getPackageName());
                        // arg2 is 1 only for a file just made from the sample, and that adds the
                        // new flag. Selections from the picker leave arg2 at 0.
                        if (m.arg2 == 1) {
                            intent.putExtra("new", true);
                        }
                        // The plain absolute path is parsed as the data Uri, with no scheme added.
                        intent.setData(Uri.parse(m.obj.toString()));

                        // Reads the whole file as text into the taskFileText extra, for motion
                        // files too. Each line gets a newline appended, so lines "a" and "b" give
                        // "a", newline, "b", newline. A read error keeps what was read so far,
                        // possibly nothing, and the intent is still sent.
                        String fileBuffer = "";
                        File file2 = new File(m.obj.toString());
                        try {
                            BufferedReader buffreader2 = new BufferedReader(new FileReader(file2));
                            String line2;
                            while ((line2 = buffreader2.readLine()) != null) {
                                fileBuffer += line2 + "\n";
                            }
                            buffreader2.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("taskFileText", fileBuffer);

                        intent.putExtra("fixOpenPath", true);
                        // NEW_TASK is set because the activity is started from the application
                        // context rather than from this activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = null;
                        if (m.arg1 == MSG_SHOW_TASK) {
                            uri = Uri.parse("market://details?id=com.prinotra.task2");
                        } else {
                            uri = Uri.parse("market://details?id=com.prinotra.motion");
                        }
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(it);
                        if (m.arg1 == MSG_SHOW_TASK) {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.m_task_link_message), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.m_motion_link_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                case MSG_NEW_TASK:
                case MSG_NEW_MOTION:
                    // Asks for a name and creates the new file from a bundled sample. mMsgCurrent
                    // decides the location and suffix: task names get .tskx under TASK, and motion
                    // names get .mtnx under MOTION. The dialog title is chosen from arg1.
                    final EditText editTask = new EditText(getApplicationContext());
                    editTask.setBackgroundColor(Color.WHITE);
                    editTask.setHintTextColor(Color.LTGRAY);
                    editTask.setTextColor(Color.BLACK);
                    AlertDialog.Builder builder = new AlertDialog.Builder(FunctionActivity.this);
                    if (m.arg1 == MSG_NEW_TASK) {
                        builder.setTitle(R.string.input_new_task_name);
                    } else {
                        builder.setTitle(R.string.input_new_motion_name);
                    }
                    builder.setView(editTask);
                    builder.setPositiveButton(getApplicationContext().getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // blank names are ignored
                            if (editTask.getText().toString().replaceAll(" ", "").length() <= 0) {
                                return;
                            }
                            InputStream inputStream = null;
                            FileOutputStream fileOutputStream = null;
                            File file = null;
                            try {
                                if (mMsgCurrent == MSG_NEW_TASK) {
                                    file = new File(((ApplicationROBOTIS) getApplicationContext().getApplicationContext()).TASK + "/" + editTask.getText().toString() + ".tskx");
                                } else {
                                    file = new File(((ApplicationROBOTIS) getApplicationContext().getApplicationContext()).MOTION + "/" + editTask.getText().toString() + ".mtnx");
                                }
                                // An existing file is not overwritten: the user is told, and the
                                // handler stops without queuing anything.
                                if (file.exists()) {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.file_exist), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if (mMsgCurrent == MSG_NEW_TASK) {
                                    inputStream = getResources().openRawResource(R.raw.sample_task);
                                } else {
                                    inputStream = getResources().openRawResource(R.raw.sample_motion);
                                }
                                fileOutputStream = new FileOutputStream(file);
                                // Copies the sample in 1024-byte chunks until read returns -1 at
                                // the end of the stream. Errors are caught silently, and success
                                // is judged afterwards by whether the file exists.
                                byte[] buffer = new byte[1024];
                                int byteCount = 0;

                                while ((byteCount = inputStream.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, byteCount);
                                }
                            } catch (Resources.NotFoundException e) {
                            } catch (FileNotFoundException e) {
                            } catch (IOException e) {
                            } finally {
                                // Each stream is closed in its own try, so a failure closing one
                                // does not skip the other.
                                try {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    if (fileOutputStream != null) {
                                        fileOutputStream.close();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // An existing file is opened at once by queuing a show message with
                            // arg2 set to 1 and the File itself as obj, and mMsgCurrent moves to
                            // the show code. If no file exists, for example because the output
                            // stream could not be created, an error message is shown.
                            if (file.exists()) {
                                Message m = new Message();
                                if (mMsgCurrent == MSG_NEW_TASK) {
                                    m.arg1 = MSG_SHOW_TASK;
                                    m.arg2 = 1;
                                } else {
                                    m.arg1 = MSG_SHOW_MOTION;
                                    m.arg2 = 1;
                                }
                                mMsgCurrent = m.arg1;
                                m.obj = file.getAbsoluteFile();
                                mHandler.sendMessage(m);
                            } else {
                                if (mMsgCurrent == MSG_NEW_TASK) {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.error_new_task_name), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.error_new_motion_name), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(getApplicationContext().getString(R.string.label_cancel), null);
                    builder.create().show();
                    return true;
            }
            // A code with no matching case is treated as handled.
            return true;
        }
    });

    /**
     * Copies a project folder in the background while a non-cancelable dialog shows the percentage
     * done. execute takes the source and destination folder paths in that order. doInBackground
     * first sums the source size so that each chunk can be reported as a share of the total, and
     * onPostExecute makes the copy the current project.
     */
    private class CopyTask extends AsyncTask<String, String, Void> {
        File mSrcFolder;
        File mDestFolder;
        private AlertDialog dialog;
        long mReadLenth = 0;
        long mTotalLenth = 0;


        /**
         * Mirrors one file or folder to the destination by rewriting its path: the prefix
         * SYSTEM_DIR/source name or CUSTOM_DIR/source name becomes CUSTOM_DIR/destination name.
         * With source CUSTOM_DIR/A and destination CUSTOM_DIR/B, CUSTOM_DIR/A/img/x.png is written
         * to CUSTOM_DIR/B/img/x.png. Each folder is created before its children are visited, so a
         * file's parent exists when the file is written.
         */
        public void copyRecursive(File srcFolder) {
            if (srcFolder.isDirectory()) {
                // Which prefix gets replaced depends on whether SYSTEM_DIR appears anywhere in the
                // absolute path.
                if (srcFolder.getAbsolutePath().indexOf(ApplicationROBOTIS.SYSTEM_DIR) >= 0) {
                    new File(srcFolder.getAbsolutePath().replace(ApplicationROBOTIS.SYSTEM_DIR + "/" + mSrcFolder.getName(), ApplicationROBOTIS.CUSTOM_DIR + "/" + mDestFolder.getName())).mkdir();
                } else {
                    new File(srcFolder.getAbsolutePath().replace(ApplicationROBOTIS.CUSTOM_DIR + "/" + mSrcFolder.getName(), ApplicationROBOTIS.CUSTOM_DIR + "/" + mDestFolder.getName())).mkdir();
                }

                for (File subFolder : srcFolder.listFiles()) {
                    copyRecursive(subFolder);
                }
            } else {
                File destFile = null;
                if (srcFolder.getAbsolutePath().indexOf(ApplicationROBOTIS.SYSTEM_DIR) >= 0) {
                    destFile = new File(srcFolder.getAbsolutePath().replace(ApplicationROBOTIS.SYSTEM_DIR + "/" + mSrcFolder.getName(), ApplicationROBOTIS.CUSTOM_DIR + "/" + mDestFolder.getName()));
                } else {
                    destFile = new File(srcFolder.getAbsolutePath().replace(ApplicationROBOTIS.CUSTOM_DIR + "/" + mSrcFolder.getName(), ApplicationROBOTIS.CUSTOM_DIR + "/" + mDestFolder.getName()));
                }

                InputStream in = null;
                OutputStream out = null;

                try {
                    in = new FileInputStream(srcFolder);
                    out = new FileOutputStream(destFile);

                    byte[] buffer = new byte[1024];
                    int read;
                    // mReadLenth counts bytes across all files of the run. Each chunk publishes
                    // it, together with the total, as float strings for onProgressUpdate.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        mReadLenth += read;
                        publishProgress(Float.toString(mReadLenth), Float.toString(mTotalLenth));
                    }

                    in.close();
                    in = null;

                    out.close();
                    out = null;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Releases the orientation lock taken in onPreExecute.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            dialog.setMessage(String.format(getString(R.string.completing_task_percent), 100));
            dialog.setCancelable(true);

            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The destination becomes the current project as a custom project. Dir.changeDir
            // switches to it, its name is stored, and the title bar gains the rename and delete
            // actions that onCreate gives custom projects. A throw at any of these steps shows a
            // message that the copy succeeded but a later step failed.
            String type = getString(R.string.label_smart_project_custom);
            try {
                Dir.changeDir(getApplicationContext(), mDestFolder.getName(), type);
                mPref.edit().putString("pref_project_name", mDestFolder.getName()).commit();

                mTitleBar.setTitle(mPref.getString("pref_project_name", getString(R.string.app_name)));
                mTitleBar.setTitleIcon();
                mTitleBar.getTitle().setOnClickListener(FunctionActivity.this);

                mTitleBar.getMenu().setText(R.string.project_delete);
                mTitleBar.getMenu().setTextColor(Color.RED);
                mTitleBar.getMenu().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteProjectDialog(mPref.getString("pref_project_name", getString(R.string.app_name)));
                    }
                });

                mCustomMediaScanner.scan(new File(((ApplicationROBOTIS) getApplicationContext()).PROJET_DIR));
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.project_changed), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.project_copy_ok_but_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Locks the screen to its current rotation for the length of the copy, so turning the
            // device does not change the activity's orientation during the task. Rotation 0 and
            // any value not listed here fall to portrait.
            int currentOrientation = getWindowManager().getDefaultDisplay().getRotation();
            switch (currentOrientation) {
                case Surface.ROTATION_90:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }

            dialog = new AlertDialog.Builder(FunctionActivity.this).create();
            dialog.setMessage(String.format(getString(R.string.completing_task_percent), 0));
            dialog.setCancelable(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... productProgress) {
            // Turns the byte counts into a whole percentage. For example, 512 of 2048 bytes gives
            // 0.25 times 100, which is shown as 25.
            dialog.setMessage(String.format(getString(R.string.completing_task_percent), (int) ((Float.parseFloat(productProgress[0]) / Float.parseFloat(productProgress[1])) * 100)));
        }

        /**
         * Adds up the lengths of every file below the folder, descending into subfolders. The
         * result is the denominator for the progress percentage.
         */
        public long getFolderSize(File file) {
            long size = 0;
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    size += child.length();
                } else {
                    size += getFolderSize(child);
                }
            }
            return size;
        }

        @Override
        protected Void doInBackground(String... folderName) {
            mSrcFolder = new File(folderName[0]);
            mDestFolder = new File(folderName[1]);
            if (mSrcFolder != null && mDestFolder != null) {
                mTotalLenth = getFolderSize(mSrcFolder);
                copyRecursive(mSrcFolder);
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                String ProjectName = null;
                if (getString(R.string.label_smart_project_custom).equalsIgnoreCase(mPref.getString("pref_project_group", null))) {
                    ProjectName = getString(R.string.label_smart_project_custom);
                } else {
                    ProjectName = mPref.getString("pref_project_name", null);
                }

                Intent intent = new Intent(getApplicationContext(), MotionOffsetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("project", ProjectName);
                startActivity(intent);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
