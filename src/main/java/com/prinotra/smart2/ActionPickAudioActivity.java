package com.prinotra.smart2;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

/**
 * Audio picker over a MediaStore.Audio uri (extra "uri"); returns "_data", "_display_name" and "title"
 */
public class ActionPickAudioActivity extends ListActivity {
    CustomTitleBar mTitleBar;
    Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = new CustomTitleBar(this, R.layout.list_view);
        mTitleBar.setTitle(R.string.pic_audio_file);

        mCursor = getContentResolver().query(Uri.parse(getIntent().getStringExtra("uri")),
                new String[] {"_id", "_data", "_display_name", "title"}, null, null, "title ASC");
        setListAdapter(new SimpleCursorAdapter(this, R.layout.list_view_text_item, mCursor,
                new String[] {"title"}, new int[] {R.id.text}, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        mCursor.moveToPosition(position);
        Intent data = new Intent();
        for (String column : new String[] {"_data", "_display_name", "title"}) {
            data.putExtra(column, mCursor.getString(mCursor.getColumnIndex(column)));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mCursor != null) mCursor.close();
        super.onDestroy();
    }
}
