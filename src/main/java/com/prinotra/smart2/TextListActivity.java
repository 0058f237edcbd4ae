/*
 * Shows the saved items of the "text" table as a list sorted by item number, and lets the user
 * add, edit, renumber and delete them. onCreate loads every row into mTextList, sorts it and binds
 * TextViewAdapter. Tapping a row opens PreViewActivity with its text. Tapping a row's number shows
 * a QuickAction menu whose actions go through dialogItemNo or dialogText into changeItemNo,
 * replaceItem or deleteItem. Each of those writes to the database first and, only when a row was
 * affected, updates mTextList, re-sorts it and refreshes the adapter, so list positions follow
 * item-number order after each change.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.CustomTitleBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Text
 *
 */
public class TextListActivity extends ListActivity {
    /**
     * Context for the dialog builders and the layout inflater; it is assigned in onCreate after
     * the list is bound, so no dialog can be built before onCreate has run.
     */
    Activity mActivity;
    /**
     * In-memory copy of the table rows, kept sorted by item number. Adapter positions and
     * mClickedLineNo index into it, and getItemNo reads its last element as the highest number.
     */
    ArrayList<TextRowModel> mTextList;
    
    /**
     * Popup menu shown beside a tapped item number; it is created in onCreate and filled by
     * setQuickAction.
     */
    QuickAction mEditItem;
    /**
     * Position in mTextList of the row whose number was last tapped; it is -1 until the first tap
     * and is read by all three quick actions and by the dialogs that edit an existing row.
     */
    int mClickedLineNo = -1;
    
    CustomTitleBar mTitleBar;
    
    /**
     * Set by subclasses through setMode; dialogText compares it with the tts and stt strings to
     * pick its title, then clears it.
     */
    String mMode;
    public static String TEXT_TYPE = "text";
    public static String NUMBER_TYPE = "number";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title bar
        mTitleBar = new CustomTitleBar(this, R.layout.list_view);
        
        mTitleBar.setTitle(R.string.text);
        mTitleBar.getMenu().setText(getString(R.string.add_item));
        mTitleBar.getMenu().setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Adding is refused once getItemNo reports a number above 199, for example 200
                    // when items 1 to 199 all exist; otherwise an empty text dialog opens for a
                    // new item.
                    if( getItemNo() > 199 ){
                        Toast.makeText(getApplicationContext(), getString(R.string.item_cant_add), Toast.LENGTH_SHORT).show();
                    }else{
                        dialogText(null).show();
                    }
                }
        });
        
        mTextList = new ArrayList<TextRowModel>();
        // Init Item List
        initList();
        // Sorting before the adapter is bound puts the lowest item number at position 0, which the
        // adapter, getItemNo and the quick actions all rely on.
        Collections.sort(mTextList);
        setListAdapter(new TextViewAdapter(this));
        
        mActivity = this;
        mEditItem = new QuickAction(this, 2);
        setQuickAction();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // Opens the preview for the tapped row, passing its text under the type "text";
        // TextToSpeechListActivity overrides this method to speak the text instead.
        Intent intent = new Intent(getApplicationContext(), PreViewActivity.class);
        intent.putExtra("type", "text");
        intent.putExtra("text", mTextList.get(position).text);
        startActivity(intent);
    }
    
    /**
     * Set QuickAction
     */
    public void setQuickAction(){
        // Create action item
        ActionItem changeItem   = new ActionItem(2, getString(R.string.change_item_no), getResources().getDrawable(R.drawable.ic_edit));
        // The ids 2, 3 and 4 given to these items are the values the click listener below switches
        // on: renumber, replace text and delete.
        ActionItem replaceItem  = new ActionItem(3, getString(R.string.replace_item), getResources().getDrawable(R.drawable.ic_replace));
        ActionItem deleteItem   = new ActionItem(4, getString(R.string.delete_item), getResources().getDrawable(R.drawable.ic_delete));
        
        // Add action item
        mEditItem.addActionItem(changeItem);
        mEditItem.addActionItem(replaceItem);
        mEditItem.addActionItem(deleteItem);
        
        mEditItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // actionId matches the ids set above, and every branch acts on the row at
                // mClickedLineNo, which the adapter's click handler records.
                switch( actionId ){
                    case 2:// Change Item No
                        // Create Item No List
                        // First, create full list. Second, delete used item No with list
                        ArrayList<String> itemNoList = new ArrayList<String>();
                        
                        // Candidate numbers run from 1 to 199 as strings, the same range that
                        // getItemNo hands out.
                        for( int i = 1 ; i < 200 ; i++ ){
                            itemNoList.add( Integer.toString(i) );
                        }
    
                        // Find used item No on full list.
                        for( int i = 0 ; i < mTextList.size() ; i++ ){
                            // The tapped row's own number stays in the list so that the dialog can
                            // preselect it, while the numbers of all other rows are removed. For
                            // example, with rows 1, 2 and 5 and the row numbered 2 tapped, the
                            // choices are 2, 3, 4, 6 and so on up to 199.
                            if( i!=mClickedLineNo ){
                                int usedItemNo = itemNoList.indexOf( Integer.toString(mTextList.get(i).itemNo) );
                                if( usedItemNo >= 0 ){
                                    itemNoList.remove( usedItemNo );
                                }
                            }
                        }
                        
                        // Array list of String to array of string
                        String[] itemNoStrArray = new String[itemNoList.size()];
                        itemNoList.toArray(itemNoStrArray); // fill the array
                        
                        // The list is passed for index lookup and the array as the dialog's
                        // choices; both hold the same strings in the same order.
                        dialogItemNo( itemNoList, itemNoStrArray ).show();
                    break;
                    
                    case 3: // Replace Item
                        // Passing the current text makes dialogText save through replaceItem
                        // instead of insertItem.
                        dialogText( mTextList.get(mClickedLineNo).text ).show();
                    break;
                    
                    case 4: // Delete Item
                        // Deletes from the database and the list straight away, with no
                        // confirmation step.
                        deleteItem( mClickedLineNo);
                    break;
                }
                
            }
        });
        
    }
    
    /**
     * Reads the rows of the text table ordered by item_no and appends each one as a TextRowModel,
     * looking its columns up by name. type and etc come from the database here, while rows added
     * later through insertItem carry null for both.
     */
    public void initList(){
        try{
            DBHelper dbHelper;
            dbHelper = new DBHelper( getApplicationContext() );
            SQLiteDatabase db = dbHelper.getReadableDB();
    
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("text");
     
            // Query
            Cursor cursor = queryBuilder.query( 
                    db, new String[] {}, null, null, null, null, "item_no ASC"
                );
            if( cursor!=null ){
                while( cursor.moveToNext() ){
                    mTextList.add(
                            new TextRowModel( 
                                    cursor.getInt( cursor.getColumnIndex("_id") ),
                                    cursor.getInt( cursor.getColumnIndex("item_no") ),
                                    cursor.getString( cursor.getColumnIndex("text") ),
                                    cursor.getString( cursor.getColumnIndex("type") ),
                                    cursor.getString( cursor.getColumnIndex("etc") )
                                )
                        );
                }
                cursor.close();
            }
    
            db.close();
        }catch(Exception e){
            // Any failure while reading shows the database error and closes the activity.
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Inserts the given item_no and text as a new row and, only on success, mirrors it in
     * mTextList. Both values are read out first so that the new model matches what was stored.
     */
    public void insertItem(ContentValues insertValue){
        try{
            int newInsertItemNo = insertValue.getAsInteger("item_no");
            String insertValueTemp = insertValue.getAsString("text");
            
            DBHelper dbHelper;
            dbHelper = new DBHelper( getApplicationContext() );
            SQLiteDatabase db = dbHelper.getWritableDB();
    
            db.beginTransaction();
            long insertedId = db.insert( "text", null, insertValue);
            db.setTransactionSuccessful();
            db.endTransaction();
            
            // SQLiteDatabase.insert returns -1 when no row was inserted, so only a non-negative id
            // adds the model, using the new id as the model's id.
            if( insertedId >= 0 ){
                mTextList.add( 
                        new TextRowModel( (int) insertedId, newInsertItemNo, insertValueTemp, null, null )
                    );
                
                // Re-sorting places the new item at its number's position. When getItemNo has
                // reused a gap, for example number 3 among 1, 2 and 4, the item lands at index 2
                // rather than at the end.
                Collections.sort(mTextList);
                ((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
                
                Toast.makeText(getApplicationContext(), getString(R.string.item_added), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
            }
            db.close();
            
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Moves the row at position to the number in changeValue. The database row is matched by its
     * _id, and the list entry is updated only when update reports at least one affected row.
     */
    public void changeItemNo(int position, ContentValues changeValue){
        try{
            DBHelper dbHelper;
            dbHelper = new DBHelper( getApplicationContext() );
            SQLiteDatabase db = dbHelper.getWritableDB();
    
            db.beginTransaction();
            long updatedId = db.update( "text", changeValue, "_id="+mTextList.get(position).id, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            if( updatedId > 0 ){
                // The value arrives from dialogItemNo as a string such as "7", so it is converted
                // with toString and parsed back to an int.
                mTextList.get(position).itemNo = Integer.parseInt( changeValue.get("item_no").toString() );
                
                // Sorting can move the renumbered row to a different index, for example from 0 to
                // 2 when number 1 becomes 4 among rows 1, 2 and 3.
                Collections.sort(mTextList);
                ((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
                
                Toast.makeText(getApplicationContext(), getString(R.string.item_changed), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
            }
            
            db.close();   
            
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Overwrites the text of the row at position in the database and in the list. etc is copied
     * into the model only when changeValue carries it; dialogText supplies only the text.
     */
    public void replaceItem(int position, ContentValues changeValue){
        try{
            DBHelper dbHelper;
            dbHelper = new DBHelper( getApplicationContext() );
            SQLiteDatabase db = dbHelper.getWritableDB();
    
            db.beginTransaction();
            long updatedId = db.update( "text", changeValue, "_id="+mTextList.get(position).id, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            if( updatedId > 0 ){
                mTextList.get(position).text = changeValue.get("text").toString();
                
                if( changeValue.get("etc")!=null ){
                    mTextList.get(position).etc = changeValue.get("etc").toString();
                }
                
                // The sort key is the item number, which this method leaves unchanged, so the row
                // keeps its index.
                Collections.sort(mTextList);
                ((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
                
                Toast.makeText(getApplicationContext(), getString(R.string.item_changed), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_added), Toast.LENGTH_SHORT).show();
            }
            
            db.close();   
            
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Delete item
     * @param position
     */
    public void deleteItem(int position){
        // Removes the row at position from the table by its _id and, when delete reports at least
        // one row, from mTextList too. Removing an element keeps the remaining rows in order, so
        // the sort that follows leaves them where they are.
        try{
            DBHelper dbHelper;
            dbHelper = new DBHelper( getApplicationContext() );
            SQLiteDatabase db = dbHelper.getWritableDB();
    
            db.beginTransaction();
            long updatedId = db.delete("text", "_id="+mTextList.get(position).id, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            if( updatedId > 0 ){
                mTextList.remove(position);
                
                Collections.sort(mTextList);
                ((TextViewAdapter)getListAdapter()).notifyDataSetChanged();
                
                Toast.makeText(getApplicationContext(), getString(R.string.item_deleted), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.item_isnt_deleted), Toast.LENGTH_SHORT).show();
            }
            
            db.close();   
            
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Item List
     * @return
     */
    public ArrayList<TextRowModel> getList(){
        // Returns the list field itself; TextToSpeechListActivity reads row text from it by list
        // position.
        return mTextList;
    }
    
    /**
     * Get Start Item No
     * @return
     */
    public int getItemNo(){
        // Picks the number for a new item: one past the highest, which is the last row because the
        // list is sorted, for example 8 after rows 1, 2 and 7. Past 199 it falls back to the end
        // of the unbroken run starting at 1. That gives 3 for rows 1, 2, 4 to 199, and 1 when
        // there are fewer than 199 rows and none is numbered 1. With 1 to 199 all present it
        // returns 200.
        int startItemNo = 1;
        if( mTextList.size()>0 ){
            startItemNo = mTextList.get(mTextList.size()-1).itemNo + 1;
        }
        
        if( startItemNo > 199 ){
            if( mTextList.size()<199 ){
                startItemNo = 1;
            }
            
            // Follow the run of consecutive item numbers from 1
            int i=0;
            // Each index whose number equals index+1 extends the run. With distinct sorted
            // numbers, once a gap appears every later number stays above index+1, so no later row
            // matches.
            while( i<mTextList.size() ){
                if( mTextList.get(i).itemNo==(i+1) ){
                    startItemNo = mTextList.get(i).itemNo + 1;
                }
                i++;
            }
        }
        
        return startItemNo;
    }
    
    /**
     * Input item number 
     */
    public AlertDialog dialogItemNo(final ArrayList<String> arrItemNo, final String[] items){
        
        // Builds a single-choice dialog over items and preselects the tapped row's current number
        // by looking it up in arrItemNo. Choosing any entry saves it at once through changeItemNo
        // and closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle( getString(R.string.select_new_item_no) );

        // indexOf gives -1 when the number is not in the list, and a checked index of -1 leaves no
        // choice preselected.
        int selectedItem = arrItemNo.indexOf( Integer.toString(mTextList.get(mClickedLineNo).itemNo) );
        builder.setSingleChoiceItems(
                items, selectedItem , new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("item_no", items[which]);
                    
                    changeItemNo(mClickedLineNo, contentValues);
                    dialog.dismiss();
                }
            });
        
        AlertDialog dialog = builder.create();
        return dialog;
    }
    
    /**
     * Edit Text
     */
    public AlertDialog dialogText( final String value ){
        
        /**
         * Get Custom layout
         */
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Builds an edit box prefilled with value; null means a new item, and any other value
        // edits the row at mClickedLineNo. Saving happens in the dismiss listener, so any
        // dismissal with non-blank text saves, whether by Enter, by back or by a touch outside the
        // dialog.
        View view = inflater.inflate(R.layout.dialog_single_edittext, null);
        
        final EditText editText = (EditText) view.findViewById(R.id.text); 
        
        // Set Default Value
        editText.setWidth( getWindowManager().getDefaultDisplay().getWidth() );
        
        if(value!=null){
            editText.setText(value);
            // Places the cursor after the existing text.
            editText.setSelection(value.length());
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The alternate title is used for the first dialog after setMode has been called with the
        // tts or stt string; clearing mMode makes later dialogs use the normal title.
        if( getString(R.string.tts).equals(mMode) || getString(R.string.stt).equals(mMode) ){
            builder.setTitle( getString(R.string.add_text_item_1) );
            mMode = "";
        }else{
            builder.setTitle( getString(R.string.add_text_item) );
        }
        
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside( true );
        
        // Add Dialog Listener
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                /**
                 * Save non-empty text
                 */
                String newValue = editText.getText().toString().trim();
                // Input that is empty after trimming saves nothing, so clearing the box and
                // closing the dialog leaves an existing item unchanged.
                if( newValue.length()>0 ){
                    ContentValues contentValues = new ContentValues();
                    if(value!=null){
                        contentValues.put("text", newValue );
                        
                        replaceItem(mClickedLineNo, contentValues);
                        
                    }else{
                        // The number is taken from getItemNo at save time, not when the dialog was
                        // opened.
                        contentValues.put("item_no", Integer.valueOf(getItemNo()) );
                        contentValues.put("text", newValue );
                        
                        insertItem(contentValues);
                    }
                }
            }
        });
        
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter closes the dialog, which then triggers the save; other
                // keys, and the Enter key-down, return false and pass through.
                if( keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP ){
                    
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        
        return dialog;
    }
    
    /**
     * Set TTS or STT mode
     * @param mode
     */
    public void setMode(String mode){
        mMode = mode;
    }
    
    /**
     * 
     * TextViewAdaper
     *
     */
    class TextViewAdapter extends BaseAdapter implements View.OnClickListener{
        /**
         * Binds mTextList rows to list_view_text_item views and serves as the click listener for
         * each row's number, which opens the quick action menu.
         */
        private final LayoutInflater mInflater;

        public TextViewAdapter(Context context) {
            mInflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mTextList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; getItem and getItemId both return it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            TextRowWrapper wrapper;
            
            // New row views get a TextRowWrapper stored as their tag, and recycled views reuse it,
            // so each row view looks up its child views only once.
            if (row == null) {
                row = mInflater.inflate(R.layout.list_view_text_item, parent, false);
                wrapper = new TextRowWrapper(row);
                row.setTag(wrapper);
            } else {
                wrapper = (TextRowWrapper) row.getTag();
            }
            
            TextRowModel data = mTextList.get(position);
            
            wrapper.getItemNo().setText( Integer.toString(data.itemNo) );
            // The position is stored again on every bind because a recycled view can show a
            // different row; onClick reads it back.
            wrapper.getItemNo().setTag( Integer.valueOf(position) );
            wrapper.getItemNo().setOnClickListener( this );
            wrapper.getItemNo().setTextColor(data.color);
            
            wrapper.getText().setText( data.text );
            wrapper.getText().setTextColor(data.color);
            
            return row;
        }

        @Override
        public void onClick(View v) {
            mEditItem.show( v );
            // The menu is shown first and the position recorded afterwards; both happen before the
            // user can choose a menu item.
            mClickedLineNo = Integer.parseInt( v.getTag().toString() );
        }
        
    }
}
