/*
 * Shows two tabs of SMS match items, phone numbers and message texts, and highlights the items
 * that match each incoming SMS. The tab fragments are reached through FragmentAdapter's list,
 * which the title-bar add button, the add dialog and the SMS receiver all share. When a plain or
 * data SMS broadcast arrives, the receiver turns every row gray, takes the sender and body of the
 * first PDU, and turns yellow the first phone row equal to the sender's digits and the first text
 * row equal to the body. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class SmsListActivity extends FragmentActivity{	
	Activity mActivity;
	CustomTitleBar mTitleBar;	
	private FragmentAdapter mAdapter;
	private BroadcastReceiver mSmsReceiver;
	
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        mTitleBar = new CustomTitleBar(this, R.layout.list_view_fragment_item);
        mTitleBar.setTitle(R.string.sms);
        mActivity = this;
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        mTitleBar.getMenu().setText(getString(R.string.add_item));
        mTitleBar.getMenu().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// maximum 199 items
				if(mAdapter.getSmsFragment(pager.getCurrentItem()).getItemNo() > 199){
					Toast.makeText(getApplicationContext(), getString(R.string.item_cant_add), Toast.LENGTH_SHORT).show();
				}else{
					// 14: phone number item, 13: text item
					if(pager.getCurrentItem() == 0)
						dialogText(14).show();;
					if(pager.getCurrentItem() == 1)
						dialogText(13).show();
				}
			}
		});
        
        // One receiver object serves both filters registered below. It resets the highlights,
        // extracts the sender and body, then recolors and refreshes both tabs.
        mSmsReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {	            
            	// reset all items to default color
            	for(int i =0;i<mAdapter.getSmsFragment(0).size(); i++){
            		mAdapter.getSmsFragment(0).getTextRowModel(i).color = Color.LTGRAY;
            	}
            	for(int i =0;i<mAdapter.getSmsFragment(1).size(); i++){
            		mAdapter.getSmsFragment(1).getTextRowModel(i).color = Color.LTGRAY;
            	}
            	
            	Bundle bundle = intent.getExtras();
                SmsMessage[] messages = null;
                String numberString = null;
                String textString = null;
                
            	if (bundle != null){
                    // Only the first PDU is decoded. For a message split over several PDUs, only
                    // the body of its first part is compared.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    int count = pdus.length;
                    messages = new SmsMessage[count];
                    
                    if (count > 0){
                    	messages[0] = SmsMessage.createFromPdu((byte[]) pdus[0]);
                    	numberString = messages[0].getDisplayOriginatingAddress();
                    	textString = messages[0].getDisplayMessageBody();
                    	
                    	// search number only
    	                if(numberString != null)
    	                	numberString = getNumberOnly(numberString);
    	                
                    	// If the display address has no digits, the raw originating address is
                    	// tried instead. A sender that still has no digits leaves numberString
                    	// empty, and the phone search below is skipped.
                    	if(numberString == null || numberString.length() < 1){
                    		numberString = messages[0].getOriginatingAddress();
    	                	if(numberString != null)
    	                		numberString = getNumberOnly(numberString);
    	                }
                    }
                }else{
                	return;
                }
            	
            	// search matched item and change to highlighting color
            	int index1 = 200; // if doesn't match
            	if(numberString != null && numberString.length() > 0){
            		for(int i = 0; i<mAdapter.getSmsFragment(0).size();i++){
                		// The comparison is exact, so a stored "5550100" matches a sender "+1
                		// 555-0100"-style address only after its digits reduce to exactly
                		// "5550100".
                		if(numberString.equals(mAdapter.getSmsFragment(0).getTextRowModel(i).text)){
                			index1 = i;
                			break;
                		}
                	}
            	}
            	
            	int index2 = 200; // if doesn't match
            	if(textString != null && textString.length() > 0){
                	for(int i = 0; i<mAdapter.getSmsFragment(1).size(); i++){
                		// The whole body must equal the row text, ignoring case. A body of "Hello"
                		// matches a row "HELLO" but not "Hello there".
                		if(textString.equalsIgnoreCase(mAdapter.getSmsFragment(1).getTextRowModel(i).text)){
                			index2 = i;
                			break;
                		}
                	}
            	}
            	
	            try{
		            mAdapter.getSmsFragment(0).getTextRowModel(index1).color = Color.YELLOW;
	            }catch(Exception e){
	            	e.printStackTrace();
	            }
	            
	            try{
		            mAdapter.getSmsFragment(1).getTextRowModel(index2).color = Color.YELLOW;
	            }catch(Exception e){
	            	e.printStackTrace();
	            }
	            
            	// The rows were changed in place, so both lists are redrawn to show the new
            	// colors.
            	mAdapter.getSmsFragment(0).notifyDataSetChanged();
            	mAdapter.getSmsFragment(1).notifyDataSetChanged();
            }
        };
        
        // for sms
        IntentFilter filter_sms = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // for data sms
        IntentFilter filter_mms = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
        filter_mms.addDataScheme("sms");
        // The null port lets this authority match data SMS sent to any port.
        filter_mms.addDataAuthority("localhost", null);
        	
        // The same receiver is registered under both filters, so the single unregisterReceiver
        // call in onDestroy removes both registrations.
        registerReceiver(mSmsReceiver, filter_sms);
        registerReceiver(mSmsReceiver, filter_mms);
    }
    
    /**
     * Holds the two SMS tab fragments in the order getItem created them.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
    	ArrayList<SmsFragment> list = new ArrayList<SmsFragment>();
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            // CONTENT is static and shared with SmsFragment. It is set here, before the pager asks
            // for getCount or page titles, and its two entries fix the tab count at two.
            SmsFragment.CONTENT = new String[]{getString(R.string.phone_number), getString(R.string.text)};
        }

        @Override
        public Fragment getItem(int position) {
        	// Each created fragment is appended to list. getSmsFragment(pos) then assumes page 0
        	// was created before page 1 and that each was created once.
        	SmsFragment smsFragment = SmsFragment.newInstance(SmsFragment.CONTENT[position % SmsFragment.CONTENT.length]);
        	list.add(smsFragment);
            return smsFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SmsFragment.CONTENT[position % SmsFragment.CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return SmsFragment.CONTENT.length;
        }
        
        public SmsFragment getSmsFragment(int pos){
        	return list.get(pos);
        }
    }
    
	
    
    /**
     * Keeps only the digit characters, in order. For example, "+1 (555) 010-99" becomes
     * "155501099". A null input returns an empty string.
     */
    private String getNumberOnly(String number){
		String str = "";
		
		if(number == null)
			return str;
		
		for(int i =0; i< number.length(); i++){
        	try{
        		if(Character.isDigit(number.charAt(i))){
                	str += number.charAt(i);               		
            	}
        	}catch(Exception ex){     
        		
        	}
        }
		
		return str;
	}
    
    @Override
    protected void onDestroy() {
    	if(mSmsReceiver != null){
    		unregisterReceiver(mSmsReceiver);
    	}
    	super.onDestroy();
    }
    
    /**
     * Builds a one-field input dialog. Mode 14 sets a phone title and phone keyboard, and any
     * other mode gets the text title. The caller must call show.
     */
    public AlertDialog dialogText(final int mode){		
		View dialogLyaout = mActivity.getLayoutInflater().inflate(R.layout.dialog_single_edittext, null);
		final EditText editText = (EditText) dialogLyaout.findViewById(R.id.text);		
		editText.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
		if(mode == 14){
			dialogBuilder.setTitle(getString(R.string.add_phone_item));
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}else{
			dialogBuilder.setTitle(getString(R.string.add_text_item));
		}
		
		dialogBuilder.setView(dialogLyaout);
		
		final AlertDialog dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		// The entry is saved on any dismissal with non-blank trimmed text, including Enter, a
		// touch outside, or back.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				String str = editText.getText().toString().trim();
				if(str.length() > 0){
					if(mode == 14){
						ContentValues values = new ContentValues();
						// The new row takes the tab's current getItemNo as its item_no, the same
						// value the add button checks against 199.
						values.put("item_no", mAdapter.getSmsFragment(0).getItemNo());
						values.put("phone_no", str);
						mAdapter.getSmsFragment(0).insertItem(values);						
					}else{
						ContentValues values = new ContentValues();
						values.put("item_no", mAdapter.getSmsFragment(1).getItemNo());
						values.put("text", str);
						mAdapter.getSmsFragment(1).insertItem(values);
					}
				}
			}
		});
		
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is acted on only on key-up, so a single press dismisses once. Returning
				// true consumes the key so the field does not get a newline.
				if((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_UP == event.getAction())) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

		return dialog;
	}
}
