/*
 * Hosts a one-page ViewPager with a tab indicator that shows a device-list fragment, and returns a
 * result to its caller. onCreate loads preferences, wires the adapter and indicator, and asks the
 * user to turn Bluetooth on if it is off. Each onResume calls the application's onTerminate and
 * reads the stored Bluetooth type; both branches select page 0. The connect methods set RESULT_OK
 * and finish the activity. The array variant first refuses on devices below API 19.
 */
package com.prinotra.ui.connection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.BTConnection;
import com.prinotra.viewpagerindicator.TabPageIndicator;

public class DeviceListActivity extends FragmentActivity {

    /**
     * Preference keys; PREF_BLUETOOTH_TYPE holds TYPE_BT_20 or TYPE_BT_BLE, and TYPE_BT_20 is the
     * default when the key is unset.
     */
    public static final String PREF_EXTRA_DEVICE_NAME = "extra_device_name"; //$NON-NLS-1$
    public static final String PREF_EXTRA_DEVICE_ADDRESS = "extra_device_address"; //$NON-NLS-1$
    public static final String PREF_FILTER = "filter"; //$NON-NLS-1$
    public static final String PREF_BLUETOOTH_TYPE = "bluetooth_type";
    public static final String TYPE_BT_20 = "type_bt_20";
    public static final String TYPE_BT_BLE = "type_bt_ble";
    public static final int REQ_CODE = 1;
    FragmentAdapter mAdapter;
    TabPageIndicator mIndicator;
    ViewPager mViewPager;

    Activity mActivity;
    /**
     * Created once in onCreate and handed out by the adapter for position 0, so the pager always
     * shows this same instance.
     */
    FragmentDeviceList mFragmentDeviceList;

    boolean mIsGoClicked = false;

    SharedPreferences mPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.list_view_fragment);

        mFragmentDeviceList = new FragmentDeviceList();

        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        mIndicator.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int pageNo = mViewPager.getCurrentItem();
                }
            }
        });

        // Uses startActivity rather than startActivityForResult, so whether the user enabled
        // Bluetooth is not reported back here.
        if (!BTConnection.isEnableBluetooth()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBTIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cast requires the manifest to declare ApplicationROBOTIS as the application class;
        // otherwise it throws ClassCastException.
        ApplicationROBOTIS app = (ApplicationROBOTIS) getApplication();
        app.onTerminate();

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to TYPE_BT_20 when nothing is stored; the comparison below ignores case.
        String connectType = preference.getString(PREF_BLUETOOTH_TYPE, TYPE_BT_20);

        if (TYPE_BT_BLE.equalsIgnoreCase(connectType)) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState ){
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The address is not read; the caller only receives RESULT_OK with no data.
     */
    public void connect(String address) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void connect(String[] address) {
        // Below API 19 a toast is shown, and the activity stays open with no result set.
        if (Build.VERSION.SDK_INT < 19) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_supported_bt_410) , Toast.LENGTH_SHORT).show();
            return;
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    String[] mAddress = null;

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position but 0 yields null, which is only reached if getCount grows past 1.
            if (position == 0) return mFragmentDeviceList;
            else return null;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title shown by the TabPageIndicator for the single tab.
            if (position == 0) return "Device";
            else return null;
        }
    }
}
