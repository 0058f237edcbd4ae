package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.MidiMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicalInstrumentListActivityTest {

    /** The view of the pager's fragment that holds (or not) the octave SeekBar. */
    static ViewGroup page(ViewPager pager, boolean octave) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if ((page.getChildAt(0) instanceof TextView) == octave) return page;
        }
        throw new AssertionError("no page");
    }

    /** The text view of the list's row, as shown. */
    static TextView text(ViewGroup page, int position) {
        ListView list = (ListView) page.findViewById(android.R.id.list);
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text);
    }

    @Test
    public void theInstrumentAndOctaveAreStoredAndAPitchPlaysTheirMidiNote() throws Exception {
        List<String> played = new ArrayList<String>();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return Arrays.toString(new FileInputStream(fd).readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        MusicalInstrumentListActivity screen = FunctionActivityTest.open(R.string.musical_instrument, MusicalInstrumentListActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);

        TextView violin = text(page(pager, false), 40);
        assertEquals("Violin", violin.getText().toString());
        violin.performClick();
        assertEquals(Color.YELLOW, text(page(pager, false), 40).getCurrentTextColor());
        for (View tab : screen.findViewById(R.id.indicator).getTouchables()) {
            if (screen.getString(R.string.octave_scale).equalsIgnoreCase(((TextView) tab).getText().toString())) tab.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) page(pager, true).getChildAt(1)).setProgress(5);
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(screen).getInt(screen.getString(R.string.musical_instrument), 0));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(screen).getInt(screen.getString(R.string.octave_scale), 0));

        text(page(pager, true), 9).performClick();
        assertEquals(List.of(DataSource.toDataSource(Arrays.toString(MidiMaker.createMidiByte(41, 5, 10))).toString()), played);
    }
}
