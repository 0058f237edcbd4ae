package com.prinotra.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.prinotra.play700.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private DeviceListActivity mActivity;
    private ListView mList;

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Bonded: two ROBOTIS SPP modules, a BLE module (first octet >= C0) and a foreign device. */
    @Before
    public void open() {
        shadowOf(mAdapter).setEnabled(true);
        shadowOf(mAdapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(device("B8:63:BC:00:11:22", "BT-210"),
                device("00:19:01:33:44:55", "BT-110"), device("C8:00:00:00:00:01", "BLE"), device("11:22:33:44:55:66", "Phone"))));
        mActivity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.paired_devices);
    }

    private List<String> addresses() {
        List<String> addresses = new ArrayList<String>();
        for (int i = 0; i < mList.getAdapter().getCount(); i++) {
            addresses.add(((FragmentDeviceList.DeviceModel) mList.getAdapter().getItem(i)).address);
        }
        return addresses;
    }

    private void pick(String address) {
        int position = addresses().indexOf(address);
        mList.performItemClick(null, position, position);
        assertEquals(address, mPref.getString("extra_device_address", null));
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void bondedRobotisDevicesAreListedAndPickingOneReturnsIt() {
        List<String> addresses = addresses();
        assertEquals(3, addresses.size());
        assertTrue(addresses.containsAll(Arrays.asList("B8:63:BC:00:11:22", "00:19:01:33:44:55", "C8:00:00:00:00:01")));
        pick("00:19:01:33:44:55");
        assertEquals("BT-110", mPref.getString("extra_device_name", null));
        assertEquals(DeviceListActivity.TYPE_BT_20, mPref.getString("bluetooth_type", null));
    }

    @Test
    public void theScanNeedsTwoDigitsAndAddsTheFoundDeviceThatEndsWithThem() {
        EditText filter = mActivity.findViewById(R.id.filter);
        filter.setText("7");
        mActivity.findViewById(R.id.button_scan).performClick();
        assertEquals(mActivity.getString(R.string.input_last_2_digit_of_bluetooth_to_search), ShadowToast.getTextOfLatestToast());
        assertEquals(false, mAdapter.isDiscovering());

        filter.setText("77");
        mActivity.findViewById(R.id.button_scan).performClick();
        assertTrue(mAdapter.isDiscovering());
        for (String address : new String[] {"B8:63:BC:00:00:77", "B8:63:BC:00:00:88"}) {
            mActivity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(address, "BT-210")));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, addresses().size());
        assertTrue(addresses().contains("B8:63:BC:00:00:77"));
        pick("B8:63:BC:00:00:77");
    }

    @Test
    public void pickingABleDeviceStoresTheBleType() {
        pick("C8:00:00:00:00:01");
        assertEquals(DeviceListActivity.TYPE_BT_BLE, mPref.getString("bluetooth_type", null));
    }
}
