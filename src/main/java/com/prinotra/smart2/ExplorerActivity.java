/*
 * Browses a folder tree one directory at a time and returns the chosen folder's path to the
 * caller. The current folder path lives in mTitle. Each move re-lists it, sorts the entries,
 * rebuilds mItems with a ".." row at index 0 and installs a new adapter, so row i+1 matches
 * mCurrentFiles[i]. Tapping ".." climbs one level, tapping a folder descends, and tapping a file
 * does nothing. The button finishes with RESULT_OK and mTitle under RET_STRING_PATH.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class ExplorerActivity extends ListActivity implements OnItemClickListener {
    
    public static String EXTRA_PATH = "extra_path";
    public static String EXTRA_IS_SAVE_MODE = "extra_is_save_mode";
    
    /**
     * Folder names get a "/" prefix before the case-insensitive compare, so folder "b" ("/b")
     * sorts ahead of file "a", though a file named ".x" still sorts before any folder.
     */
    private Comparator<File> mComparator;
    private Button mBtnScan;
    private File[] mCurrentFiles;
    private String mTitle;
    private String mPath;
    private String[] mItems;
    private TextView mTitleView;

    /**
     * Result extra key under which the button returns the selected folder path.
     */
    public static String RET_STRING_PATH = "return01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A custom title must be requested before setContentView; its layout is applied further
        // down.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer);


        mComparator = new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String lhs_path = lhs.isDirectory() ? "/" + lhs.getName() : lhs.getName();
                String rhs_path = rhs.isDirectory() ? "/" + rhs.getName() : rhs.getName();
                return lhs_path.compareToIgnoreCase(rhs_path);
            }
        };

        mTitle = ApplicationROBOTIS.SMART_DIR;
        if (mPath != null)
            mTitle = mPath;

        mBtnScan = (Button) findViewById(R.id.scan_button);
        setButtonText();

        mBtnScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // set result
                Intent data = new Intent();
                data.putExtra(RET_STRING_PATH,mTitle);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.explorer_title);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(mTitle);
        mTitleView.setSelected(true);

        // listFiles returns null if the path is not a readable directory, and getFilesList then
        // leaves the list unchanged.
        File dir = new File(mTitle);
        mCurrentFiles = dir.listFiles();

        getFilesList();

        getListView().setOnItemClickListener(this);
    }

    private void getFilesList() {
        if (mCurrentFiles == null || mComparator == null)
            return;

        // Sorting in place keeps mCurrentFiles in the same order as the rows built below, which
        // onItemClick depends on.
        Arrays.sort(mCurrentFiles, mComparator);

        // One extra slot for the ".." row: a folder with 3 entries yields 4 rows.
        int size = mCurrentFiles.length + 1;

        mItems = new String[size];
        mItems[0] = "..";
        int cnt = 1;
        for (File file : mCurrentFiles) {
            mItems[cnt++] = file.isDirectory() ? "/" + file.getName() : file.getName();
        }

        setListAdapter(new MyArrayAdapter(this));
    }

    /**
     * Wraps the mItems array present at construction; a new adapter is made for each listing.
     */
    class MyArrayAdapter extends ArrayAdapter<Object> {
        Context context;

        public MyArrayAdapter(Context context) {
            super(context, R.layout.list_item, mItems);
            this.context = context;
        }

        /**
         * Recycles rows with a ViewHolder, so inflation and styling run only for new views and
         * each call just sets icon and text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(R.layout.list_item, null);
                holder.iv = (ImageView) view.findViewById(R.id.item_image);
                holder.tv = (TextView) view.findViewById(R.id.item_text);

                holder.tv.setTextSize(15);
                holder.tv.setTypeface(null, Typeface.BOLD);
                // Padding follows the 15sp text size in pixels, and halfPadding is its integer
                // half.
                int padding = (int) holder.tv.getTextSize();
                holder.tv.setPadding(padding, 0, 0, 0);
                holder.tv.setSingleLine();

                int halfPadding = padding / 2;
                view.setPadding(padding, halfPadding, halfPadding, halfPadding);
                holder.iv.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Row 0 ".." has no slash, so replaceFirst leaves it unchanged; folders show their
            // name without the prefix.
            if (position == 0 || mItems[position].startsWith("/")) {
                holder.iv.setImageResource(R.drawable.icon_folder);
                holder.tv.setText(mItems[position].replaceFirst("/", ""));
            } else {
                holder.iv.setImageResource(R.drawable.icon_file);
                holder.tv.setText(mItems[position]);
            }

            return view;
        }
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Climbing stops at ROBOPLUS_DIR; otherwise the path is cut at its last slash, so "/a/b/c"
        // becomes "/a/b".
        if (position == 0) {
            if (!mTitle.equals(ApplicationROBOTIS.ROBOPLUS_DIR)) {
                mTitle = mTitle.substring(0, mTitle.lastIndexOf("/"));
                mTitleView.setText(mTitle);

                File dir = new File(mTitle);
                mCurrentFiles = dir.listFiles();

                getFilesList();
                setButtonText();
            }
            return;
        }

        // Row positions are offset by one from mCurrentFiles because of the ".." row.
        if (mCurrentFiles[position - 1].isDirectory()) {
            mTitle = mCurrentFiles[position - 1].getAbsolutePath();
            mTitleView.setText(mTitle);

            File dir = new File(mCurrentFiles[position - 1].getAbsolutePath());
            mCurrentFiles = dir.listFiles();

            getFilesList();
            setButtonText();
            return;
        }
          
    }

    /**
     * Puts the last path segment into the button label: "/a/b" splits to ["", "a", "b"] and gives
     * "b". "/" splits to an empty array, so the lookup throws and the label gets an empty name.
     */
    public void setButtonText() {
        String str_tag = "";
        try {
            str_tag = mTitle.split("/")[mTitle.split("/").length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBtnScan.setText(String.format(getString(R.string.menu_scan), str_tag));
    }
}
