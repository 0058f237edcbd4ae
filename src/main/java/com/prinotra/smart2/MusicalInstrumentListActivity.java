package com.prinotra.smart2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.viewpagerindicator.TabPageIndicator;

/**
 * Musical instrument: the instrument list and the octave (ScaleFragment)
 */
public class MusicalInstrumentListActivity extends FragmentActivity{
	CustomTitleBar mTitleBar;
	private FragmentAdapter mAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar = new CustomTitleBar(this, R.layout.list_view_fragment_item);
        mTitleBar.setTitle(R.string.musical_instrument);
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            ScaleFragment.CONTENT = new String[]{getString(R.string.musical_instrument), getString(R.string.octave_scale)};
        }

        @Override
        public Fragment getItem(int position) {
            return ScaleFragment.newInstance(ScaleFragment.CONTENT[position % ScaleFragment.CONTENT.length]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ScaleFragment.CONTENT[position % ScaleFragment.CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return ScaleFragment.CONTENT.length;
        }
    }
}
