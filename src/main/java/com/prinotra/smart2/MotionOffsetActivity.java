package com.prinotra.smart2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.BTConnection;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Offset;

/**
 * Motion offset: pose pictures, and the offset block (util.Offset) written to the controller as a stream.
 * The controller's own protocol is not in the tree: the block carries zero offsets for the 26 joints.
 */
public class MotionOffsetActivity extends Activity {
    static final int CONTROLLER_ID = 200;
    static final int IMAGE_COUNT = 16;    // img_offset_example_15_01 .. 18_04

    CustomTitleBar mTitleBar;
    ImageView mOffsetImage;
    int mIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = new CustomTitleBar(this, R.layout.motion_offset);
        mTitleBar.setTitle(R.string.motion_offset);

        boolean custom = getString(R.string.label_smart_project_custom).equals(getIntent().getStringExtra("project"));
        ((TextView) findViewById(R.id.tvDescription)).setText(custom ? R.string.motion_offset_desc_custom : R.string.motion_offset_desc_system);

        mOffsetImage = (ImageView) findViewById(R.id.ivOffset);
        showImage(0);
        findViewById(R.id.ivPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mIndex + IMAGE_COUNT - 1);
            }
        });
        findViewById(R.id.ivNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(mIndex + 1);
            }
        });
        findViewById(R.id.btnMotionOffsetDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadTask().execute(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("extra_device_address", null));
            }
        });
    }

    void showImage(int index) {
        mIndex = index % IMAGE_COUNT;
        mOffsetImage.setImageResource(getResources().getIdentifier(
                String.format("img_offset_example_%d_%02d", 15 + mIndex / 4, mIndex % 4 + 1), "drawable", getPackageName()));
    }

    class DownloadTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... address) {
            Dynamixel dxl;
            try {
                dxl = new Dynamixel(new BTConnection(address[0]));
            } catch (Exception e) {
                return R.string.motion_offset_download_error;
            }
            try {
                dxl.errorCheck(true);
                int ret = dxl.writeStream(CONTROLLER_ID, new byte[4], Offset.makeOffsetStram(new int[26]));
                return ret == 0 ? R.string.motion_offset_download_ok : ret < 0 ? R.string.motion_offset_ready_error : R.string.motion_offset_download_error;
            } catch (Exception e) {
                return R.string.motion_offset_download_error_broken_pipe;
            } finally {
                dxl.close();
            }
        }

        @Override
        protected void onPostExecute(Integer message) {
            Toast.makeText(getApplicationContext(), getString(message), Toast.LENGTH_SHORT).show();
        }
    }
}
