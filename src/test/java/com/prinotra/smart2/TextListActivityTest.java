package com.prinotra.smart2;

import static com.prinotra.smart2.FunctionActivityTest.open;
import static com.prinotra.smart2.FunctionActivityTest.rows;
import static com.prinotra.smart2.MediaListActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextListActivityTest {

    /** Types text into the open text dialog and presses Enter. */
    static void type(String text) {
        EditText edit = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds texts with the title bar's add button. */
    static void add(TextListActivity screen, String... texts) {
        for (String text : texts) {
            screen.mTitleBar.getMenu().performClick();
            type(text);
        }
    }

    /** The row's shown item number and text. */
    static TextView[] row(TextListActivity screen, int position) {
        View row = screen.getListAdapter().getView(position, null, screen.getListView());
        return new TextView[] {(TextView) row.findViewById(R.id.itemNo), (TextView) row.findViewById(R.id.text)};
    }

    /** Draws the preview started by the tap on a canvas and returns what it drew. */
    static ShadowLegacyCanvas preview(Intent intent) {
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) preview.findViewById(R.id.rootPreview);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        root.getChildAt(root.getChildCount() - 1).draw(canvas);
        return Shadow.extract(canvas);
    }

    @Test
    public void textsAreAddedRenumberedReplacedDeletedAndPreviewed() throws Exception {
        TextListActivity screen = open(R.string.text, TextListActivity.class).get();
        add(screen, "hello", "robot");
        assertEquals(List.of("1 hello", "2 robot"), rows("select item_no, text from text"));

        row(screen, 0)[0].performClick();
        pick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        row(screen, 1)[0].performClick();
        pick(1);
        type("hi");
        assertEquals(List.of("2 robot", "3 hi"), rows("select item_no, text from text order by item_no"));
        assertEquals("3", row(screen, 1)[0].getText().toString());

        screen.getListView().performItemClick(null, 1, 1);
        ShadowLegacyCanvas drawn = preview(shadowOf(screen).getNextStartedActivity());
        assertEquals("hi", drawn.getDrawnTextEvent(0).text);

        row(screen, 0)[0].performClick();
        pick(2);
        assertEquals(List.of("3 hi"), rows("select item_no, text from text"));
    }

    @Test
    public void afterItem199TheNextTextTakesTheFirstFreeNumber() throws Exception {
        TextListActivity screen = open(R.string.text, TextListActivity.class).get();
        add(screen, "a", "b");
        row(screen, 1)[0].performClick();
        pick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 197, 197);
        add(screen, "c", "d");
        assertEquals(List.of("1 a", "2 c", "3 d", "199 b"), rows("select item_no, text from text order by item_no"));
    }

    @Test
    public void numberScreenDescribesTheNumber() throws Exception {
        NumberActivity screen = open(R.string.number, NumberActivity.class).get();
        assertTrue(Start.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.number_description)));
    }

    @Test
    public void shapesArePreviewed() throws Exception {
        ShapeListActivity screen = open(R.string.shape, ShapeListActivity.class).get();
        int[] drawn = new int[3];
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + " " + new String[] {"Circle", "Rectangle", "Triangle"}[i], MediaListActivityTest.row(screen, i));
            screen.getListView().performItemClick(null, i, i);
            ShadowLegacyCanvas canvas = preview(shadowOf(screen).getNextStartedActivity());
            drawn[i] = canvas.getCirclePaintHistoryCount() + 10 * canvas.getRectPaintHistoryCount() + 100 * canvas.getPathPaintHistoryCount();
        }
        assertEquals("[1, 10, 100]", java.util.Arrays.toString(drawn));
    }

    @Test
    public void aTapSpeaksTheText() throws Exception {
        TextToSpeechListActivity screen = open(R.string.tts, TextToSpeechListActivity.class).get();
        add(screen, "hello robot");
        screen.getListView().performItemClick(null, 0, 0);
        assertEquals("hello robot", shadowOf(screen.mTts).getLastSpokenText());
    }

    /** Taps what opens the recognizer dialog, then the recognizer hears results. */
    static void hear(View open, String... results) {
        open.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
        recognizer.triggerOnEndOfSpeech();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(List.of(results)));
        recognizer.triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void aRecognisedOrTrainedPhraseHighlightsItsText() throws Exception {
        ResolveInfo recognition = new ResolveInfo();
        recognition.serviceInfo = new ServiceInfo();
        recognition.serviceInfo.packageName = "speech";
        recognition.serviceInfo.name = "speech.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognition);
        SpeechToTextListActivity screen = open(R.string.stt, SpeechToTextListActivity.class).get();
        add(screen, "go", "stop");
        View microphone = screen.findViewById(R.id.microphone);

        row(screen, 1)[0].performClick();
        hear(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(3), "halt", "stop");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("go null", "stop halt, stop"), rows("select text, etc from text order by item_no"));

        hear(microphone, "Go");
        assertEquals(Color.YELLOW, row(screen, 0)[1].getCurrentTextColor());
        assertEquals(Color.LTGRAY, row(screen, 1)[1].getCurrentTextColor());
        hear(microphone, "hal t");
        assertEquals(Color.LTGRAY, row(screen, 0)[1].getCurrentTextColor());
        assertEquals(Color.YELLOW, row(screen, 1)[1].getCurrentTextColor());
        hear(microphone, "run");
        assertEquals(screen.getString(R.string.not_mached), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotificationHighlightsTheEqualTextAndTheLinkOpensTheSettings() throws Exception {
        StatusbarListActivity screen = open(R.string.statusbar, StatusbarListActivity.class).get();
        add(screen, "Battery low", "New mail");
        AccessibilityEvent notification = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        notification.getText().add("new mail");
        AccessibilityService service = Robolectric.setupService(CustomAccessibilityService.class);
        service.onAccessibilityEvent(notification);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.LTGRAY, row(screen, 0)[1].getCurrentTextColor());
        assertEquals(Color.YELLOW, row(screen, 1)[1].getCurrentTextColor());

        screen.findViewById(R.id.accessibility).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(screen.getString(R.string.setting_accessibility_service), settings.getStringExtra("Setting"));
    }
}
