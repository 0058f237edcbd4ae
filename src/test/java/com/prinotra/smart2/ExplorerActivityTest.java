package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.Dir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExplorerActivityTest {

    private static List<Object> items(ExplorerActivity explorer) {
        ListAdapter adapter = explorer.getListAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    private static void tap(ExplorerActivity explorer, String item) {
        int position = items(explorer).indexOf(item);
        explorer.getListView().performItemClick(null, position, position);
    }

    @Test
    public void browsesFoldersFirstNotAboveRoboPlusAndReturnsTheFolderToScan() throws Exception {
        Dir.makeDir(RuntimeEnvironment.getApplication(), "P1");
        new File(ApplicationROBOTIS.SMART_DIR, "a.txt").createNewFile();
        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        TextView title = explorer.findViewById(R.id.title);
        assertEquals(ApplicationROBOTIS.SMART_DIR, title.getText().toString());
        assertEquals(Arrays.asList("..", "/Custom", "/System", "/Temp", "a.txt"), items(explorer));

        tap(explorer, "/Custom");
        assertEquals(Arrays.asList("..", "/P1"), items(explorer));
        for (int up = 0; up < 3; up++) tap(explorer, "..");
        assertEquals(ApplicationROBOTIS.ROBOPLUS_DIR, title.getText().toString());
        assertEquals(Arrays.asList("..", "/Play700"), items(explorer));

        TextView scan = explorer.findViewById(R.id.scan_button);
        assertEquals(explorer.getString(R.string.menu_scan, "RoboPlus"), scan.getText().toString());
        scan.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        assertEquals(ApplicationROBOTIS.ROBOPLUS_DIR, shadowOf(explorer).getResultIntent().getStringExtra(ExplorerActivity.RET_STRING_PATH));
    }
}
