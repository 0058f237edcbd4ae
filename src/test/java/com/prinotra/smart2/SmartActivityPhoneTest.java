package com.prinotra.smart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.Mail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/** Jobs R9-R23: the controller drives the phone's speech, sound, video, sensors, messages and utilities. */
@RunWith(RobolectricTestRunner.class)
public class SmartActivityPhoneTest {
    private final List<DataSource> mPlayed = new ArrayList<DataSource>();
    private volatile short mLevel;
    private SensorManager mSensors;
    private Controller c;

    @Before
    public void setUp() throws Exception {
        mSensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT}) {
            shadowOf(mSensors).addSensor(ShadowSensor.newInstance(type));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(data, offset, offset + size, mLevel);
                return size;
            }
        });
        c = new Controller().project("P1");
    }

    @After
    public void tearDown() {
        c.activityController.pause().stop().destroy();
    }

    private void row(String table, Object... pairs) throws Exception {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        SQLiteDatabase db = new DBHelper(c.app).getWritableDB();
        db.insert(table, null, values);
        db.close();
    }

    private void idle(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Start.settle();
    }

    private void sense(int type, float... values) {
        Sensor sensor = mSensors.getDefaultSensor(type);
        shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    @Test
    public void ttsSpeaksTheTextItemAndResetsWhenDone() throws Exception {
        row("text", "item_no", 3, "text", "hello robot");
        c.connect();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        c.write(10180, 3, 1);
        c.write(10180, 3, 1);
        assertEquals(Arrays.asList("hello robot", "hello robot"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        assertEquals(0, c.read(10180, 1));
    }

    @Test
    public void instrumentPlaysTheNoteAndResetsWhenDone() throws Exception {
        c.connect();
        c.write(10190, 5 | 4 << 8 | 1 << 16, 4);
        assertEquals(5 | 4 << 8, c.read(10190, 2));
        assertEquals(1, c.read(10192, 1));
        File[] midi = c.activity.getCacheDir().listFiles((dir, name) -> name.endsWith("mid"));
        byte[] bytes = Files.readAllBytes(midi[0].toPath());
        assertEquals(12 * 4 + 5 - 1, bytes[68]);
        assertEquals(0, bytes[57]);
        idle(600);
        assertEquals(0, c.read(10190, 2));
        assertEquals(0, c.read(10192, 1));
    }

    @Test
    public void audio1And2PlayTheirItemsAndResetWhenDone() throws Exception {
        row("media", "item_no", 2, "path", "", "file_name", "a.mp3", "type", "audio");
        row("media", "item_no", 3, "path", "", "file_name", "b.mp3", "type", "audio");
        c.connect();
        c.write(10200, 2, 1);
        c.write(10380, 3, 1);
        assertEquals(Arrays.asList(DataSource.toDataSource(c.app.AUDIO + "/a.mp3"),
                DataSource.toDataSource(c.app.AUDIO + "/b.mp3")), mPlayed);
        assertEquals(2, c.read(10200, 1));
        assertEquals(3, c.read(10380, 1));
        idle(600);
        assertEquals(0, c.read(10200, 1));
        assertEquals(0, c.read(10380, 1));
    }

    @Test
    public void videoPlaysPausesAndResetsWhenDone() throws Exception {
        row("media", "item_no", 1, "path", "", "file_name", "v.mp4", "type", "video");
        c.connect();
        VideoView video = (VideoView) c.activity.findViewById(R.id.video);
        ShadowVideoView shadow = shadowOf(video);
        c.write(10210, 1, 1);
        assertEquals(c.app.VIDEO + "/v.mp4", shadow.getVideoPath());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        c.write(10410, 1, 1);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        c.write(10410, 0, 1);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(1, c.read(10210, 1));
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(0, c.read(10210, 1));
    }

    @Test
    public void voiceInputSetsTheMatchedTextItem() throws Exception {
        row("text", "item_no", 4, "text", "go forward");
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.example.speech";
        recognizer.serviceInfo.name = "Recognizer";
        shadowOf(c.app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        c.connect();
        c.write(10220, 1, 1);
        idle(1000);
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        speech.triggerOnEndOfSpeech();
        idle(500);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("go back", "Go Forward")));
        speech.triggerOnResults(results);
        idle(3100);
        assertEquals(4, c.read(10230, 1));
        assertEquals(0, c.read(10220, 1));
    }

    @Test
    public void volumeIsSet() throws Exception {
        c.connect();
        c.write(10240, 7, 1);
        assertEquals(7, ((AudioManager) c.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, c.read(10240, 1));
    }

    @Test
    public void sensorAndDecibelValuesReachTheTable() throws Exception {
        mLevel = 1000;
        c.connect();
        sense(Sensor.TYPE_LIGHT, 123.4f);
        sense(Sensor.TYPE_MAGNETIC_FIELD, -30, 0, -40);
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        Thread.sleep(60); // shake samples are taken more than 50 ms apart
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 19.62f);
        assertEquals(123, c.read(10270, 2));
        assertEquals(50, c.read(10280, 2));
        assertEquals(90, c.read(10290, 2));
        assertTrue(c.read(10250, 1) > 0);
        for (int i = 0; i < 100 && c.read(10300, 1) != 58; i++) Thread.sleep(20); // the meter smooths over frames
        assertEquals(58, c.read(10300, 1));
        double p = Math.toRadians(-30.5), r = Math.toRadians(20.5);
        sense(Sensor.TYPE_ACCELEROMETER, (float) (-Math.cos(p) * Math.sin(r) * 9.81), (float) (-Math.sin(p) * 9.81),
                (float) (Math.cos(p) * Math.cos(r) * 9.81));
        assertEquals(20, c.read(10260, 2));
        assertEquals(30, c.read(10262, 2));
    }

    @Test
    public void touchAreasReachTheTable() throws Exception {
        c.connect();
        ViewGroup root = (ViewGroup) c.activity.findViewById(R.id.root);
        View screen = root.getChildAt(root.getChildCount() - 1);
        float w = screen.getWidth() / 5f, h = screen.getHeight() / 5f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 2.5f * w;
        coords[0].y = 1.5f * h;
        coords[1].x = 4.5f * w;
        coords[1].y = 3.5f * h;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(8, c.read(10310, 1));
        assertEquals(20, c.read(10400, 1));
    }

    @Test
    public void recognisedGestureReachesTheTable() throws Exception {
        c.connect();
        c.activity.recognitionService.setIdentifier("5");
        c.activity.recognitionService.setDescription("");
        c.activity.recognitionService.startLearnMode("Smart", "wave");
        swing(2f);
        swing(1.6f);
        assertEquals(5, c.read(10450, 1));
    }

    private void swing(float peak) {
        for (int i = 0; i < 40; i++) {
            float[] v = {0, 0, SensorManager.GRAVITY_EARTH};
            if (i < 20) v[0] += peak * SensorManager.GRAVITY_EARTH * (float) Math.sin(Math.PI * i / 10);
            sense(Sensor.TYPE_ACCELEROMETER, v);
        }
    }

    @Test
    public void smsAndStatusBarTextsSetTheirItems() throws Exception {
        row("phone", "item_no", 7, "phone_no", "01012345678");
        row("text", "item_no", 9, "text", "Dance");
        row("text", "item_no", 11, "text", "Battery low");
        c.connect();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu("01012345678", "dance")});
        c.app.sendBroadcast(sms);
        c.app.sendBroadcast(new Intent("com.prinotra.play700.ACTION_ACCESSIBILITY").putExtra("msg", "battery low"));
        Start.settle();
        assertEquals(7 | 9 << 8, c.read(10320, 2));
        assertEquals(11, c.read(10330, 1));
    }

    // An SMS-DELIVER PDU from number with text in UCS-2
    private static byte[] pdu(String number, String text) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[] {0, 4, (byte) number.length(), (byte) 0x81});
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(new byte[] {0, 8, 0x42, 0x10, 0x51, 0x21, 0x43, 0x65, 0});
        byte[] body = text.getBytes("UTF-16BE");
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }

    @Test
    public void timerCountsDownAndZeroStopsIt() throws Exception {
        c.connect();
        c.write(10340, 30, 2);
        int left = c.read(10340, 2);
        assertTrue(String.valueOf(left), 20 <= left && left < 30);
        c.write(10340, 0, 2);
        assertEquals(0, c.read(10340, 2));
    }

    @Test
    public void vibrationRunsForTenMsPerUnitAndResets() throws Exception {
        c.connect();
        c.write(10350, 20, 1);
        assertEquals(200, shadowOf((Vibrator) c.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(20, c.read(10350, 1));
        idle(250);
        assertEquals(0, c.read(10350, 1));
    }

    /** A back camera with a torch. */
    @Implements(Camera.class)
    public static class ShadowTorchCamera extends ShadowCamera {
        static Camera.Parameters sParameters;

        @Implementation
        protected Camera.Parameters getParameters() {
            sParameters = super.getParameters();
            sParameters.set("flash-mode-values", "off,torch");
            return sParameters;
        }
    }

    @Test
    @Config(shadows = ShadowTorchCamera.class)
    public void flashTurnsTheTorchOnAndOff() throws Exception {
        c.connect();
        c.write(10360, 1, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowTorchCamera.sParameters.getFlashMode());
        assertEquals(1, c.read(10360, 1));
        c.write(10360, 0, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, ShadowTorchCamera.sParameters.getFlashMode());
    }

    @Test
    public void runAppStartsTheItemsLaunchIntent() throws Exception {
        row("app", "item_no", 2, "title", "Game", "package_name", "com.example.game");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        shadowOf(c.app.getPackageManager()).addResolveInfoForIntent(main, info);
        c.connect();
        c.write(10370, 9, 1);
        assertEquals(c.app.getString(R.string.activity_can_not_be_run), ShadowToast.getTextOfLatestToast());
        c.write(10370, 2, 1);
        assertEquals("com.example.game.Main", shadowOf(c.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, c.read(10370, 1));
    }

    @Test
    public void gmailSendsTheNewestCapture() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(c.app).edit().putString("pref_data_1", Mail.encrypt("robot"))
                .putString("pref_data_2", Mail.encrypt("secret")).putString("pref_data_3", Mail.encrypt("owner")).commit();
        Files.write(new File(c.app.CAPTURED, "20240101.jpg").toPath(), new byte[] {1});
        Files.write(new File(c.app.CAPTURED, "20240102.jpg").toPath(), new byte[] {2});
        c.connect();
        Mail.sHost = "localhost";
        Mail.sSsl = false;
        try (ServerSocket closed = new ServerSocket(0)) {
            Mail.sPort = closed.getLocalPort();
        }
        c.write(10420, 1, 1);
        assertEquals(3, c.read(10420, 1));
        GreenMail server = new GreenMail(new ServerSetup(0, "localhost", "smtp").dynamicPort());
        server.start();
        try {
            server.setUser("robot@gmail.com", "robot@gmail.com", "secret");
            Mail.sPort = server.getSmtp().getPort();
            c.write(10420, 1, 1);
            assertEquals(2, c.read(10420, 1));
            assertTrue(server.waitForIncomingEmail(5000, 1));
            MimeMessage message = server.getReceivedMessages()[0];
            assertEquals("owner@gmail.com", message.getAllRecipients()[0].toString());
            assertEquals("20240102.jpg", ((MimeMultipart) message.getContent()).getBodyPart(1).getFileName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void printAndPrintlnAppearOnScreen() throws Exception {
        c.connect();
        c.write(10430, 12, 1);
        c.write(10440, 70000, 4);
        View decor = c.activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(Start.texts(decor).contains("12    70000\n"));
    }
}
