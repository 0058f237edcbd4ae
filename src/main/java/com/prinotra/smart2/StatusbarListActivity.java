/*
 * Highlights the items whose text equals, ignoring case, the "msg" extra of each
 * ACTION_ACCESSIBILITY broadcast. All other rows are grayed. A settings shortcut opens the
 * accessibility-service setting, and a one-time help banner stays until tapped. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.prinotra.smart2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;

public class StatusbarListActivity extends  TextListActivity{	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.statusbar);
        
        IntentFilter filter = new IntentFilter("com.prinotra.play700.ACTION_ACCESSIBILITY");
        mStatusbarReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String str = intent.getStringExtra("msg");
				
				for(TextRowModel tmpModel : mTextList){
	                // Every matching row turns yellow, not only the first one, and each
	                // non-matching row is reset to gray on every broadcast.
	                if(str.equalsIgnoreCase(tmpModel.text)){
	                	tmpModel.color = Color.YELLOW;	                	
	                }else{
	                	tmpModel.color = Color.LTGRAY;
	                }
	            }
				((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
			}
		};
        registerReceiver(mStatusbarReceiver, filter);
        
        TextView tv = (TextView) findViewById(R.id.accessibility);
        tv.setVisibility(android.view.View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
				settingIntent.putExtra("Setting", getString(R.string.setting_accessibility_service));
				startActivity(settingIntent);
			}
		});
        // The preference defaults to true, so the banner shows until the user taps it and it is
        // saved as false.
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("set_accessibility_service", true)){        	
	        final TextView help = (TextView) findViewById(R.id.help);
	        help.setText(getString(R.string.set_accessibility_service));
	        help.setVisibility(android.view.View.VISIBLE);
	        help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					help.setVisibility(android.view.View.GONE);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.edit().putBoolean("set_accessibility_service", false).commit();
				}
			});
        }
    }
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Toast.makeText(getApplicationContext(), getString(R.string.statusbar_description), Toast.LENGTH_SHORT).show();
	}
	
    BroadcastReceiver mStatusbarReceiver;
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, so broadcasts stop reaching a
		// destroyed activity.
		unregisterReceiver(mStatusbarReceiver);
	}
}
