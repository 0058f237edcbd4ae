package com.prinotra.smart2;

import android.os.Bundle;

import com.prinotra.play700.R;

public class BackgroundImageActivity extends MediaListActivity{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.setMediaType(MEDIA_TYPE_BG_IMAGE);
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.background_image);
    }

}
