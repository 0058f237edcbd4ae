/*
 * Shows the video variant of the media list by setting the media type before the inherited setup
 * runs.
 */
package com.prinotra.smart2;

import android.os.Bundle;

import com.prinotra.play700.R;

public class VideoActivity extends MediaListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.setMediaType(MEDIA_TYPE_VIDEO);
		
		super.onCreate(savedInstanceState);
		
		mTitleBar.setTitle(R.string.play_video);
	}
}
