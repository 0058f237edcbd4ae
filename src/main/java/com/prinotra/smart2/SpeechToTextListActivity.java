/*
 * Extends the text item list with speech recognition that either highlights a matching item or
 * records training phrases for one. The microphone view and the "train item" quick action both
 * open the same recognizer dialog, and its dismiss listener branches on mTrainMode. In normal
 * mode, a recognized phrase that equals an item's text, ignoring spaces and case, highlights that
 * item. Otherwise the item's comma-separated etc phrases are searched. In train mode, phrases not
 * already stored are shown for confirmation and appended to the clicked item's etc through
 * replaceItem. mTrainMode is cleared after every dismissal.
 */
package com.prinotra.smart2;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;

import java.util.ArrayList;

public class SpeechToTextListActivity extends  TextListActivity{
	CustomRecognizerDialog mRecognizerDlg;
	/**
	 * Set by the train quick action and read when the recognizer dialog closes. mClickedLineNo
	 * then names the item being trained.
	 */
	boolean mTrainMode = false;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.stt);  
        super.setMode(getString(R.string.stt));
        mRecognizerDlg = new CustomRecognizerDialog(this);
        mRecognizerDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				ArrayList<String> resultList = mRecognizerDlg.getResultList();
				if(!mTrainMode){ // speech to todo item mode
					for(TextRowModel tmpModel : mTextList){
	                	tmpModel.color = Color.LTGRAY;
	                }								
					
					boolean isMatched = false;
					for(String str : resultList){
						for(TextRowModel tmpModel : mTextList){
			                // Results are tried in order, and the search stops at the first item
			                // matched by any result. At most one item is highlighted this way.
			                if(str.trim().replace(" ", "").equalsIgnoreCase(tmpModel.text.trim().replace(" ", ""))){
			                	tmpModel.color = Color.YELLOW;
			                	isMatched = true;
			                	break;
			                }
			            }
						
						if(isMatched)
							break;
					}
					
					// check recognized results with train list
					if(! isMatched){
						for(String str : resultList){
							for(TextRowModel tmpModel : mTextList){
				                // Commas are added around both sides so only whole entries match.
				                // For example, etc "lights on, tv" becomes ",lightson,tv,", which
				                // contains ",tv," but not ",t,". Unlike the direct match above,
				                // this check is case-sensitive.
				                if(tmpModel.etc != null && ("," + tmpModel.etc.trim().replace(" ", "") + ",").indexOf("," + str.trim().replace(" ", "") + ",") >= 0){
				                	tmpModel.color = Color.YELLOW;
				                	isMatched = true;
				                	break;
				                }
				            }
							if(isMatched)
								break;
						}
					}
					
					((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
					if(! isMatched)
						Toast.makeText(getApplicationContext(), getString(R.string.not_mached),Toast.LENGTH_SHORT).show();
				}else{ // make train list
					// remove duplicated item of todo
					String[] etc;
					// etc holds earlier training phrases separated by commas. It is split so that
					// newly recognized phrases already stored can be dropped.
					if(mTextList.get(mClickedLineNo).etc != null){
						etc = mTextList.get(mClickedLineNo).etc.split(",");
					}else{
						etc = new String[1];
					}
					
					// Walking backwards lets resultList.remove(i) run without shifting results not
					// yet checked.
					for(int i = resultList.size()-1; i >= 0; i--){
						for(int ii = etc.length-1; ii >= 0; ii--){
							try{
								if(resultList.get(i).replace(" ", "").equalsIgnoreCase(etc[ii].replace(" ", ""))){
									resultList.remove(i);
									break;
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
					
					if(resultList.size() == 0){
						Toast.makeText(getApplicationContext(), getString(R.string.no_train_list_description),Toast.LENGTH_SHORT).show();
					}else{
						// The list's toString output loses its brackets. For example, [turn on,
						// lights] becomes "turn on, lights", which matches the comma format that
						// etc uses.
						final String result = resultList.toString().replace("[", "").replace("]", "");
						
						TextView tv = new TextView(getApplicationContext());
						tv.setTextColor(Color.LTGRAY);
			        	tv.setPadding(20, 0, 20, 0);			        	
						tv.setText(getString(R.string.train_list_description) + "\n\n" + result);
						
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SpeechToTextListActivity.this);
						dialogBuilder.setTitle(mTextList.get(mClickedLineNo).text);
						dialogBuilder.setView(tv);
						dialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.label_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ContentValues values = new ContentValues();							
								values.put("text", mTextList.get(mClickedLineNo).text);
								
								// New phrases are appended after a comma to any existing etc.
								// replaceItem then stores the row with the same text and the
								// longer etc.
								if(mTextList.get(mClickedLineNo).etc == null)
									values.put("etc", result);
								else
									values.put("etc", mTextList.get(mClickedLineNo).etc + "," +result);
									
								replaceItem(mClickedLineNo, values);
							}							
						});
						
						dialogBuilder.setNegativeButton(getApplicationContext().getString(R.string.label_cancel), null);
						dialogBuilder.create().show();
					}
				}
				
				// Cleared whichever branch ran, so the next recognition is treated as a normal
				// match unless train is chosen again.
				mTrainMode = false;
			}
		});
        
        TextView tv = (TextView) findViewById(R.id.microphone);
        tv.setVisibility(android.view.View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecognizerDlg.show();
			}
		});
    }
    
	public void setQuickAction(){
    	super.setQuickAction();
    	
    	ActionItem actionItem;
    
    	// train item
        actionItem =  new ActionItem(6, getString(R.string.train_item), getResources().getDrawable(R.drawable.ic_train));        
        mEditItem.addActionItem(actionItem);
        
        mEditItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// 6: train item, 2: change number, 3: edit item, 4: delete item
				switch(actionId){
				// The flag is set right after show, which returns at once, so it is already true
				// when the recognizer dialog is dismissed.
				case 6:
					mRecognizerDlg.show();
					mTrainMode = true;
					break;
					
				case 2:
					final ArrayList<String> str1 = new ArrayList<String>();
					// Offers numbers 1 to 199 that no other row uses. The clicked row's own number
					// stays in the list.
					for(int i =1; i<= 199; i++){
						str1.add(Integer.toString(i));
					}					
					
			        for(int i =0; i< mTextList.size(); i++){
			        	if(i != mClickedLineNo){
			        		int index = str1.indexOf(Integer.toString(mTextList.get(i).itemNo));
			        		if(index >= 0)
			        			str1.remove(index);
			        	}
			        }
			        
			        final String[] items1 = new String[str1.size()];
			        str1.toArray(items1);
			        
					AlertDialog d = dialogItemNo(str1, items1);
					d.show();
					break;
					
				case 3:					
					AlertDialog dialog = dialogText(mTextList.get(mClickedLineNo).text);
					dialog.show();
					break;
										
				case 4:
					deleteItem(mClickedLineNo);
					break;
				}	
			}        	
        });
    }
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows here are matched by speech, not by tapping, so a tap only shows a hint.
		Toast.makeText(getApplicationContext(), getString(R.string.stt_description), Toast.LENGTH_SHORT).show();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
