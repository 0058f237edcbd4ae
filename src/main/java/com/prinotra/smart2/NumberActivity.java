package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

/**
 * Number: the robot controller writes the value, SmartActivity draws it
 *
 */
public class NumberActivity extends Activity{
    
    CustomTitleBar mTitleBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title bar
        mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
        
        mTitleBar.setTitle(R.string.number);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.root);
        
        TextView description = new TextView(getApplicationContext());
        description.setGravity(Gravity.CENTER);
        description.setTextSize(20f);
        description.setText(R.string.number_description);
        description.setTextColor(Color.LTGRAY);
        
        layout.addView(description);
    }
}
