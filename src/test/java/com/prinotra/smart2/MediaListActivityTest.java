package com.prinotra.smart2;

import static com.prinotra.smart2.FunctionActivityTest.open;
import static com.prinotra.smart2.FunctionActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.camera.CropImage;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class MediaListActivityTest {
    ApplicationROBOTIS mApp = (ApplicationROBOTIS) RuntimeEnvironment.getApplication();

    /** The phone's media store: every query lists sMedia's files (_id, _data, _display_name, title, datetaken = now). */
    public static class Media extends ContentProvider {
        static final List<File> sMedia = new ArrayList<File>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> names = List.of("_id", "_data", "_display_name", "title", "datetaken");
            String[] columns = projection != null ? projection : names.subList(0, 4).toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (File file : sMedia) {
                Object[] values = {sMedia.indexOf(file), file.getPath(), file.getName(), file.getName().split("\\.")[0], System.currentTimeMillis()};
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = values[names.indexOf(columns[i])];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void mediaStore() {
        Media.sMedia.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.buildContentProvider(Media.class).create().get());
        CameraTest.cameras();
    }

    /** A file of the phone outside the project. */
    File phoneFile(String name) throws Exception {
        File file = new File(mApp.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        Media.sMedia.add(file);
        return file;
    }

    /** Taps item index of the quick action popup shown last. */
    static void pick(int index) {
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen the activity started for a result and hands it the result the screen sets. */
    static void forResult(Activity screen, Class<? extends Activity> started, Clicker user) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(started.getName(), request.intent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(started, request.intent).setup().get();
        user.use(child);
        shadowOf(screen).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Start.settle();
    }

    interface Clicker {
        void use(Activity screen) throws Exception;
    }

    /** Hands the screen a gallery pick of uri, for the request it started. */
    static void gallery(Activity screen, Uri uri) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Start.settle();
    }

    static final Clicker SAVE = crop -> crop.findViewById(R.id.save).performClick();

    /** Item number and file name shown in the list's row. */
    static String row(ListActivity screen, int position) {
        View row = screen.getListAdapter().getView(position, null, screen.getListView());
        return ((TextView) row.findViewById(R.id.itemNo)).getText() + " " + ((TextView) row.findViewById(R.id.fileName)).getText();
    }

    /** Taps the row's item number and the action of the popup. */
    static void edit(ListActivity screen, int position, int action) {
        View row = screen.getListAdapter().getView(position, null, screen.getListView());
        row.findViewById(R.id.itemNo).performClick();
        pick(action);
    }

    @Test
    public void backgroundImageFromTheCameraIsCroppedIntoImageBgAndPreviewed() throws Exception {
        BackgroundImageActivity screen = open(R.string.background_image, BackgroundImageActivity.class).get();
        screen.mTitleBar.getMenu().performClick();
        pick(0);
        forResult(screen, CameraCaptureActivity.class, camera -> {
            CameraTest.button(camera, "CAPTURE").performClick();
            Start.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        });
        forResult(screen, CropImage.class, SAVE);

        String[] stored = rows("select item_no, file_name, type, path from media").get(0).split(" ");
        assertEquals("1", stored[0]);
        assertEquals("bg", stored[2]);
        assertEquals(new File(mApp.IMAGE_BG, stored[1] + "_hidden").getPath(), stored[3]);
        assertTrue(new File(stored[3]).exists());
        assertEquals(2, new File(mApp.IMAGE).list().length);
        assertEquals("1 " + stored[1], row(screen, 0));
        assertEquals(screen.getString(R.string.item_added), ShadowToast.getTextOfLatestToast());

        screen.getListView().performItemClick(null, 0, 0);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals("bg", preview.getStringExtra("type"));
        assertEquals(stored[3], preview.getStringExtra("path"));
        PreViewActivity shown = Robolectric.buildActivity(PreViewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void foregroundImageFromTheGalleryIsCroppedRenumberedReplacedAndDeleted() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(mApp.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(CameraTest.jpeg()));
        ForegroundImageActivity screen = open(R.string.foreground_image, ForegroundImageActivity.class).get();
        screen.mTitleBar.getMenu().performClick();
        pick(1);
        gallery(screen, photo);
        forResult(screen, CropImage.class, SAVE);
        assertEquals(List.of("1 fg"), rows("select item_no, type from media"));
        assertEquals(1, new File(mApp.IMAGE_FG).list().length);

        edit(screen, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals(List.of("5"), rows("select item_no from media"));
        assertTrue(row(screen, 0).startsWith("5 "));

        edit(screen, 0, 1);
        pick(1);
        gallery(screen, photo);
        forResult(screen, CropImage.class, SAVE);
        String path = rows("select path from media").get(0);
        assertEquals(List.of(new File(path).getName()), List.of(new File(mApp.IMAGE_FG).list()));

        edit(screen, 0, 2);
        assertEquals(List.of(), rows("select * from media"));
        assertEquals(0, new File(mApp.IMAGE_FG).list().length);
    }

    @Test
    public void videoFromTheCameraOrGalleryIsCopiedIntoVideoPreviewedReplacedAndDeleted() throws Exception {
        VideoActivity screen = open(R.string.play_video, VideoActivity.class).get();
        screen.mTitleBar.getMenu().performClick();
        pick(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        phoneFile("clip.3gp");
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Start.settle();
        File copy = new File(mApp.VIDEO, "clip.3gp_hidden");
        assertEquals("clip.3gp", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(List.of("1 clip.3gp video"), rows("select item_no, file_name, type from media"));

        screen.getListView().performItemClick(null, 0, 0);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals("video", preview.getStringExtra("type"));
        assertEquals(copy.getPath(), preview.getStringExtra("path"));

        phoneFile("walk.3gp");
        edit(screen, 0, 1);
        pick(1);
        gallery(screen, Uri.parse("content://media/external/video/media/1"));
        assertEquals(List.of("1 walk.3gp"), rows("select item_no, file_name from media"));
        assertFalse(copy.exists());

        edit(screen, 0, 2);
        assertEquals(List.of(), rows("select * from media"));
        assertEquals(0, new File(mApp.VIDEO).list().length);
    }

    @Test
    public void audioFromThePickerIsCopiedIntoAudioPlayedStoppedReplacedAndDeleted() throws Exception {
        phoneFile("bell.mp3");
        phoneFile("song.mp3");
        AudioActivity screen = open(R.string.play_audio, AudioActivity.class).get();
        screen.mTitleBar.getMenu().performClick();
        pick(0);
        forResult(screen, ActionPickAudioActivity.class, picker -> {
            assertEquals(List.of("bell", "song"), Start.texts(((ListActivity) picker).getListView()));
            ((ListActivity) picker).getListView().performItemClick(null, 1, 1);
        });
        File copy = new File(mApp.AUDIO, "song.mp3_hidden");
        assertEquals("song.mp3", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(List.of("1 song.mp3 song audio"), rows("select item_no, file_name, descripton, type from media"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        screen.getListView().performItemClick(null, 0, 0);
        assertTrue(screen.mPlayer.isPlaying());
        screen.getListView().performItemClick(null, 0, 0);
        assertFalse(screen.mPlayer.isPlaying());

        edit(screen, 0, 1);
        pick(1);
        forResult(screen, ActionPickAudioActivity.class, picker -> ((ListActivity) picker).getListView().performItemClick(null, 0, 0));
        assertEquals(List.of("1 bell.mp3"), rows("select item_no, file_name from media"));
        assertFalse(copy.exists());

        edit(screen, 0, 2);
        assertEquals(List.of(), rows("select * from media"));
        assertEquals(0, new File(mApp.AUDIO).list().length);
    }
}
