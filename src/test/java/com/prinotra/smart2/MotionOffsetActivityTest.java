package com.prinotra.smart2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.Start;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.CRC16;
import com.prinotra.sdk.connection.Dynamixel;
import com.prinotra.smart2.util.Offset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MotionOffsetActivityTest {
    MotionOffsetActivity mScreen;
    InputStream mFromPhone;
    OutputStream mToPhone;

    @Before
    public void openWithAStoredController() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("extra_device_address", Controller.ADDRESS).commit();
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Controller.ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()));
        mFromPhone = socket.getOutputStreamSink();
        mToPhone = socket.getInputStreamFeeder();
        mScreen = FunctionActivityTest.open(R.string.motion_offset, MotionOffsetActivity.class).get();
    }

    /** The controller takes the write-stream packet, checks its block and answers a status with error; returns the toast. */
    String download(int error) throws Exception {
        mScreen.findViewById(R.id.btnMotionOffsetDownload).performClick();
        byte[] offsets = Offset.makeOffsetStram(new int[26]);
        byte[] packet = new byte[14 + offsets.length];
        long end = System.currentTimeMillis() + 5000;
        for (int n = 0; n < packet.length; Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no packet");
            if (mFromPhone.available() > 0) n += mFromPhone.read(packet, n, packet.length - n);
        }
        assertEquals(Dynamixel.INST_WRITE_STREAM, packet[7]);
        assertArrayEquals(offsets, Arrays.copyOfRange(packet, 12, 12 + offsets.length));
        int crc = CRC16.update_crc(0, packet, packet.length - 2);
        assertEquals(crc, (packet[packet.length - 2] & 0xFF) | (packet[packet.length - 1] & 0xFF) << 8);

        byte[] status = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFD, 0, packet[4], 4, 0, 0x55, (byte) error, 0, 0};
        crc = CRC16.update_crc(0, status, 9);
        status[9] = (byte) crc;
        status[10] = (byte) (crc >> 8);
        mToPhone.write(status);
        mToPhone.flush();
        Start.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsThePosesAndDownloadsTheOffsetBlockToTheController() throws Exception {
        ImageView pose = (ImageView) mScreen.findViewById(R.id.ivOffset);
        assertEquals(R.drawable.img_offset_example_15_01, shadowOf(pose.getDrawable()).getCreatedFromResId());
        mScreen.findViewById(R.id.ivNext).performClick();
        assertEquals(R.drawable.img_offset_example_15_02, shadowOf(pose.getDrawable()).getCreatedFromResId());
        mScreen.findViewById(R.id.ivPrev).performClick();
        mScreen.findViewById(R.id.ivPrev).performClick();
        assertEquals(R.drawable.img_offset_example_18_04, shadowOf(pose.getDrawable()).getCreatedFromResId());
        assertEquals(mScreen.getString(R.string.motion_offset_desc_custom), ((TextView) mScreen.findViewById(R.id.tvDescription)).getText().toString());

        assertEquals(mScreen.getString(R.string.motion_offset_download_ok), download(0));
    }

    @Test
    public void aControllerErrorShowsTheDownloadError() throws Exception {
        assertEquals(mScreen.getString(R.string.motion_offset_download_error), download(Dynamixel.ERROR_RESULT_FAIL));
    }
}
