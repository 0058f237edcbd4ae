package com.prinotra.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinotra.play700.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the image given by the intent's data. Save writes it as JPEG into the folder in extra "path"
 * and returns "path" (the file), "filename" and "dpi"; Discard cancels.
 */
public class CropImage extends Activity implements View.OnClickListener {
    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        setTitle(R.string.crop_image);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.image)).setImageBitmap(mBitmap);
        findViewById(R.id.discard).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            boolean showInGallery = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getString(R.string.setting_image_display_in_gallery), false);
            File file = new File(getIntent().getStringExtra("path"), fileName + (showInGallery ? "" : "_hidden"));
            try {
                FileOutputStream out = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()).putExtra("filename", fileName)
                        .putExtra("dpi", getResources().getDisplayMetrics().densityDpi));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
