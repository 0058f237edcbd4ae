/*
 * Builds a scrolling grid of project tiles from the folders in a project directory and sends taps
 * on a tile to run or edit that project. setLayout gets folder names from getProjectList and lays
 * them out in rows of two or three square tiles. Each tile and its edit button carry a Tag holding
 * a mode and a project name. onClick reads that Tag. The new-project entry opens a naming dialog
 * that creates the folder and rebuilds the grid. Any other entry calls changeDir to select the
 * project, then starts SmartActivity (after Bluetooth and device checks) or FunctionActivity.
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
import android.view.View.OnClickListener;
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

/**
 * 저장한 자신의 프로젝트를 보여주는 Fragment
 * Save Fragment that shows his projects
 */
public class FragmentLevelCustom extends Fragment implements OnClickListener {

    /**
     * Parallel lists of example folder names and their image resources, read together by index in
     * setLayout, so an entry must always be removed from both at the same position.
     */
    ArrayList<String> mExampleFolders = new ArrayList<String>();
    ArrayList<Integer> mExampleImages = new ArrayList<Integer>();
    /**
     * Set in onAttach; setLayout and changeDir compare it case-insensitively with the example
     * label to choose between example folders and custom folders.
     */
    String mGroupName;
    View mRootView;
    SharedPreferences mPref;
    private Context mContext;

    public FragmentLevelCustom() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Context, preferences and group name are set here because setLayout, called from
        // onCreateView, reads all three, so attachment must come first.
        mContext = activity.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        mGroupName = getString(R.string.label_smart_project_custom);
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume lets the grid show folders created or removed elsewhere and move
        // the highlight to the project most recently selected.
        setLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //리스트 보여주는 레이아웃 정의
        mRootView = inflater.inflate(R.layout.list_view_level, null);
        setLayout();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 기기 목록에서 연결한 경우
            case 1:
                // Request code 1 is the one onClick uses when it opens DeviceListActivity, so
                // SmartActivity starts only once a device has been chosen.
                if (resultCode == Activity.RESULT_OK) {
                    Intent i = new Intent(mContext, SmartActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 프로젝트 목록을 격자 형태의 타일(실행 영역과 편집 버튼)로 보여주는 역할
     */
    public void setLayout() {
        initProjectList();

        ArrayList<String> rowName = new ArrayList<String>();
        // In example mode only folders that exist on disk and appear in mExampleFolders are shown,
        // in mExampleFolders order, and the new-project entry from getProjectList is dropped.
        if (mContext.getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
            rowName = getProjectList(ApplicationROBOTIS.SYSTEM_DIR);

            // Walks backwards so that removing an element does not shift the indices still to be
            // visited.
            for (int folder_i = mExampleFolders.size() - 1; folder_i >= 0; folder_i--) {
                if (!rowName.contains(mExampleFolders.get(folder_i))) {
                    mExampleFolders.remove(folder_i);
                    mExampleImages.remove(folder_i);
                }
            }
            rowName.clear();
            rowName.addAll(mExampleFolders);

        } else {
            rowName = getProjectList(ApplicationROBOTIS.CUSTOM_DIR);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int margin = 10;
        int padding = 10;
        int grid_size;
        // The tile edge is half the shorter screen side; for example, 1080x1920 portrait gives 540
        // and two columns, while landscape gives three columns.
        if (width > height) {
            grid_size = (height / 2);
        } else {
            grid_size = (width / 2);
        }
        int column;
        if (width > height) {
            column = 3;
        } else {
            column = 2;
        }
        // Rounds up so a partial last row is still built; for example, 5 names in 2 columns gives
        // ceil(2.5) = 3 rows.
        int row = (int) Math.ceil(rowName.size() / (float) column);
        LinearLayout totalLayout = (LinearLayout) mRootView.findViewById(R.id.root);
        totalLayout.removeAllViews();

        for (int row_i = 0; row_i < row; row_i++) {
            LinearLayout ll_linearlayout = new LinearLayout(mContext);
            ll_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ll_params.weight = 1;
            ll_params.width = grid_size;
            ll_params.height = grid_size;
            ll_params.setMargins(margin, margin, margin, margin);
            for (int col_i = 0; col_i < column; col_i++) {
                FrameLayout fl = new FrameLayout(mContext);
                fl.setLayoutParams(ll_params);

                LinearLayout fl_linearlayout = new LinearLayout(mContext);
                fl_linearlayout.setOrientation(LinearLayout.VERTICAL);
                fl_linearlayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                TextView textview = new TextView(mContext);
                textview.setTextColor(Color.WHITE);
                ImageView imageview = new ImageView(mContext);
                imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Row-major index; in a 2-column grid, row 2 column 1 gives 2*2+1 = 5, which is
                // past the end for 5 names and leaves that tile blank.
                int item_index = row_i * column + col_i;
                String projectName = "";

                // Tiles past the end of the list get no Tag and no click listener, so onClick is
                // never reached for them.
                if (rowName.size() > item_index) {
                    if (mContext.getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
                        projectName = mContext.getString(R.string.label_smart_project_example) + "/"
                                + mContext.getString(getResources().getIdentifier(mExampleFolders.get(item_index), "string", mContext.getPackageName()));
                        // Keeps only the text after the first slash, which is the localized
                        // project title looked up by the folder name.
                        projectName = projectName.split("/")[1];
                        textview.setText(projectName);
                        imageview.setImageResource(mExampleImages.get(item_index));
                        imageview.setBackgroundColor(Color.WHITE);
                        imageview.getBackground().setAlpha(215);
                        fl_linearlayout.setTag(new Tag(Tag.MODE_RUN, mExampleFolders.get(item_index)));
                    } else {
                        projectName = rowName.get(item_index);
                        textview.setText(projectName);
                        imageview.setImageResource((R.drawable.img_lesson_custom));
                        fl_linearlayout.setTag(new Tag(Tag.MODE_RUN, projectName));
                    }
                    fl_linearlayout.setOnClickListener(this);
                }

                fl_linearlayout.addView(textview);
                fl_linearlayout.addView(imageview);
                fl.addView(fl_linearlayout);
                // 프로젝트 선택도구 추가
                if (!mContext.getString(R.string.project_new).equalsIgnoreCase(projectName)) {
                    LinearLayout ll_edit = new LinearLayout(mContext);
                    ll_edit.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    ll_edit.setPadding(padding, padding, padding, padding);
                    if (rowName.size() > item_index) {
                        // The button is half a tile wide and a quarter tall, for example 270x135
                        // when the tile edge is 540.
                        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(grid_size / 2, grid_size / 4);
                        Button btn = new Button(mContext);
                        btn.setLayoutParams(btnParam);
                        btn.setText(R.string.label_edit);
                        btn.setBackgroundColor(Color.BLACK);
                        btn.getBackground().setAlpha(150);
                        btn.setTextColor(Color.LTGRAY);
                        btn.setTag((mContext.getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) ? new Tag(
                                Tag.MODE_EDIT, mExampleFolders.get(item_index)) : new Tag(
                                Tag.MODE_EDIT, projectName));
                        btn.setOnClickListener(this);
                        ll_edit.addView(btn);
                    }
                    fl.addView(ll_edit);
                }

                ll_linearlayout.addView(fl);

                // String.valueOf turns a missing preference into the text "null", so with no saved
                // project no tile is highlighted unless its name is literally "null".
                if (projectName.equalsIgnoreCase(String.valueOf(mPref.getString("pref_project_name", null)))
                        && mGroupName.equalsIgnoreCase(String.valueOf(mPref.getString("pref_project_group", null)))) {
                    fl_linearlayout.setBackgroundResource(R.drawable.border_yellow_bold);
                } else {
                    fl_linearlayout.setBackgroundResource(R.drawable.border_none_bold);
                }
            }

            totalLayout.addView(ll_linearlayout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    @Override
    public void onClick(View view) {

        // Only tiles and edit buttons built by setLayout register this listener, and each of them
        // has a Tag set.
        int mode = ((Tag) view.getTag()).mode;
        String projectName = ((Tag) view.getTag()).projectName;

        if (mode == Tag.MODE_RUN) {
            if (mContext.getString(R.string.project_new).equalsIgnoreCase(projectName)){
                showAddProjectDialog();
            } else {
                changeDir(projectName);
                Intent intent;
                // changeDir has already stored the selection before this check, so turning
                // Bluetooth on and tapping again reuses the same project.
                if (BTConnection.isEnableBluetooth()) {
                    SharedPreferences pref = PreferenceManager
                            .getDefaultSharedPreferences(mContext);
                    String address = pref.getString("extra_device_address", null);
                    // With no saved device, the device list opens for a result, and
                    // onActivityResult starts SmartActivity.
                    if (address == null) {
                        Toast.makeText(mContext, getString(R.string.no_connection_history),
                                Toast.LENGTH_SHORT).show();
                        Intent serverIntent = new Intent(mContext, DeviceListActivity.class);
                        startActivityForResult(serverIntent, 1);
                        return;
                    }
                    intent = new Intent(mContext, SmartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    // When Bluetooth is off, the only step taken is the system request to enable
                    // it; the project is not started.
                    intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    Toast.makeText(mContext,
                            getString(R.string.enable_bluetooth_then_run_again), Toast.LENGTH_LONG).show();
                }
                startActivity(intent);
            }
        } else { // edit mode
            if(mContext.getString(R.string.project_new).equalsIgnoreCase(projectName)) {
                showAddProjectDialog();
            } else {
                changeDir(projectName);
                Intent intent = new Intent(mContext, FunctionActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 저장해둔 프로젝트 폴더 중 하나를 선택해서 Dir.changeDir를 불러오고
     * 선택한 프로젝트 이름을 저장함
     *
     * @param str 저장해둔 프로젝트 폴더 중 하나
     */
    public void changeDir(String str) {
        // Any failure is printed and swallowed; if Dir.changeDir throws, the preference keeps its
        // previous value.
        try {
            String groupName = mContext.getString(R.string.label_smart_project_custom);
            if (mContext.getString(R.string.label_smart_project_example).equalsIgnoreCase(mGroupName)) {
                groupName = mContext.getString(R.string.label_smart_project_example);
                Dir.changeDir(mContext, str, groupName);
                String projectName = mContext.getString(R.string.label_smart_project_example) + "/"
                        + mContext.getString(getResources().getIdentifier(str, "string", mContext.getPackageName()));
                // For examples the stored name is the localized title, which matches the tile text
                // that setLayout compares when it highlights the selected tile.
                mPref.edit().putString("pref_project_name", projectName.split("/")[1]).commit();
            } else {
                Dir.changeDir(mContext, str, groupName);
                mPref.edit().putString("pref_project_name", str).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddProjectDialog() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_single_edittext,
                null);

        final EditText editText = (EditText) dialogView.findViewById(R.id.text);
        editText.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.name_project));
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // The name is read on every dismissal, including an outside touch or Back, and a blank or
        // all-whitespace name is ignored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String strName = editText.getText().toString().trim();

                if (strName.length() > 0) {
                    try {
                        ArrayList<String> existingNames = new ArrayList<String>();
                        File file = new File(ApplicationROBOTIS.CUSTOM_DIR);
                        // If the custom directory cannot be listed, listFiles returns null, and
                        // the catch below shows the error toast instead.
                        for (File f : file.listFiles()) {
                            if (f.isDirectory()) {
                                existingNames.add(f.getName());
                            }
                        }

                        // The duplicate check is case-sensitive, because List.contains uses
                        // String.equals.
                        if (existingNames.contains(strName)) {
                            Toast.makeText(mContext,
                                    getString(R.string.project_exist), Toast.LENGTH_SHORT).show();
                        } else {
                            Dir.makeDir(mContext, strName);
                            Toast.makeText(mContext,
                                    getString(R.string.project_added), Toast.LENGTH_SHORT).show();
                            // Rebuilds the grid at once so the new folder appears as a tile.
                            setLayout();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext,
                                getString(R.string.error_project_new), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on key-up only makes one Enter press dismiss once, which triggers the
                // dismiss listener's save path.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_UP == event.getAction())) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        dialog.show();
    }

    /**
     * 파일들이 들어있는 폴더들의 리스트를 불러오는 함수
     * 정렬한 뒤 맨 앞에 새 프로젝트 항목을 추가함
     *
     * @param root 폴더들이 들어있는 경로
     */

    private ArrayList<String> getProjectList(String root) {
        ArrayList<String> temp = new ArrayList<String>();
        try {
            File file = new File(root);
            // A missing or unreadable root makes listFiles return null; the exception is caught,
            // and the method returns an empty list without the new-project entry.
            for (File f : file.listFiles()) {
                if (f.isDirectory()) {
                    temp.add(f.getName());
                }
            }
            // Uses natural String order, which is case-sensitive, so names starting with capitals
            // come before lowercase ones.
            Collections.sort(temp);
            // Inserted after sorting so the new-project entry is always first and fills the first
            // tile.
            temp.add(0, getString(R.string.project_new));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void initProjectList() {
    }

    /**
     * 프로젝트 유형(Run, Edit) 또는 이전에 만들었던 프로젝트 이름 저장
     */
    class Tag {

        public static final int MODE_RUN = 0;
        public static final int MODE_EDIT = 1;

        /**
         * MODE_RUN comes from tile clicks and MODE_EDIT from edit buttons; projectName is a folder
         * name, or the new-project label.
         */
        int mode;
        String projectName;

        public Tag(int mode, String projectName) {
            this.mode = mode;
            this.projectName = projectName;
        }
    }
}
