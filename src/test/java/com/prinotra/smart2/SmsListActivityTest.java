package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.Dir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsListActivityTest {
    private final ApplicationROBOTIS mApp = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();
    private SmsListActivity mActivity;
    private ViewPager mPager;

    @Before
    public void setUp() throws Exception {
        Dir.makeDir(mApp, "P1");
        mActivity = Robolectric.buildActivity(SmsListActivity.class).setup().get();
        mPager = (ViewPager) mActivity.findViewById(R.id.pager);
    }

    private ListView list(int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) mPager.getChildAt(tab)).findViewById(android.R.id.list);
    }

    // types into the latest dialog and closes it
    private void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(int tab, String text) {
        mPager.setCurrentItem(tab);
        mActivity.findViewById(R.id.titleMenu).performClick();
        type(text);
    }

    // taps the number of the row, then the item of its quick action menu
    private void action(int tab, int row, int item) {
        list(tab).getChildAt(row).findViewById(R.id.itemNo).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu).getChildAt(item).performClick();
    }

    private List<String> table(String table, String column) throws Exception {
        SQLiteDatabase db = new DBHelper(mApp).getReadableDB();
        Cursor c = db.rawQuery("SELECT item_no, " + column + " FROM " + table + " ORDER BY item_no", null);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) rows.add(c.getInt(0) + " " + c.getString(1));
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void addChangeNumberReplaceAndDeleteInBothTables() throws Exception {
        String[][] tabs = {{"phone", "phone_no", "0101234", "0105678", "0109999"}, {"text", "text", "go", "stop", "turn"}};
        for (int tab = 0; tab < 2; tab++) {
            String[] t = tabs[tab];
            add(tab, t[2]);
            add(tab, t[3]);
            assertEquals(Arrays.asList("1 " + t[2], "2 " + t[3]), table(t[0], t[1]));
            action(tab, 0, 0);
            // the numbers offered: 1, 3, 4, 5...
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            action(tab, 1, 1);
            type(t[4]);
            action(tab, 0, 2);
            assertEquals(Arrays.asList("5 " + t[4]), table(t[0], t[1]));
            assertEquals(Arrays.asList("5", t[4]), Start.texts(list(tab)));
        }
    }

    // an SMS-DELIVER PDU from a national number, GSM 7-bit text
    private static byte[] pdu(String number, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        out.write(number.length());
        out.write(0x81);
        String digits = number.length() % 2 == 1 ? number + "F" : number;
        for (int i = 0; i < digits.length(); i += 2) out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(new byte[] {0, 0, 0x42, 0x20, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length()}, 0, 10);
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            septets |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, septets >>= 8) out.write(septets & 0xFF);
        }
        if (bits > 0) out.write(septets);
        return out.toByteArray();
    }

    private int color(int tab, int row) {
        return ((TextView) list(tab).getChildAt(row).findViewById(R.id.text)).getCurrentTextColor();
    }

    @Test
    public void incomingSmsHighlightsTheMatchingNumberAndText() {
        add(0, "0105550000");
        add(0, "01012345678");
        add(1, "hello");
        add(1, "bye");
        mApp.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("01012345678", "Hello")}).putExtra("format", "3gpp"));
        assertEquals(Arrays.asList(Color.LTGRAY, Color.YELLOW, Color.YELLOW, Color.LTGRAY),
                Arrays.asList(color(0, 0), color(0, 1), color(1, 0), color(1, 1)));
    }
}
