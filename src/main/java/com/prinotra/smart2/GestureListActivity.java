/*
 * Shows the gesture samples that a bound recognition service keeps under the set "Smart", and lets
 * the user add, renumber, replace, delete or retrain them. The service is bound in onResume and
 * unbound in onPause; once it connects, the activity switches it to classification, registers
 * gestureListenerStub and fills mGestureList from it. Adding, replacing and training all go
 * through dialogText. Its Ready button starts learn mode; onGestureLearned unlocks the controls,
 * and dismissing the dialog either records the item locally or cancels the sample. The flow is
 * coordinated through shared fields: mActionId, mClickedLineNo, mDeleteditemNo, mDialog, mDoInsert
 * and mIsRecorded.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.gestures.GestureInfo;
import com.prinotra.gestures.IGestureRecognitionListener;
import com.prinotra.gestures.IGestureRecognitionService;
import com.prinotra.gestures.classifier.Distribution;
import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.util.CustomTitleBar;

import java.util.ArrayList;
import java.util.Collections;

public class GestureListActivity extends ListActivity {
	// Action ids
	static final int ADD = 1;
	static final int CHANGE = 2;
	static final int REPLACE = 3;
	static final int DELETE = 4;
	/**
	 * TRAIN reuses the replace dialog, but the text fields stay locked and the Ready handler keeps
	 * the existing row instead of deleting it.
	 */
	static final int TRAIN = 6;

	// ContentValues keys
	static final String LABEL = "LABEL:";
	/**
	 * These keys only carry values from the dialogs to insertItem and changeItemNo; insertItem
	 * reads LABEL and DESCRIPTION and takes the number from its own argument.
	 */
	static final String IDENTIFIER = "IDENTIFIER:";
	static final String DESCRIPTION = "DESCRIPTION:";
	
	/**
	 * Set to this in onCreate and used as the context for every AlertDialog.Builder.
	 */
	Activity mActivity;
	/**
	 * Re-sorted after every change; getItemNo treats the last entry as the number to continue
	 * from.
	 */
	ArrayList<TextRowModel> mGestureList;
	CustomTitleBar mTitleBar;
	/**
	 * Popup opened from a row's number, offering change, replace, delete and train.
	 */
	QuickAction mEditItem;
	
	/**
	 * Position of the row whose number was tapped last, set by the adapter's onClick; -1 until
	 * then and again after a replace deletes that row.
	 */
	int mClickedLineNo = -1;
	/**
	 * Number of the row being replaced or retrained, captured by Ready before any delete, so the
	 * dismiss listener can re-insert under the same number.
	 */
	int mDeleteditemNo = -1;
	/**
	 * Last chosen action; it selects the dismiss-listener branch and decides whether the text
	 * fields are locked.
	 */
	int mActionId = -1;
	/**
	 * Current text dialog; onGestureLearned looks up its buttons and fields through it.
	 */
	AlertDialog mDialog;
	/**
	 * True only after Insert is pressed, so that a dismiss can be told apart from a cancel.
	 */
	boolean mDoInsert = false;
	/**
	 * Set when the service reports a learned gesture, and reset by each new dialogText.
	 */
	boolean mIsRecorded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initiate a Custom Title Bar //
		mTitleBar = new CustomTitleBar(this, R.layout.list_view);
		mTitleBar.setTitle(R.string.gesture);
		mTitleBar.getMenu().setText(getString(R.string.add_item));
		mTitleBar.getMenu().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getItemNo returns more than 199 only when no number between 1 and 199 is free,
				// for example when the list holds 1..199.
				if (getItemNo() > 199) {
					Toast.makeText(getApplicationContext(), getString(R.string.item_cant_add), Toast.LENGTH_SHORT).show();
				}
				else {
					mActionId = ADD;
					// Passing null texts marks the dialog as a new item, so Ready asks getItemNo
					// for the identifier.
					mDialog = dialogText(null, null);
					mDialog.show();
				}
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.setting);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
				// Passes the preference key of the distance threshold that onGestureRecognized
				// reads.
				intent.putExtra("Setting", getString(R.string.setting_gesture_distance));
				startActivity(intent);
			}
		});

		// Starts empty; it is filled only after the service connects, in onServiceConnected.
		mGestureList = new ArrayList<TextRowModel>();

		GestureViewAdapter gva = new GestureViewAdapter(this);
		setListAdapter(gva);

		mActivity = this;
		mEditItem = new QuickAction(this, 2);
		setQuickAction();
	}
	
	/**
	 *
	 * @see #gestureListenerStub
	 */
	IGestureRecognitionService recognitionService;

	@Override
	protected void onResume() {
		super.onResume();

		// setPackage restricts the implicit action intent to a service inside this app's own
		// package.
		Intent serviceIntent = new Intent("com.prinotra.play700.gestures.GESTURE_RECOGNIZER");
		serviceIntent.setPackage(getPackageName());

		// BIND_AUTO_CREATE starts the service if needed; the list is loaded in the connection
		// callback, not here.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	}


	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Catching Exception also absorbs the NullPointerException raised when the pause
			// happens before the service ever connected.
			recognitionService.unregisterListener(IGestureRecognitionListener.Stub.asInterface(gestureListenerStub));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleared before unbinding so that later code does not call a service this activity is
		// releasing.
		recognitionService = null;

		unbindService(serviceConnection);
	}

	/**
	 *
	 * @see #recognitionService
	 * @see #serviceConnection
	 */
	IBinder gestureListenerStub = new IGestureRecognitionListener.Stub() {

		@Override
		public void onGestureRecognized (Distribution distributions) throws RemoteException {
			// Copied into a final local so the Runnable below can read it.
			final Distribution mDistribution = distributions;
			
			// Binder callbacks arrive off the UI thread, so the toast is posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The distance is truncated, so 12.7 becomes 12; with the default threshold of
					// 15 this result is shown, while 15.9 becomes 15 and is still shown.
					int distance = (int) mDistribution.getBestDistance();
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					int gestureDistance = settings.getInt(getString(R.string.setting_gesture_distance), 15);
					
					if (distance <= gestureDistance)
						Toast.makeText(GestureListActivity.this, 
								String.format(getString(R.string.gesture_description_result), 
										mDistribution.getBestIdentifier(), mDistribution.getBestLabel(), distance), Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onGestureLearned(String recordName) throws RemoteException {
			System.err.printf("Gesture %s learned%n", recordName);
			// Leaves learn mode as soon as one sample is stored, so each Ready press records a
			// single gesture.
			recognitionService.stopLearnMode();

			// Releases the orientation lock that the Ready handler applied before recording.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			// Re-enables Ready and Insert, which Ready disabled while recording.
			Button btnReady = (Button) mDialog.findViewById(R.id.btnReady);
			Button btnInsert = (Button) mDialog.findViewById(R.id.btnInsert);
			btnReady.setEnabled(true);
			btnInsert.setEnabled(true);
			
			EditText inputText = (EditText) mDialog.findViewById(R.id.text);
			EditText inputEtc = (EditText) mDialog.findViewById(R.id.etc);
			inputText.setEnabled(true);
			inputEtc.setEnabled(true);
			
			// In training the label and description belong to the existing row, so they stay
			// read-only.
			if (mActionId == TRAIN) {
				inputText.setEnabled(false);
				inputEtc.setEnabled(false);
			}
			
			// Lets the dismiss listener cancel this sample if the dialog closes without Insert,
			// and makes a second Ready press discard it.
			mIsRecorded = true;
			MediaPlayer.create(getApplicationContext(), R.raw.gesture_beep).start();
		}

		@Override
		public void onTrainingSetDeleted(String recordName) throws RemoteException {
			System.err.printf("Training set %s deleted%n", recordName);
		}

	};

	/**
	 *
	 * @see #recognitionService
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			recognitionService = IGestureRecognitionService.Stub.asInterface(service);

			try {
				// Casts the application object to ApplicationROBOTIS and uses its DB field as the
				// service's storage directory.
				recognitionService.setActiveDir(((ApplicationROBOTIS) getApplicationContext()).DB);
				recognitionService.startClassificationMode("Smart");
				recognitionService.registerListener(IGestureRecognitionListener.Stub.asInterface(gestureListenerStub));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			// initList skips identifiers that are already listed, so reconnecting after each
			// resume does not duplicate rows.
			initList();
			Collections.sort(mGestureList);
			((GestureViewAdapter) getListAdapter()).notifyDataSetChanged();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			recognitionService = null;
		}
	};
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Tapping a row only shows a hint; the actions are reached through the row's number view.
		Toast.makeText(getApplicationContext(), getString(R.string.gesture_description), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called once from onCreate; calling it again would add the four items to the popup a second
	 * time.
	 */
	public void setQuickAction() {
		// Create action list
		ActionItem editItem = new ActionItem(CHANGE, getString(R.string.change_item_no), getResources().getDrawable(R.drawable.ic_edit));
		ActionItem replaceItem = new ActionItem(REPLACE, getString(R.string.replace_item), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem deleteItem = new ActionItem(DELETE, getString(R.string.delete_item), getResources().getDrawable(R.drawable.ic_delete));
		ActionItem trainItem = new ActionItem(TRAIN, getString(R.string.train_item), getResources().getDrawable(R.drawable.ic_train));

		// Add action items
		mEditItem.addActionItem(editItem);
		mEditItem.addActionItem(replaceItem);
		mEditItem.addActionItem(deleteItem);
		mEditItem.addActionItem(trainItem);
		
		// Set listener for action item clicked
		mEditItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Stored before branching, because the dialogs opened below read mActionId later.
				mActionId = actionId;
				switch (actionId) {
				case CHANGE:
					// Builds the free numbers from 1 to 199 and keeps the clicked row's own
					// number. For rows 1 and 3 with row 3 clicked, "1" is removed and "3" stays,
					// so it can be preselected.
					ArrayList<String> list = new ArrayList<String>();
					for (int i = 1; i <= 199; i++) {
						list.add(Integer.toString(i));
					}
					
					for (int i = 0; i < mGestureList.size(); i++) {
						if (i != mClickedLineNo) {
							int index = list.indexOf(Integer.toString(mGestureList.get(i).itemNo));
							if (index >= 0)
								list.remove(index);
						}
					}
					
					String[] items = new String[list.size()];
					list.toArray(items);
					dialogItemNo(list, items).show();
					break;
				case REPLACE:
					// Only prefills the dialog; the old row is deleted once Ready starts
					// recording.
					mDialog = dialogText(mGestureList.get(mClickedLineNo).text, mGestureList.get(mClickedLineNo).etc);
					mDialog.show();
					break;
				case DELETE:
					// Deletes at once through the service, without asking for confirmation.
					deleteItem(mClickedLineNo);
					break;
				case TRAIN:
					// Prefilled like a replace, but the row is kept and the new sample is recorded
					// under its existing number.
					mDialog = dialogText(mGestureList.get(mClickedLineNo).text, mGestureList.get(mClickedLineNo).etc);
					mDialog.show();
					break;
				}
			}
		});
	}

	/**
	 * Adds one row per stored gesture whose identifier parses as an integer; Integer.parseInt
	 * throws NumberFormatException for null or non-numeric identifiers, so those entries are
	 * skipped silently.
	 */
	public void initList() {
		try {
			for (GestureInfo info : recognitionService.getGestureInfoList("Smart")) {
				boolean isExist = false;
				try {
					if (info.identifier != null) {
						for (TextRowModel model : mGestureList) {							
							if (model.itemNo == Integer.parseInt(info.identifier)) {
								isExist = true;
								break;
							}
						}
					}

					if (!isExist) {
						mGestureList.add(new TextRowModel(0, Integer.parseInt(info.identifier), info.label, (String) null, info.description));
					}
				} catch (NumberFormatException e) {}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the local list, because the sample was already stored by the service during
	 * learn mode under the identifier Ready set; a missing label or description becomes "".
	 */
	public void insertItem(int itemNo, ContentValues values) {
		String text = values.get(LABEL) == null ? "" : values.get(LABEL).toString();
		String etc = values.get(DESCRIPTION) == null ? "" : values.get(DESCRIPTION).toString();

		mGestureList.add(new TextRowModel(0, itemNo, text, (String) null, etc));
		Collections.sort(mGestureList);
		((GestureViewAdapter) getListAdapter()).notifyDataSetChanged();
		
		Toast.makeText(getApplicationContext(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks that the new number is numeric and asks the service to rename the identifier. The row
	 * changes locally only when the service reports success, and it is then re-sorted.
	 */
	public void changeItemNo(int position, ContentValues values) {
		String index = values.get(IDENTIFIER) == null ? null : values.get(IDENTIFIER).toString();
		if (index == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			return;
		}
		else {
			try {
				Integer.parseInt(index);
			}
			catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		try {
			boolean isUpdated = recognitionService.updateIdentifier("Smart", Integer.toString(mGestureList.get(position).itemNo), index);
			if (isUpdated) {
				mGestureList.get(position).itemNo = Integer.parseInt(index);
				Collections.sort(mGestureList);
				((GestureViewAdapter) getListAdapter()).notifyDataSetChanged();
				
				Toast.makeText(getApplicationContext(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the row locally only after the service confirms the delete; later positions then
	 * shift, so callers must not reuse an older position.
	 */
	public void deleteItem(int position) {
		try {
			boolean isDeleted = recognitionService.deleteByIdentifier("Smart", Integer.toString(mGestureList.get(position).itemNo));
			if (isDeleted) {
				mGestureList.remove(position);
				Collections.sort(mGestureList);
				((GestureViewAdapter) getListAdapter()).notifyDataSetChanged();
				
				Toast.makeText(getApplicationContext(), getString(R.string.item_deleted), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_deleted), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Continues after the last number. Past 199, with fewer than 199 rows, it walks the ascending
	 * list while entry i holds i+1, so 1,2,3,5,… gives 4 and a list starting at 2 gives 1. With
	 * 199 or more rows the value stays above 199, which the add button rejects.
	 */
	public int getItemNo() {
		int no = 1;
		if (mGestureList.size() > 0)
			no = mGestureList.get(mGestureList.size() - 1).itemNo + 1;
		if (no > 199) {
			no = mGestureList.size() >= 199 ? no : 1;
			for (int i = 0; i < mGestureList.size(); i++) {
				if (mGestureList.get(i).itemNo == i + 1)
					no = mGestureList.get(i).itemNo + 1;
			}
		}
		
		return no;
	}
	
	/**
	 * items must be in the same order as itemList, so that the preselected index and the chosen
	 * which refer to the same number.
	 */
	public AlertDialog dialogItemNo(ArrayList<String> itemList, final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(getString(R.string.select_new_item_no));
		builder.setSingleChoiceItems(items, itemList.indexOf(Integer.toString(mGestureList.get(mClickedLineNo).itemNo)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ContentValues values;
				values = new ContentValues();
				// Sends the chosen string itself, not its index, so changeItemNo receives the
				// actual new number.
				values.put(IDENTIFIER, items[which]);
				changeItemNo(mClickedLineNo, values);
				dialog.dismiss();
			}
		});
		
		return builder.create();
	}
	
	/**
	 * Builds the dialog for ADD, REPLACE and TRAIN; a null text means a new item. Both flags are
	 * reset, so each dialog starts with no recording and no pending insert.
	 */
	public AlertDialog dialogText(String text, String etc) {
		final String oldText = text;
		final String oldEtc = etc;
		mDoInsert = false;
		mIsRecorded = false;
		
		LayoutInflater li = mActivity.getLayoutInflater();
		View layout = li.inflate(R.layout.dialog_gesture, null);

		final EditText inputText = (EditText)layout.findViewById(R.id.text);
		inputText.setHint(getString(R.string.gesture_item_text));
		inputText.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		
		final EditText inputEtc = (EditText)layout.findViewById(R.id.etc);		
		inputEtc.setHint(getString(R.string.gesture_item_description));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.add_item_info)); 
        builder.setView(layout); 
		
        if (mActionId == TRAIN) {        	
			inputText.setEnabled(false);
			inputEtc.setEnabled(false);
		}
        
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A non-blank label is required to insert; TRAIN matches no case, since its row
				// was never removed.
				if (mDoInsert) {
					String text = inputText.getText().toString().trim();
					String etc = inputEtc.getText().toString().trim();
					if (text.length() > 0) {
						ContentValues values;
						switch (mActionId) {
						case ADD:
							values = new ContentValues();
							values.put(LABEL, text);
							// getItemNo gives the same value at both calls because the list does
							// not change between them.
							values.put(IDENTIFIER, Integer.toString(getItemNo()));
							values.put(DESCRIPTION, etc);
							insertItem(getItemNo(), values);
							break;
						case REPLACE:
							values = new ContentValues();
							values.put(LABEL, text);
							values.put(IDENTIFIER, Integer.toString(mDeleteditemNo));
							values.put(DESCRIPTION, etc);
							// Re-inserts under the number captured by Ready, so the replaced item
							// keeps its place.
							insertItem(mDeleteditemNo, values);
							break;
						}
					}
				}
				else if (mIsRecorded) {
					try {
						// A recorded sample that was never inserted is removed again from the
						// service.
						recognitionService.cancelGesture("Smart");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				try {
					// Runs on every dismiss, including an outside touch in the middle of
					// recording.
					recognitionService.stopLearnMode();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		
		final Button btnInsert = (Button) layout.findViewById(R.id.btnInsert);
		btnInsert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDoInsert = true;				
				dialog.dismiss();
			}
		});
		
		final Button btnReady = (Button) layout.findViewById(R.id.btnReady);
		btnReady.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Fixes the screen to its current orientation while recording. Below SDK 8 only
				// the plain constants are used; otherwise the display rotation picks the normal or
				// reverse form, so landscape at ROTATION_270 becomes reverse landscape.
				btnReady.requestFocus();
				inputText.setEnabled(false);
				inputEtc.setEnabled(false);
				
				switch (getResources().getConfiguration().orientation) {
					case Configuration.ORIENTATION_PORTRAIT:
						if (Build.VERSION.SDK_INT < 8) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else {
							int roatation = getWindowManager().getDefaultDisplay().getRotation();
						    if (roatation == Surface.ROTATION_90 || roatation == Surface.ROTATION_180) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
						    } else {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						    }
						}
						break;
					case Configuration.ORIENTATION_LANDSCAPE:
						if (Build.VERSION.SDK_INT < 8) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						} else {
							int roatation = getWindowManager().getDefaultDisplay().getRotation();
						    if (roatation == Surface.ROTATION_0 || roatation == Surface.ROTATION_90) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						    } else {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						    }
						}
						break;
				}
				
				try {
					if (oldText != null) {
						// For a replace, the old row is deleted now and mClickedLineNo is cleared,
						// so a second Ready press does not delete another row; training only
						// captures the number.
						if (mClickedLineNo >= 0) {
							mDeleteditemNo = mGestureList.get(mClickedLineNo).itemNo;						
							if (mActionId != TRAIN) {
								deleteItem(mClickedLineNo);
								mClickedLineNo = -1;
							}
						}
						recognitionService.setIdentifier(Integer.toString(mDeleteditemNo));
					}
					else {
						// A new item records under the next free number, the one ADD will later
						// insert.
						recognitionService.setIdentifier(Integer.toString(getItemNo()));
					}
					recognitionService.setDescription(inputEtc.getText().toString());
					// The label is passed as the record name for the sample.
					recognitionService.startLearnMode("Smart", inputText.getText().toString());
					// Stays disabled until onGestureLearned reports the sample.
					btnReady.setEnabled(false);
					btnInsert.setEnabled(false);
					// mIsRecorded is still true from an earlier sample in this dialog, so that
					// sample is cancelled when Ready is pressed again.
					if (mIsRecorded) {
						recognitionService.cancelGesture("Smart");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Prefills the fields and moves the cursor to the end of each text.
		if (oldText != null) {
			inputText.setText(oldText);
			inputText.setSelection(oldText.length());
		}
		
		if (oldEtc != null) {
			inputEtc.setText(oldEtc);
			inputEtc.setSelection(oldEtc.length());
		}
		
		return dialog;
	}
	
	/**
	 * Draws mGestureList rows; getItem and getItemId both return the position.
	 */
	class GestureViewAdapter extends BaseAdapter implements OnClickListener {

		private final LayoutInflater mInflater;

		public GestureViewAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mGestureList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextRowWrapper wrapper;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_view_text_item_2_line, parent, false);
				wrapper = new TextRowWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (TextRowWrapper) convertView.getTag();
			}

			TextRowModel model = mGestureList.get(position);

			wrapper.getItemNo().setText(Integer.toString(model.itemNo));
			// Tags the number view with its position so onClick can tell which row was tapped.
			wrapper.getItemNo().setTag(position);
			wrapper.getItemNo().setOnClickListener(this);
			wrapper.getItemNo().setTextColor(model.color);
			wrapper.getText().setText(model.text);
			wrapper.getText().setTextColor(model.color);
			wrapper.getEtc().setText(model.etc);
			wrapper.getEtc().setTextColor(Color.DKGRAY);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Records the tapped position, which the popup's action handler later reads through
			// mClickedLineNo.
			mEditItem.show(v);
			mClickedLineNo = Integer.parseInt(v.getTag().toString());
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect the adapter's data directly.
	 */
	public ArrayList<TextRowModel> getList() {
		return mGestureList;
	}

}
