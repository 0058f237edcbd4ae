package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.smart2.util.Mail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class GmailActivityTest {
    private final GreenMail mServer = new GreenMail(new ServerSetup(0, "localhost", "smtp").dynamicPort());
    private GmailActivity mActivity;
    private ViewGroup mButtons;

    @Before
    public void setUp() {
        mServer.start();
        mServer.setUser("robot@gmail.com", "robot@gmail.com", "secret");
        Mail.sHost = "localhost";
        Mail.sPort = mServer.getSmtp().getPort();
        Mail.sSsl = false;
        mActivity = Robolectric.buildActivity(GmailActivity.class).setup().get();
        mButtons = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.root)).getChildAt(1);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void settings(String id, String password, String to) {
        mButtons.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text1)).setText(id);
        ((EditText) dialog.findViewById(R.id.text2)).setText(password);
        ((EditText) dialog.findViewById(R.id.text3)).setText(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String sendTest() throws Exception {
        mButtons.getChildAt(2).performClick();
        // the button is enabled again when the result arrives
        for (int i = 0; i < 200 && !mActivity.mBtnSendTest.isEnabled(); i++) Start.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void linkOpensTheLessSecureAppsPage() {
        mButtons.getChildAt(0).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.google.com/settings/security/lesssecureapps", intent.getDataString());
    }

    @Test
    public void settingsAreStoredEncryptedAndTheTestMailIsSent() throws Exception {
        settings("robot", "secret", "owner");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        assertEquals(Mail.encrypt("robot"), prefs.getString("pref_data_1", null));
        assertEquals(Mail.encrypt("secret"), prefs.getString("pref_data_2", null));
        assertEquals(Mail.encrypt("owner"), prefs.getString("pref_data_3", null));

        assertEquals(mActivity.getString(R.string.send_gmail_ok), sendTest());
        MimeMessage message = mServer.getReceivedMessages()[0];
        assertEquals(mActivity.getString(R.string.send_gmail_title), message.getSubject());
        assertEquals("owner@gmail.com", message.getAllRecipients()[0].toString());
    }

    @Test
    public void refusedLoginShowsTheError() throws Exception {
        settings("robot", "wrong", "");
        assertEquals(mActivity.getString(R.string.send_gmail_error), sendTest());
        assertEquals(0, mServer.getReceivedMessages().length);
    }
}
