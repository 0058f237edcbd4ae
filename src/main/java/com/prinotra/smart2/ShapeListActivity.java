/*
 * Lists three shapes and, on a tap, opens PreViewActivity with "type" set to "shape" and the
 * shape's type string stored under the "shape" key. Rows come from mShapeList, which onCreate
 * fills once before the adapter is attached; the adapter reads it by position, so a list position
 * equals a model index. A tap on a row's number shows a toast instead of opening a preview.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

import java.util.ArrayList;

public class ShapeListActivity extends ListActivity {

	Activity mAactivity;
	
	CustomTitleBar mTitleBar;

	private ArrayList<ShapeRowModel> mShapeList;

	public static String SHAPE_TYPE = "shape";
	public static String SHAPE_TYPE_CIRCLE = "circle";
	public static String SHAPE_TYPE_RECTANGLE = "rectangle";
	public static String SHAPE_TYPE_TRIANGLE = "triangle";
	
	/**
	 * Index 0 holds null, and indices 1 to 3 hold circle, rectangle and triangle, the same numbers
	 * given to each row's itemNo.
	 */
	public static String[] SHAPE_TYPE_ARRAY = {null, SHAPE_TYPE_CIRCLE, SHAPE_TYPE_RECTANGLE, SHAPE_TYPE_TRIANGLE};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mTitleBar = new CustomTitleBar(this, R.layout.list_view);
		mTitleBar.setTitle(R.string.shape);
		mShapeList = new ArrayList<ShapeListActivity.ShapeRowModel>();
		initList();
		setListAdapter(new ShapeViewAdapter(this));
		mAactivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);

		Intent intent = new Intent(getApplicationContext(), PreViewActivity.class);
		intent.putExtra("type", SHAPE_TYPE);
		// pos indexes mShapeList directly, since the adapter shows the rows in list order; a tap
		// on the second row sends "rectangle".
		intent.putExtra(SHAPE_TYPE, mShapeList.get(pos).type);
		startActivity(intent);
	}

	public void initList() {
		mShapeList.add(new ShapeRowModel(1, getString(R.string.shape_circle), SHAPE_TYPE_CIRCLE));
		mShapeList.add(new ShapeRowModel(2, getString(R.string.shape_rectangle), SHAPE_TYPE_RECTANGLE));
		mShapeList.add(new ShapeRowModel(3, getString(R.string.shape_triangle), SHAPE_TYPE_TRIANGLE));
	}

	private class ShapeViewAdapter extends BaseAdapter implements View.OnClickListener {

		private final LayoutInflater mInflater;

		public ShapeViewAdapter(Context aActivity) {
			mInflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mShapeList.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the ShapeRowModel.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View v, ViewGroup p) {
			View view = v;
			MediaRowWrapper wrapper;

			// A recycled row keeps its MediaRowWrapper in the view tag, so inflating and the view
			// lookups happen only for new rows.
			if (view == null) {
				view = mInflater.inflate(R.layout.list_view_media_item, p, false);
				wrapper = new MediaRowWrapper(view);
				view.setTag(wrapper);
			} else {
				wrapper = (MediaRowWrapper) view.getTag();
			}
			
			ShapeRowModel item = mShapeList.get(pos);
			wrapper.getItemNo().setText(Integer.toString(item.itemNo));
			// The number view gets this adapter as its listener, so a tap on the number goes to
			// onClick below rather than to onListItemClick.
			wrapper.getItemNo().setOnClickListener(this);
			// Shapes have no thumbnail, so the image view is hidden on every row, including
			// recycled ones.
			wrapper.getThumnailImage().setVisibility(View.GONE);
			wrapper.getFileName().setText(item.text);
			
			return view;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), getString(R.string.can_not_edit_item), Toast.LENGTH_SHORT).show();
		}
	}

	private class ShapeRowModel {
		int itemNo;
		String text;
		String type;

		public ShapeRowModel(int itemNo, String text, String type) {
			super();
			this.itemNo = itemNo;
			this.text = text;
			this.type = type;
		}
	}
}
