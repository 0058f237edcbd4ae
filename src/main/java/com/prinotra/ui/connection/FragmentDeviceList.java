/*
 * Shows a pickable list of Bluetooth devices, built from the bonded devices plus those found by
 * classic discovery whose address ends with the typed filter. A broadcast receiver registered in
 * onCreate feeds discovery results into the DeviceAdapter. initParedDeviceList rebuilds the list
 * from the bonded devices on resume and before each scan. Each row is a DeviceModel whose rssi is
 * null for devices matching one of three address prefixes and non-null for the rest; onItemClick
 * uses that to store the Bluetooth type in shared preferences and pass the address or addresses to
 * DeviceListActivity.connect. The last chosen device's address and name persist in default shared
 * preferences, which put that device at the top of the list and draw it in yellow.
 */
package com.prinotra.ui.connection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.BTConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentDeviceList extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Application context taken in onAttach and used for preferences, inflating and registering
     * the receiver, so the receiver stays registered until onDestroy rather than following the
     * activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Devices already passed through addBleDevice since the last initParedDeviceList, newest
     * first; used only to skip repeated addresses.
     */
    List<BluetoothDevice> mBleDeviceList;

    private static final long BLE_SCAN_PERIOD = 2000;

    private Handler mHandler;
    private Button mScan;
    private EditText mFilter;
    private BluetoothAdapter mBtAdapter;

    /**
     * Saved address of the chosen device, reloaded from preferences on each rebuild and set on
     * click. It decides which row goes on top and turns yellow, and a found device with this
     * address passes the filter.
     */
    private String mConnectedDeviceAddress;
    private String mConnectedDeviceName;

    private ListView mDevicesListView;
    /**
     * Created in onCreateView, so it is null before that; initParedDeviceList checks for this.
     */
    private DeviceAdapter mDeviceAdapter;
    /**
     * Set only by a DISCOVERY_STARTED this receiver saw, so a finish with no start shows no toast.
     */
    private boolean mDiscoveryStarted;

    @Override
    public void onAttach(Activity activity) {
        mContext = activity.getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = LayoutInflater.from(mContext);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // Stays registered while the fragment is stopped; onStop cancels discovery instead, and
        // onDestroy unregisters.
        mContext.registerReceiver(mReceiver, filter);
        mHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initParedDeviceList only inserts and adds rows, so clearing first stops entries doubling
        // on every resume.
        mDeviceAdapter.clear();
        initParedDeviceList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running discovery so scanning does not go on while the fragment is not shown.
        mBtAdapter.cancelDiscovery();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it so teardown goes on.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.list_view_device, null);

        mBleDeviceList = new ArrayList<BluetoothDevice>();

        mDeviceAdapter = new DeviceAdapter(mContext, R.layout.list_view_device);

        mFilter = (EditText) v.findViewById(R.id.filter);
        // Restores the suffix the watcher below saved, so the filter survives restarts.
        mFilter.setText(PreferenceManager.getDefaultSharedPreferences(mContext).getString("filter", ""));
        mFilter.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves every edit at once; commit writes synchronously.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("filter", s.toString()).commit();
            }
        });

        mScan = (Button) v.findViewById(R.id.button_scan);
        mScan.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When Bluetooth is off, only the system enable request starts and the user must
                // press Scan again; otherwise the list is reset to bonded devices before discovery
                // begins.
                if (!BTConnection.isEnableBluetooth()) {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                } else {
                    mBtAdapter.cancelDiscovery();
                    mDeviceAdapter.clear();
                    initParedDeviceList();
                    doDiscovery();
                }
            }
        });

        mDevicesListView = (ListView) v.findViewById(R.id.paired_devices);
        mDevicesListView.setAdapter(mDeviceAdapter);
        mDevicesListView.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the view is attached, so mDeviceAdapter exists whenever this
        // branch runs. Rereading the saved device lets a change made elsewhere move the yellow
        // highlight.
        if (isVisible() && isVisibleToUser) {
            ((ApplicationROBOTIS) mContext).onTerminate();
            mConnectedDeviceAddress = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_address", null);
            mConnectedDeviceName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_name", null);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        // Discovery is cancelled before any connect is started.
        mBtAdapter.cancelDiscovery();
        String info = mDeviceAdapter.getItem(pos).name;
        String address = mDeviceAdapter.getItem(pos).address;

        // The placeholder row is recognised only by its name matching the none_paired text;
        // clicking it does nothing.
        if (getResources().getText(R.string.none_paired).toString().equals(info)) {
            return;
        } else {
            // Saved before connecting so that the highlight and the next rebuild treat this device
            // as the chosen one.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("extra_device_address", address).commit();
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("extra_device_name", info).commit();
            mConnectedDeviceAddress = address;
            // A null rssi marks a prefix-matched classic row and connects a single address; any
            // other value, even "", marks a BLE row.
            if (mDeviceAdapter.getItem(pos).rssi == null) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("bluetooth_type", "type_bt_20").commit();
                mDeviceAdapter.notifyDataSetChanged();
                ((DeviceListActivity) getActivity()).connect(address);
            } else {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("bluetooth_type", "type_bt_ble").commit();
                mDeviceAdapter.getItem(pos).check = true;
                mDeviceAdapter.notifyDataSetChanged();
                // Collects every row whose check is set, with the clicked device first because
                // mConnectedDeviceAddress was just set to its address. Example: row A, still
                // checked from a click under a second ago, and clicked row B give {B, A}.
                ArrayList<String> checkedAddress = new ArrayList<>();
                for (int i = 0; i < mDeviceAdapter.getCount(); i++){
                    if(mDeviceAdapter.getItem(i).check)
                        if(mConnectedDeviceAddress.equalsIgnoreCase(mDeviceAdapter.getItem(i).address)){
                            checkedAddress.add(0, mDeviceAdapter.getItem(i).address);
                        } else {
                            checkedAddress.add(mDeviceAdapter.getItem(i).address);
                        }
                }
                String[] test = new String[checkedAddress.size()];
                checkedAddress.toArray(test);
                ((DeviceListActivity) getActivity()).connect(test);
                // After one second every check is cleared, so only clicks within that window are
                // connected together. This local Handler hides the field of the same name.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for(int i = 0; i < mDeviceAdapter.getCount(); i++) {
                            mDeviceAdapter.getItem(i).check = false;
                        }
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Passes only the saved address or an address ending with the filter text,
                // ignoring case; for example, filter "a1" lets "00:11:22:33:44:A1" through. The
                // empty branch drops everything else.
                if (!device.getAddress().equals(mConnectedDeviceAddress) && !device.getAddress().toUpperCase().endsWith(mFilter.getText().toString().toUpperCase())) {

                } else {
                    // Bonded devices are already listed by initParedDeviceList, so only unbonded
                    // ones are added here.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        String bluetoothHead = "B8:63:BC";
                        String bluetoothHead2 = "00:19:01";
                        String bluetoothHead3 = "B2:10:FF";
                        // value of the first octet of the address
                        int rssi = (Integer.parseInt(Character.toString(String.valueOf(device.getAddress()).charAt(0)), 16) << 4)
                                | Integer.parseInt(Character.toString(String.valueOf(device.getAddress()).charAt(1)), 16);
                        // Prefix matches become rows with a null rssi. The saved device goes to
                        // the top and replaces a top row with the same address, such as the one
                        // inserted from preferences.
                        if (device.getAddress().toUpperCase().startsWith(bluetoothHead)
                                || device.getAddress().toUpperCase().startsWith(bluetoothHead2)
                                || device.getAddress().toUpperCase().startsWith(bluetoothHead3)) {
                            if (device.getAddress().equals(mConnectedDeviceAddress)) {
                                if (mDeviceAdapter.getCount() > 0 && device.getAddress()
                                        .equals(mDeviceAdapter.getItem(0).address)) {
                                    mDeviceAdapter.remove(mDeviceAdapter.getItem(0));
                                }
                                mDeviceAdapter.insert(new DeviceModel(device.getName(),
                                        device.getAddress(), null, false), 0);
                            } else {
                                mDeviceAdapter.add(new DeviceModel(device.getName(),
                                        device.getAddress(), null, false));
                            }
                        } else if (!(rssi < 0xC0)) {
                            // A first octet of at least 0xC0 makes a BLE row with an rssi of "":
                            // "C4:…" gives 0xC4 = 196 and is added, while "7A:…" gives 122 and is
                            // dropped.
                            addBleDevice(device, "");
                        }
                    }
                    // Scrolls to the last row after every result that passes the filter, even one
                    // that added nothing.
                    mDevicesListView.setSelection(mDeviceAdapter.getCount() - 1);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The toast appears only for a discovery whose start this receiver saw; the flag
                // is then reset.
                if (mDiscoveryStarted) {
                    Toast.makeText(mContext, getString(R.string.search_complete), Toast.LENGTH_SHORT).show();
                }
                mDiscoveryStarted = false;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mDiscoveryStarted = true;
            }
        }
    };

    /**
     * Inserts the saved device, then sorts each bonded device into a classic or BLE row by the
     * same rules the receiver uses. It does not clear the adapter, so callers clear it first.
     */
    public void initParedDeviceList() {
        if (mDeviceAdapter == null) return;

        mConnectedDeviceAddress = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_address", null);
        mConnectedDeviceName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_name", null);

        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        // Emptying the duplicate list lets bonded BLE devices be added again through addBleDevice.
        mBleDeviceList.clear();

        // The saved device gets a top row even when it is not bonded; its rssi is "" when the
        // saved type is BLE and null otherwise, so clicking it chooses the same type again. If the
        // type is missing, classic is assumed.
        if (mConnectedDeviceName != null) {
            if ("type_bt_ble".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(mContext).getString("bluetooth_type", "type_bt_20"))) {
                mDeviceAdapter.insert(new DeviceModel(mConnectedDeviceName, mConnectedDeviceAddress, "", false), 0);
            } else {
                mDeviceAdapter.insert(new DeviceModel(mConnectedDeviceName, mConnectedDeviceAddress, null, false), 0);
            }
        }

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String bluetoothHead = "B8:63:BC";
                String bluetoothHead2 = "00:19:01";
                String bluetoothHead3 = "B2:10:FF";
                // value of the first octet of the address
                int rssi = (Integer.parseInt(Character.toString(String.valueOf(device.getAddress()).charAt(0)), 16) << 4)
                        | Integer.parseInt(Character.toString(String.valueOf(device.getAddress()).charAt(1)), 16);
                if (device.getAddress().toUpperCase().startsWith(bluetoothHead)
                        || device.getAddress().toUpperCase().startsWith(bluetoothHead2)
                        || device.getAddress().toUpperCase().startsWith(bluetoothHead3)) {
                    // A bonded match for the saved device replaces the top row from preferences,
                    // so the row takes the device's current name.
                    if (device.getAddress().equals(mConnectedDeviceAddress)) {
                        if (mDeviceAdapter.getCount() > 0 && device.getAddress()
                                .equals(mDeviceAdapter.getItem(0).address)) {
                            mDeviceAdapter.remove(mDeviceAdapter.getItem(0));
                        }
                        mDeviceAdapter.insert(new DeviceModel(device.getName(),
                                device.getAddress(), null, false), 0);
                    } else {
                        mDeviceAdapter.add(new DeviceModel(device.getName(),
                                device.getAddress(), null, false));
                    }
                } else if (!(rssi < 0xC0)) {
                    // Same first-octet rule of at least 0xC0 as in the receiver.
                    addBleDevice(device, "");
                }
            }
        }
        // Refreshes the list once after all the rows are inserted.
        mDeviceAdapter.notifyDataSetChanged();
    }

    private void doDiscovery() {
        mBtAdapter.cancelDiscovery();

        // Discovery needs at least two filter characters; with fewer, the user is prompted and the
        // keyboard is shown for typing them.
        if (mFilter.getText().length() < 2) {
            Toast.makeText(mContext, mContext.getString(R.string.input_last_2_digit_of_bluetooth_to_search), Toast.LENGTH_LONG).show();

            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mFilter, 0);
        } else {
            // Hides the keyboard after one second; the Timer runs the task on its own thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mFilter.getWindowToken(), 0);
                }
            }, 1000);


            // Starts discovery only when none is already running.
            if (!mBtAdapter.isDiscovering()) {
                mBtAdapter.startDiscovery();
            }
        }
    }

    private void initBleDeviceList() {
        mBleDeviceList.clear();
        mConnectedDeviceAddress = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_address", null);
        mConnectedDeviceName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("extra_device_name", null);

        scanLeDevice(true);
    }

    private void scanLeDevice(boolean isEnable) {
        mBtAdapter.cancelDiscovery();
        if (isEnable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doDiscovery();
                }
            }, BLE_SCAN_PERIOD);
        }
    }

    private void addBleDevice(BluetoothDevice device, int rssi) {
        addBleDevice(device, Integer.toString(rssi));
    }

    private void addBleDevice(BluetoothDevice device, String rssi) {
        // The receiver outlives the view, so results that arrive after the view is gone are
        // ignored.
        if (getView() == null) return;

        boolean contains = false;
        // Checks the address against every device already added, so each address gets at most one
        // row through this method.
        for (BluetoothDevice d : mBleDeviceList)
            if (d.getAddress().equals(device.getAddress())) {
                contains = true;
                break;
            }

        if (!contains) {
            mBleDeviceList.add(0, device);
            // The saved device goes to the top and replaces a top row with the same address; every
            // other device is appended.
            if (device.getAddress().equals(mConnectedDeviceAddress)) {
                if (mDeviceAdapter.getCount() > 0 && device.getAddress().equals(mDeviceAdapter.getItem(0).address)) {
                    mDeviceAdapter.remove(mDeviceAdapter.getItem(0));
                }
                mDeviceAdapter.insert(new DeviceModel(device.getName(), device.getAddress(), rssi, false), 0);
            } else {
                mDeviceAdapter.add(new DeviceModel(device.getName(), device.getAddress(), rssi, false));
            }

            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws DeviceModel rows, caching each row's child views in a ViewHolder stored as the row's
     * tag.
     */
    class DeviceAdapter extends ArrayAdapter<DeviceModel> implements CompoundButton.OnCheckedChangeListener {

        public DeviceAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and looked up only once; recycled rows reuse their holder.
            if (v == null) {
                v = mInflater.inflate(R.layout.list_item_device_info, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.address = (TextView) v.findViewById(R.id.address);
                holder.rssi = (TextView) v.findViewById(R.id.rssi);
                holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.checkBox.setTag(position);

            // Only the saved device's row turns yellow, with addresses compared ignoring case; all
            // other rows, and every row when nothing is saved, stay light gray.
            if(mConnectedDeviceAddress != null) {
                if (mDeviceAdapter.getItem(position).address.equalsIgnoreCase(mConnectedDeviceAddress))
                    holder.name.setTextColor(Color.YELLOW);
                else
                    holder.name.setTextColor(Color.LTGRAY);
            } else {
                holder.name.setTextColor(Color.LTGRAY);
            }

            holder.name.setText(mDeviceAdapter.getItem(position).name);
            holder.address.setText(mDeviceAdapter.getItem(position).address);
            // A null rssi, as on classic rows, shows as empty text.
            holder.rssi.setText(mDeviceAdapter.getItem(position).rssi);


            holder.address.setTextColor(Color.LTGRAY);
            holder.rssi.setTextColor(Color.LTGRAY);

            // The checkbox is shrunk and hidden but still mirrors the row's check flag.
            holder.checkBox.setWidth(1);
            holder.checkBox.setHeight(1);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setChecked(mDeviceAdapter.getItem(position).check);

            return v;
        }

        public void remove(String name) {
            for (int i = mDeviceAdapter.getCount() - 1; i >= 0; i--) {
                if (name.equalsIgnoreCase(mDeviceAdapter.getItem(i).name)) {
                    mDeviceAdapter.remove(mDeviceAdapter.getItem(i));
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mDeviceAdapter.getItem((Integer) buttonView.getTag()).check = isChecked;
        }
    }

    /**
     * Child views of one list row, kept in the row's tag so getView does not look them up again.
     */
    protected class ViewHolder {
        public TextView address;
        public TextView name;
        public TextView rssi;
        public CheckBox checkBox;
    }

    /**
     * One list row: name and address as reported, rssi null for classic rows and a string for BLE
     * rows, and check marking rows to connect together on the next BLE click.
     */
    public class DeviceModel {
        String name;
        String address;
        String rssi;
        boolean check;

        /**
         * Four-argument form used for every row added in this class.
         */
        DeviceModel(String name, String address, String rssi, boolean check) {
            this.name = name;
            this.address = address;
            this.rssi = rssi;
            this.check = check;
        }

        DeviceModel(String name) {
            this.name = name;
            this.address = "";
            this.rssi = "";
            this.check = false;
        }
    }
}
