package com.prinotra.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.FunctionRowModel;
import com.prinotra.smart2.ProjectRowModel;

import java.util.List;

/**
 * Adapter over the caller's list of FunctionRowModel or ProjectRowModel: the header is the item's
 * group name, the cell its name and icon. A cell without a name is a blank placeholder.
 */
public class StickyGridHeadersSimpleArrayAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final LayoutInflater mInflater;
    private final List<T> mItems;
    private final int mHeaderLayoutId;
    private final int mItemLayoutId;

    public StickyGridHeadersSimpleArrayAdapter(Context context, List<T> items, int headerLayoutId, int itemLayoutId) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
        mHeaderLayoutId = headerLayoutId;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getHeaderId(int position) {
        T item = mItems.get(position);
        return item instanceof FunctionRowModel ? ((FunctionRowModel) item).groupName : ((ProjectRowModel) item).groupName;
    }

    private String getName(int position) {
        T item = mItems.get(position);
        return item instanceof FunctionRowModel ? ((FunctionRowModel) item).functionName : ((ProjectRowModel) item).projectName;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getName(position) != null;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mHeaderLayoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(getHeaderId(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemLayoutId, parent, false);
        }
        T item = mItems.get(position);
        int resid = item instanceof FunctionRowModel ? ((FunctionRowModel) item).resid : ((ProjectRowModel) item).resid;
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        if (resid < 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(resid);
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(getName(position));
        return convertView;
    }
}
