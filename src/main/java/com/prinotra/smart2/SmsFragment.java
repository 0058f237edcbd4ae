/*
 * Shows the rows of one of two SQLite tables as a list: the "phone" table when mContent equals
 * CONTENT[0], otherwise the "text" table. onCreateView picks the column names, loads every row
 * into mText and binds it to the inner TextViewAdapter. Tapping a row's item-number view records
 * its index in mClickedLineNo and opens a QuickAction popup, whose actions renumber, edit or
 * delete that row. Each change is written to the database first and copied into mText only if it
 * succeeded, then the list is re-sorted and refreshed. Any database exception shows an error toast
 * and finishes the host activity.
 */
package com.prinotra.smart2;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;
import com.prinotra.smart2.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class SmsFragment extends Fragment
{
	/**
	 * Bundle key under which mContent survives the fragment being recreated.
	 */
	final private static String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Must be assigned from outside before onCreateView runs, since both onCreateView and
	 * dialogText read CONTENT[0]; a matching mContent selects the phone table.
	 */
	public static String[] CONTENT;

	/**
	 * Stays "???" only when the fragment was not built through newInstance and no saved state
	 * exists; that value normally fails the CONTENT[0] test and selects the text table.
	 */
	private String mContent = "???";
	private ArrayList<TextRowModel> mText;
	private TextViewAdapter mAdapter;
	private QuickAction mQuickAction;
	private TextView mBlankView;
	/**
	 * Index into mText (and so the adapter position) of the row whose number view was tapped last;
	 * -1 until the first tap, and used by every QuickAction handler and by the dialogs.
	 */
	private int mClickedLineNo = -1;

	/**
	 * Table and column names are set in onCreateView, so every database method depends on it
	 * having run first.
	 */
	private String mTableName;
	private String mColumnId;
	private String mColumnItemNo;
	private String mColumnValue;
	private String mColumnType;
	private String mColumnEtc;

	/**
	 * Assigns mContent directly; after recreation, onCreate restores it from the saved Bundle
	 * instead.
	 */
	public static SmsFragment newInstance(String content)
	{
		SmsFragment fragment = new SmsFragment();
		fragment.mContent = content;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT))
		{
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}

		mQuickAction = new QuickAction(getActivity(), 2);
		// Action items are registered once here, before any row can be tapped.
		setQuickAction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mAdapter = new TextViewAdapter(getActivity());
		mText = new ArrayList<TextRowModel>();

		if (mContent.equals(CONTENT[0]))
		{
			mTableName = "phone";
			mColumnId = "_id";
			mColumnItemNo = "item_no";
			mColumnValue = "phone_no";
			mColumnType = "type";
			mColumnEtc = "etc";
		}
		else
		{
			mTableName = "text";
			mColumnId = "_id";
			mColumnItemNo = "item_no";
			mColumnValue = "text";
			mColumnType = "type";
			mColumnEtc = "etc";
		}

		// initList appends to mText, which is freshly created just above, so a recreated view
		// never holds duplicate rows.
		initList();
		Collections.sort(mText);

		LinearLayout mainView = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainView.setLayoutParams(mainViewParams);

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Toast.makeText(getActivity(), getString(R.string.sms_description), Toast.LENGTH_SHORT).show();
			}
		};

		LinearLayout listLayout = (LinearLayout) inflater.inflate(R.layout.list_view, null);
		ListView lv = (ListView) listLayout.findViewById(android.R.id.list);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(itemClickListener);

		mBlankView = (TextView) listLayout.findViewById(android.R.id.empty);
		// The empty-state view is hidden here only for the initial load; later changes toggle it
		// through the adapter's notifyDataSetChanged.
		if (mText.size() > 0)
		{
			mBlankView.setVisibility(View.GONE);
		}

		mainView.addView(listLayout);

		return mainView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	private void setQuickAction()
	{
		ActionItem itemNo = new ActionItem(2, getString(R.string.change_item_no), getResources().getDrawable(R.drawable.ic_edit));
		ActionItem edit = new ActionItem(3, getString(R.string.replace_item), getResources().getDrawable(R.drawable.ic_replace));
		ActionItem delete = new ActionItem(4, getString(R.string.delete_item), getResources().getDrawable(R.drawable.ic_delete));

		mQuickAction.addActionItem(itemNo);
		mQuickAction.addActionItem(edit);
		mQuickAction.addActionItem(delete);

		//setup the action item click listener
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				switch (actionId)
				{
					// Builds the numbers 1 to 199 and removes those used by other rows, keeping
					// the tapped row's own number so the dialog can preselect it. For example,
					// with rows numbered 1, 2 and 5 and row 2 tapped, the choices are 2, 3, 4 and
					// 6 to 199.
					case 2:
						ArrayList<String> itemNums = new ArrayList<String>();
						for (int i = 1; i <= 199; i++)
						{
							itemNums.add(Integer.toString(i));
						}

						for (int i = 0; i < mText.size(); i++)
						{
							if (i != mClickedLineNo)
							{
								int index = itemNums.indexOf(Integer.toString(mText.get(i).itemNo));
								if (index >= 0)
									itemNums.remove(index);
							}
						}

						String[] itemNumsArray = new String[itemNums.size()];
						itemNums.toArray(itemNumsArray);
						dialogItemNo(itemNums, itemNumsArray).show();
						break;
					case 3:
						// Opening dialogText with the current text puts it in edit mode, so
						// dismissing it replaces the value rather than inserting.
						dialogText(mText.get(mClickedLineNo).text).show();
						break;
					case 4:
						deleteItem(mClickedLineNo);
						break;
				}

			}
		});
	}

	/**
	 * Passes an empty projection, which the query builder treats as all columns, ordered by item
	 * number ascending. Values are read by column name, so the column order does not matter. Rows
	 * are appended to mText, and nothing clears the list first.
	 */
	public void initList()
	{
		try
		{
			DBHelper dbCore = new DBHelper(getActivity().getApplicationContext());
			SQLiteDatabase db = dbCore.getReadableDB();
			String orderBy = mColumnItemNo + " ASC";
			String[] columns = new String[]{};

			SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
			sqlBuilder.setTables(mTableName);

			Cursor c = sqlBuilder.query(db, columns, null, null, null, null, orderBy);
			if (c != null)
			{
				while (c.moveToNext())
				{
					TextRowModel obj = new TextRowModel(c.getInt(c.getColumnIndex(mColumnId)),
														c.getInt(c.getColumnIndex(mColumnItemNo)),
														c.getString(c.getColumnIndex(mColumnValue)),
														c.getString(c.getColumnIndex(mColumnType)),
														c.getString(c.getColumnIndex(mColumnEtc)));
					mText.add(obj);
				}
				//----- loop 종료
				c.close();
			}
			db.close();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Returns 0 before onCreateView has created the list.
	 */
	public int size()
	{
		return ((mText != null) ? mText.size() : 0);
	}

	public TextRowModel getTextRowModel(int pos)
	{
		return mText.get(pos);
	}

	/**
	 * Proposes the next item number, normally one past the last row; this assumes mText is in
	 * ascending item-number order.
	 */
	public int getItemNo()
	{
		int itemNo;

		if (mText.size() > 0)
		{
			itemNo = mText.get(mText.size()-1).itemNo + 1;
		}
		else
		{
			itemNo = 1;
		}

		// Past 199, the method looks for the first gap in the sequence instead. With rows 1, 2, 3,
		// 5 and 199, the last number plus one is 200 and there are fewer than 199 rows, so itemNo
		// restarts at 1. The loop then raises it to 2, 3 and 4 for indexes 0 to 2 and matches
		// nothing after the gap, so it returns 4.
		if (itemNo > 199)
		{
			itemNo = (mText.size() < 199) ? 1 : itemNo;
			for (int i = 0; i < mText.size(); i++)
			{
				if (mText.get(i).itemNo == (i + 1))
				{
					itemNo = mText.get(i).itemNo + 1;
				}
			}
		}

		return itemNo;
	}

	public void notifyDataSetChanged()
	{
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Inserts the values and, on success, mirrors the row in mText using the new row id, with null
	 * type and etc. The values must contain an integer item number, because getAsInteger is
	 * unboxed into an int.
	 */
	public void insertItem(ContentValues contentValues)
	{
		try
		{
			// DB
			long rowId;

			int itemNo= contentValues.getAsInteger(mColumnItemNo);
			String value = contentValues.getAsString(mColumnValue);

			DBHelper dbCore = new DBHelper(getActivity().getApplicationContext());
			SQLiteDatabase db = dbCore.getWritableDB();
			db.beginTransaction();

			// A negative rowId means the insert failed, so mText is left unchanged.
			rowId = db.insert(mTableName, null, contentValues);

			db.setTransactionSuccessful();
			db.endTransaction();
			if (rowId >= 0)
			{
				mText.add(new TextRowModel((int)rowId, itemNo, value, null, null));
				Collections.sort(mText);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Updates the row whose _id belongs to mText[position]. On success its item number is parsed
	 * from the values, which dialogItemNo stores as a string, and the list is re-sorted, so the
	 * row's position may change.
	 */
	public void changeItemNo(int position, ContentValues contentValues)
	{
		try
		{
			// DB
			long rowNum = 0;

			DBHelper dbCore = new DBHelper(getActivity().getApplicationContext());
			SQLiteDatabase db = dbCore.getWritableDB();
			db.beginTransaction();

			String where  = mColumnId + "=" + (mText.get(position).id);
			rowNum = db.update(mTableName, contentValues, where, null);

			db.setTransactionSuccessful();
			db.endTransaction();
			if (rowNum > 0)
			{
				mText.get(position).itemNo = Integer.parseInt(contentValues.get(mColumnItemNo).toString());
				Collections.sort(mText);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Same update flow as changeItemNo, but only the value column is copied back into mText; the
	 * success toast reuses the item_added message.
	 */
	public void replaceItem(int position, ContentValues contentValues)
	{
		try
		{
			// DB
			long rowNum = 0;

			DBHelper dbCore = new DBHelper(getActivity().getApplicationContext());
			SQLiteDatabase db = dbCore.getWritableDB();
			db.beginTransaction();

			String where  = mColumnId + "=" + (mText.get(position).id);
			rowNum = db.update(mTableName, contentValues, where, null);

			db.setTransactionSuccessful();
			db.endTransaction();
			if (rowNum > 0)
			{
				mText.get(position).text = contentValues.get(mColumnValue).toString();
				Collections.sort(mText);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
			}
			db.close();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * Deletes by the _id of mText[position] and removes that entry only if a row was actually
	 * deleted.
	 */
	public void deleteItem(final int position)
	{
		try
		{
			// DB
			long rowNum = 0;

            DBHelper dbCore = new DBHelper(getActivity().getApplicationContext());
            SQLiteDatabase db = dbCore.getWritableDB();
            db.beginTransaction();

            String where  = mColumnId + "=" + (mText.get(position).id);
            rowNum = db.delete(mTableName, where, null);

            db.setTransactionSuccessful();
            db.endTransaction();
            if (rowNum > 0)
            {
                // Removing one entry keeps the rest in order; the sort is repeated as in the other
                // update methods.
                mText.remove(position);
                Collections.sort(mText);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), getString(R.string.item_deleted), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getActivity(), getString(R.string.item_isnt_deleted), Toast.LENGTH_SHORT).show();
            }
            db.close();
        }
		catch (Exception e)
		{
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	/**
	 * items holds the same strings as itemNums, and the tapped row's current number is preselected
	 * by its index in that list. Picking an entry immediately writes it as the new item number and
	 * closes the dialog.
	 */
	public AlertDialog dialogItemNo(ArrayList<String> itemNums, final String[] items)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.select_new_item_no));
		builder.setSingleChoiceItems(items, itemNums.indexOf(Integer.toString(mText.get(mClickedLineNo).itemNo)), new DialogInterface.OnClickListener()
									 {
										 @Override
										 public void onClick(DialogInterface dialog, int whichButton)
										 {
											Toast.makeText(getActivity(), items[whichButton], Toast.LENGTH_SHORT).show();

										    ContentValues initialValues = new ContentValues();
											initialValues.put(mColumnItemNo, items[whichButton]);

											changeItemNo(mClickedLineNo, initialValues);

											dialog.dismiss();
										 }
									 });

		return builder.create();
	}

	/**
	 * Serves both editing (text not null) and adding (text null). The save runs in the dismiss
	 * listener, so any dismissal, whether by Enter, a tap outside or back, commits non-empty
	 * trimmed input, while empty input is discarded.
	 */
	public AlertDialog dialogText(String text)
	{
		LayoutInflater li = getActivity().getLayoutInflater();
		View promptsView = li.inflate(R.layout.dialog_single_edittext, null);
		final EditText editText = (EditText) promptsView.findViewById(R.id.text);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Stretches the field to the full display width.
		editText.setWidth(display.getWidth());

		if (mContent.equals(CONTENT[0]))
		{
			// The phone table gets a phone-number keyboard; the text table keeps the layout's
			// input type.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		final String oldText = text;
		if (oldText != null)
		{
			editText.setText(oldText);
			editText.setSelection(oldText.length());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.add_text_item));
		builder.setView(promptsView);

		final AlertDialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				String text = editText.getText().toString().trim();
				if(text.length() > 0)
				{
				    ContentValues initialValues = new ContentValues();
				    if(oldText != null)
				    {
				    	initialValues.put(mColumnValue, text);
				    	replaceItem(mClickedLineNo, initialValues);
				    }
				    else
				    {
						// A new row takes the number chosen by getItemNo, which is based on the
						// current contents of mText.
						int itemNo = getItemNo();

						initialValues.put(mColumnItemNo, itemNo);
						initialValues.put(mColumnValue, text);
						insertItem(initialValues);
				    }
				}
			}
		});

		editText.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Acting only on key-up keeps the key-down half of the same Enter press from
				// reaching the field; dismissing then triggers the save.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_UP == event.getAction()))
				{
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});

		return dialog;
	}

	/**
	 * Reads mText directly, so every change to that list must be followed by notifyDataSetChanged.
	 */
	private class TextViewAdapter extends BaseAdapter implements View.OnClickListener
	{
		private final LayoutInflater mInflater;

		public TextViewAdapter(Context context)
		{
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return mText.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not a TextRowModel; callers use getTextRowModel for the
			// data.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextRowWrapper wrapper = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.list_view_text_item, parent, false);
				wrapper = new TextRowWrapper(convertView);
				convertView.setTag(wrapper);
			}
			else
			{
				wrapper = (TextRowWrapper) convertView.getTag();
			}

			TextRowModel uploadData = mText.get(position);
			wrapper.getItemNo().setText(Integer.toString(uploadData.itemNo));
			// The position is stored as the number view's tag so that onClick can recover which
			// row was tapped from a recycled view.
			wrapper.getItemNo().setTag(position);
			wrapper.getItemNo().setOnClickListener(this);
			wrapper.getText().setText(uploadData.text);
			// Text colour comes from the model's color field.
			wrapper.getText().setTextColor(uploadData.color);

			return convertView;
		}

		/**
		 * Keeps the empty-state view in step with the list after every change.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			if (isEmpty())
			{
				mBlankView.setVisibility(View.VISIBLE);
			}
			else
			{
				mBlankView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v)
		{
			mQuickAction.show(v);
			// Parses the row index back from the tag set in getView; it is stored before any popup
			// action can be chosen, because actions fire only on a later tap.
			mClickedLineNo = Integer.parseInt(v.getTag().toString());
		}
	}
}
