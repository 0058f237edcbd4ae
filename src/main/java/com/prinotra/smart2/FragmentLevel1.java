/*
 * Builds a scrolling grid of project tiles, either bundled examples found under the system
 * directory or user projects found under the custom directory, depending on whether mGroupName
 * matches the example label. setLayout rebuilds the whole grid from the file system each time it
 * runs, and both onCreateView and onResume call it. Each filled tile and its Edit button carry a
 * Tag, and the fragment itself handles their clicks. onClick either opens the new-project dialog,
 * or records the chosen project through changeDir and then starts the run screen (after Bluetooth
 * and device checks) or the editing screen. The dialog creates a folder and calls setLayout again
 * so the new project shows at once.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.BTConnection;
import com.prinotra.smart2.util.Dir;
import com.prinotra.ui.connection.DeviceListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentLevel1 extends Fragment implements View.OnClickListener {
    View mRootView;

    SharedPreferences mPref;
    private Context mContext;

    /**
     * With the value onAttach gives it, this equals the example label, so setLayout and changeDir
     * take their example branches.
     */
    String mGroupName;

    /**
     * Parallel to mExampleImages: the same index names an example folder and its picture, so any
     * removal must be done on both lists together.
     */
    ArrayList<String> mExampleFolders = new ArrayList<>();
    ArrayList<Integer> mExampleImages = new ArrayList<>();

    /**
     * Resets both lists to all six examples, because setLayout prunes them and would otherwise
     * keep shrinking them on every rebuild.
     */
    public void initProjectList(){
        mExampleFolders.clear();
        mExampleFolders.add("example_01");
        mExampleFolders.add("example_02");
        mExampleFolders.add("example_03");
        mExampleFolders.add("example_04");
        mExampleFolders.add("example_05");
        mExampleFolders.add("example_06");

        mExampleImages.clear();
        mExampleImages.add(R.drawable.img_lesson_01);
        mExampleImages.add(R.drawable.img_lesson_02);
        mExampleImages.add(R.drawable.img_lesson_03);
        mExampleImages.add(R.drawable.img_lesson_04);
        mExampleImages.add(R.drawable.img_lesson_05);
        mExampleImages.add(R.drawable.img_lesson_06);
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the application context rather than the activity, so it outlives the activity that
        // attached this fragment.
        mContext = activity.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        mGroupName = getString(R.string.label_smart_project_example);

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid on return to the screen, so folders added or removed elsewhere show
        // up; the first display therefore builds it twice, once here and once in onCreateView.
        setLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.list_view_level, null);
        setLayout();

        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the device-list request started from onClick when no device address is
        // saved; only a successful pick goes on to the run screen.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(mContext, SmartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Reads the directory listing, then lays the names out in rows of equal square cells. It
     * clears the root layout first, so calling it repeatedly replaces the grid instead of
     * appending to it.
     */
    public void setLayout(){
        initProjectList();

        ArrayList<String> array = new ArrayList<>();
        if (getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
            // The returned list starts with the new-project label and is only used here to test
            // which examples are installed.
            array = getProjectList(ApplicationROBOTIS.SYSTEM_DIR);

            // drop examples that are not installed
            for (int i = mExampleFolders.size() - 1; i >= 0; i--) {
                if (!array.contains(mExampleFolders.get(i))) {
                    mExampleFolders.remove(i);
                    mExampleImages.remove(i);
                }
            }

            // Replaces the listing with the surviving example folders, so the example grid has no
            // new-project tile.
            array.clear();
            array.addAll(mExampleFolders);
        }
        else {
            array = getProjectList(ApplicationROBOTIS.CUSTOM_DIR);
        }

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int window_width = displayMetrics.widthPixels;
        int window_height = displayMetrics.heightPixels;
        int side_length, hor_count;

        // Landscape gives three cells per row sized to half the screen height; portrait gives two
        // per row sized to half the width.
        if (window_width > window_height){
            side_length = window_height / 2;
            hor_count = 3;
        }
        else {
            side_length = window_width / 2;
            hor_count = 2;
        }

        // Held as a float so the division below is not truncated: 5 projects with 2 per row gives
        // ceil(2.5) = 3 rows, the last holding one tile and one empty cell.
        float limit = array.size();
        ((LinearLayout) mRootView.findViewById(R.id.root)).removeAllViews();
        for (int i = 0; i < (int) Math.ceil(limit / hor_count); i++) {
            LinearLayout horizontalLayout = new LinearLayout(mContext);
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            // One params object is shared by every cell in the row; weight 1 lets the cells share
            // the row width evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.width = side_length;
            params.height = side_length;
            params.setMargins(10, 10, 10, 10);

            for (int j = 0; j < hor_count; j++) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(params);

                LinearLayout childLayout = new LinearLayout(mContext);
                childLayout.setOrientation(LinearLayout.VERTICAL);
                childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                TextView textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                String projectName = "";

                int index = (i * hor_count) + j;
                // Cells past the end of the list stay empty: they get no text, image, tag or
                // listener, so onClick never sees them.
                if(array.size() > index) {
                    if (getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
                        // Looks up the string resource whose name is the folder name, for example
                        // example_01, and joins it to the label with a slash.
                        projectName = getString(R.string.label_smart_project_example) +
                                "/" +
                                getString(getResources().getIdentifier(mExampleFolders.get(index), "string", mContext.getPackageName()));

                        // Keeps only the text after the first slash, which is the resource text up
                        // to any slash of its own if the label holds none; this must match what
                        // changeDir stores so the highlight below works.
                        projectName = projectName.split("/")[1];
                        textView.setText(projectName);
                        imageView.setImageResource(mExampleImages.get(index));
                        imageView.setBackgroundColor(Color.WHITE);
                        imageView.getBackground().setAlpha(215);
                        // Example tiles are tagged with the folder name, not the display text,
                        // because changeDir resolves the resource from it.
                        childLayout.setTag(new Tag(Tag.MODE_RUN, mExampleFolders.get(index)));
                    } else {
                        projectName = array.get(index);
                        textView.setText(projectName);
                        imageView.setImageResource(R.drawable.img_lesson_custom);
                        childLayout.setTag(new Tag(Tag.MODE_RUN, projectName));
                    }

                    childLayout.setOnClickListener(this);
                }

                childLayout.addView(textView);
                childLayout.addView(imageView);
                frameLayout.addView(childLayout);

                // The new-project tile gets no Edit button; empty cells get the corner layout but
                // no button, since the inner check fails.
                if (!getString(R.string.project_new).equalsIgnoreCase( projectName)) {
                    // right bottom
                    LinearLayout right_bottomLayout = new LinearLayout(mContext);
                    right_bottomLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    right_bottomLayout.setPadding(10, 10, 10, 10);

                    if(array.size() > index) {
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(side_length / 2, side_length / 4);
                        Button button = new Button(mContext);
                        button.setLayoutParams(buttonParams);
                        button.setText(R.string.label_edit);
                        button.setBackgroundColor(Color.BLACK);
                        button.getBackground().setAlpha(150);
                        button.setTextColor(Color.LTGRAY);
                        button.setTag(
                                getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName) ?
                                        new Tag(Tag.MODE_EDIT, mExampleFolders.get(index)) : new Tag(Tag.MODE_EDIT, projectName));
                        button.setOnClickListener(this);
                        right_bottomLayout.addView(button);
                    }

                    frameLayout.addView(right_bottomLayout);
                }

                horizontalLayout.addView(frameLayout);

                // String.valueOf turns a missing preference into the text "null", so a tile is
                // highlighted only when both its name and its group match the saved values.
                if(projectName.equalsIgnoreCase(String.valueOf(mPref.getString("pref_project_name", null))) &&
                        mGroupName.equalsIgnoreCase(String.valueOf(mPref.getString("pref_project_group", null)))) {
                    childLayout.setBackgroundResource(R.drawable.border_yellow_bold);
                }
                else {
                    childLayout.setBackgroundResource(R.drawable.border_none_bold);
                }
            }

            ((LinearLayout) mRootView.findViewById(R.id.root)).addView(horizontalLayout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    /**
     * Pairs a click mode with the project name a tile or button acts on; MODE_RUN goes on tiles
     * and MODE_EDIT on Edit buttons.
     */
    class Tag {
        public final static int MODE_RUN = 0;
        public final static int MODE_EDIT = 1;

        int mode;
        String projectName;

        public Tag(int mode, String projectName) {
            this.mode = mode;
            this.projectName = projectName;
        }
    }

    @Override
    public void onClick(View v) {
        // Only views given a Tag in setLayout get this listener, so the cast holds for every click
        // that reaches here.
        int mode = ((Tag) v.getTag()).mode;
        String projectName = ((Tag) v.getTag()).projectName;

        if (mode == Tag.MODE_RUN) {
            if (getString(R.string.project_new).equalsIgnoreCase(projectName) == true) {
                showAddProjectDialog();
            }
            else {
                // 프로젝트명 변경
                changeDir(projectName);

                // Records the project before checking Bluetooth, so the selection and highlight
                // are saved even when launching stops here.
                if (BTConnection.isEnableBluetooth()) {
                    String address = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_address", null);
                    // With no saved device the user must pick one first; the result returns to
                    // onActivityResult under code 1, which opens the run screen.
                    if (address == null) {
                        Toast.makeText(mContext, getString(R.string.no_connection_history), Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(mContext, DeviceListActivity.class), 1);
                        return;
                    }
                    else {
                        Intent intent = new Intent(mContext, SmartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                else {
                    // Only asks the system to enable Bluetooth; nothing is launched afterwards, so
                    // the user has to tap the tile again.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    Toast.makeText(mContext, getString(R.string.enable_bluetooth_then_run_again), Toast.LENGTH_LONG).show();
                    startActivity(enableBtIntent);
                }
            }
        }
        else {
            if (getString(R.string.project_new).equalsIgnoreCase(projectName) == true) {
                showAddProjectDialog();
            }
            else {
                // 프로젝트명 변경
                changeDir(projectName);

                // FunctionActivity
                startActivity(new Intent(mContext, FunctionActivity.class));
            }
        }
    }

    /**
     * Switches the working project through Dir and stores its display name in pref_project_name,
     * which setLayout compares against to highlight a tile. Any exception is printed and ignored,
     * so the preference stays unchanged when Dir.changeDir throws.
     */
    public void changeDir(String projectName) {
        try {
            String type = getString(R.string.label_smart_project_custom);
                if(getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
                    type = getString(R.string.label_smart_project_example);
                    Dir.changeDir(mContext, projectName, type);
                    // Turns the folder name into the same display text setLayout shows, by the
                    // same resource lookup and split, before saving it.
                    projectName = getString(R.string.label_smart_project_example) +
                            "/" +
                            getString(getResources().getIdentifier(projectName, "string", mContext.getPackageName()));
                    // commit writes synchronously, so the saved name is in place before the next
                    // screen starts.
                    mPref.edit().putString("pref_project_name", projectName.split("/")[1]).commit();
                }
                else {
                    Dir.changeDir(mContext, projectName, type);
                    mPref.edit().putString("pref_project_name", projectName).commit();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is read when the dialog is dismissed, whether by Enter, the back key or a touch
     * outside, so any of these creates the project if the field is not blank.
     */
    private void showAddProjectDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_single_edittext, null);

        final EditText editText = (EditText) dialogView.findViewById(R.id.text);
        editText.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.project_new));
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String newProjectName = editText.getText().toString().trim();
                // A blank or whitespace-only entry is dropped without a message.
                if (newProjectName.length() > 0) {
                    try {

                        // 프로젝트 중복 확인
                        ArrayList<String> array = new ArrayList<String>();
                        // If the custom directory cannot be listed, listFiles returns null and the
                        // loop throws, which ends in the error toast below.
                        for (File f : (new File(ApplicationROBOTIS.CUSTOM_DIR)).listFiles()) {
                            if (f.isDirectory()) {
                                array.add(f.getName());
                            }
                        }
                        // The duplicate check is case-sensitive: an existing "Demo" does not block
                        // "demo".
                        if (array.contains(newProjectName)) {
                            Toast.makeText(mContext, getString(R.string.project_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 프로젝트 폴더 생성
                        Dir.makeDir(mContext, newProjectName);

                        Toast.makeText(mContext, getString(R.string.project_added), Toast.LENGTH_SHORT).show();
                        // Rebuilds the grid so the new folder appears straight away.
                        setLayout();
                    } catch (Exception e) {
                        Toast.makeText(mContext, getString(R.string.error_project_new), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acting on key-up only keeps one press from being handled twice, as Enter sends
                // both a down and an up event.
                if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
                    dialog.dismiss();
                    return true;
                }
                else {
                    return false;
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the sorted names of the subdirectories of path with the new-project label put first,
     * so it is always the first tile. If the directory cannot be listed, the exception is printed
     * and an empty list is returned, with no new-project entry.
     */
    private ArrayList<String> getProjectList(String path) {
        ArrayList<String> array = new ArrayList<>();
        try {
            for (File f : (new File(path)).listFiles()) {
                if (f.isDirectory()) {
                    array.add(f.getName());
                }
            }
            Collections.sort(array);
            // Added after sorting so the label keeps index 0 whatever the folder names are.
            array.add(0, getString(R.string.project_new));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

}
