package com.prinotra.smart2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.quickaction.ActionItem;
import com.prinotra.quickaction.QuickAction;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed App: launchable apps by item number (table app), run by SmartActivity (10370)
 *
 */
public class AppListActivity extends ListActivity {
    ArrayList<AppRowModel> mAppList = new ArrayList<AppRowModel>();
    
    QuickAction mEditItem;
    int mClickedLineNo = -1;
    
    CustomTitleBar mTitleBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title bar
        mTitleBar = new CustomTitleBar(this, R.layout.list_view);
        
        mTitleBar.setTitle(R.string.installed_app);
        mTitleBar.getMenu().setText(getString(R.string.add_item));
        mTitleBar.getMenu().setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if( getItemNo() > 199 ){
                        Toast.makeText(getApplicationContext(), getString(R.string.item_cant_add), Toast.LENGTH_SHORT).show();
                    }else{
                        dialogApp().show();
                    }
                }
        });
        
        setListAdapter(new AppViewAdapter());
        initList();
        
        mEditItem = new QuickAction(this, 2);
        mEditItem.addActionItem(new ActionItem(2, getString(R.string.change_item_no), getResources().getDrawable(R.drawable.ic_edit)));
        mEditItem.addActionItem(new ActionItem(4, getString(R.string.delete_item), getResources().getDrawable(R.drawable.ic_delete)));
        mEditItem.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if( actionId==2 ){
                    dialogItemNo().show();
                }else{
                    execute(4, null);
                }
            }
        });
    }
    
    public void initList(){
        mAppList.clear();
        try{
            SQLiteDatabase db = new DBHelper( getApplicationContext() ).getReadableDB();
            Cursor cursor = db.query("app", null, null, null, null, null, "item_no ASC");
            while( cursor.moveToNext() ){
                mAppList.add(
                        new AppRowModel(
                                cursor.getInt( cursor.getColumnIndex("_id") ),
                                cursor.getInt( cursor.getColumnIndex("item_no") ),
                                cursor.getString( cursor.getColumnIndex("title") ),
                                cursor.getString( cursor.getColumnIndex("package_name") ),
                                cursor.getString( cursor.getColumnIndex("etc") )
                            )
                    );
            }
            cursor.close();
            db.close();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
        ((AppViewAdapter)getListAdapter()).notifyDataSetChanged();
    }
    
    /**
     * Insert (1), change the item number (2) or delete (4) the clicked item, then reload
     */
    public void execute(int action, ContentValues values){
        try{
            SQLiteDatabase db = new DBHelper( getApplicationContext() ).getWritableDB();
            long result;
            if( action==1 ){
                result = db.insert("app", null, values) + 1;
            }else if( action==2 ){
                result = db.update("app", values, "_id="+mAppList.get(mClickedLineNo).id, null);
            }else{
                result = db.delete("app", "_id="+mAppList.get(mClickedLineNo).id, null);
            }
            db.close();
            
            int message = action==1 ? R.string.item_added : action==2 ? R.string.item_changed : R.string.item_deleted;
            if( result<=0 ){
                message = action==4 ? R.string.item_isnt_deleted : R.string.item_isnt_added;
            }
            Toast.makeText(getApplicationContext(), getString(message), Toast.LENGTH_SHORT).show();
            initList();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    
    /**
     * Get Start Item No: after the last one, else the first free one
     */
    public int getItemNo(){
        int itemNo = mAppList.size()>0 ? mAppList.get(mAppList.size()-1).itemNo + 1 : 1;
        if( itemNo > 199 ){
            itemNo = 1;
            for( AppRowModel app : mAppList ){
                if( app.itemNo==itemNo ) itemNo++;
            }
        }
        return itemNo;
    }
    
    /**
     * Launchable apps
     */
    public AlertDialog dialogApp(){
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        final String[] names = new String[apps.size()];
        for( int i = 0 ; i < names.length ; i++ ){
            names[i] = apps.get(i).loadLabel(pm).toString();
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( getString(R.string.add_app_item) );
        builder.setItems(names, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("item_no", getItemNo());
                contentValues.put("title", names[which]);
                contentValues.put("package_name", apps.get(which).activityInfo.packageName);
                execute(1, contentValues);
            }
        });
        return builder.create();
    }
    
    /**
     * Input item number: the numbers no other item uses
     */
    public AlertDialog dialogItemNo(){
        final ArrayList<String> itemNoList = new ArrayList<String>();
        for( int i = 1 ; i < 200 ; i++ ){
            itemNoList.add( Integer.toString(i) );
        }
        for( int i = 0 ; i < mAppList.size() ; i++ ){
            if( i!=mClickedLineNo ){
                itemNoList.remove( Integer.toString(mAppList.get(i).itemNo) );
            }
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( getString(R.string.select_new_item_no) );
        builder.setSingleChoiceItems(itemNoList.toArray(new String[itemNoList.size()]),
                itemNoList.indexOf( Integer.toString(mAppList.get(mClickedLineNo).itemNo) ), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("item_no", itemNoList.get(which));
                execute(2, contentValues);
                dialog.dismiss();
            }
        });
        return builder.create();
    }
    
    class AppViewAdapter extends BaseAdapter implements View.OnClickListener{

        @Override
        public int getCount() {
            return mAppList.size();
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
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.list_view_app_item, parent, false);
            }
            AppRowModel data = mAppList.get(position);
            
            TextView itemNo = (TextView) row.findViewById(R.id.itemNo);
            itemNo.setText( Integer.toString(data.itemNo) );
            itemNo.setTag( Integer.valueOf(position) );
            itemNo.setOnClickListener( this );
            
            ImageView icon = (ImageView) row.findViewById(R.id.appIcon);
            try{
                icon.setImageDrawable( getPackageManager().getApplicationIcon(data.packageName) );
            }catch(PackageManager.NameNotFoundException e){
                icon.setImageDrawable(null);
            }
            ((TextView) row.findViewById(R.id.appName)).setText( data.title );
            
            return row;
        }

        @Override
        public void onClick(View v) {
            mEditItem.show( v );
            mClickedLineNo = Integer.parseInt( v.getTag().toString() );
        }
        
    }
}
