package com.prinotra.smart2;

import android.os.Bundle;

import com.prinotra.play700.R;

public class AudioActivity extends MediaListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setMediaType(MEDIA_TYPE_AUDIO);

		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(R.string.play_audio);
	}
}
