package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.prinotra.Start;
import com.prinotra.play700.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void firstStartUnpacksTheExamplesAndShowsTheirTilesAndTheSettingsLink() throws Exception {
        Activity home = Start.launch();
        assertTrue(home instanceof HomeActivity);
        List<String> texts = Start.texts(home.getWindow().getDecorView());
        assertTrue(texts.contains(home.getString(R.string.level_1)) && texts.contains(home.getString(R.string.level_custom)));

        File system = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RoboPlus/Play700/System");
        int[] titles = {R.string.example_01, R.string.example_02, R.string.example_03,
                R.string.example_04, R.string.example_05, R.string.example_06};
        for (int n = 0; n < titles.length; n++) {
            assertTrue(new File(system, "example_0" + (n + 1) + "/Image/Bg").isDirectory());
            assertTrue(texts.contains(home.getString(titles[n])));
        }

        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
