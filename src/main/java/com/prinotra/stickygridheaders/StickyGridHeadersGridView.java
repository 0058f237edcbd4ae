package com.prinotra.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows a full-width header row before each run of items with the same header id
 * (a section). Item clicks and long clicks report the item's position in the adapter given to
 * {@link #setAdapter}; a header tap reports the section's ordinal to the OnHeaderClickListener.
 * Blank cells are invisible copies of a real cell, so each row keeps the height of its content.
 */
public class StickyGridHeadersGridView extends GridView {

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long headerId);
    }

    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int HEADER_FILLER = 2;
    private static final int FILLER = 3;

    private int mColumns;
    private CellAdapter mCellAdapter;
    private OnHeaderClickListener mOnHeaderClickListener;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mColumns = numColumns;
        if (mCellAdapter != null) {
            mCellAdapter.refresh();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mCellAdapter = new CellAdapter(new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter));
        super.setAdapter(mCellAdapter);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        int kind = mCellAdapter.mKinds[position];
        if (kind == ITEM) {
            return super.performItemClick(view, mCellAdapter.mPositions[position], id);
        }
        if (kind == HEADER && mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onHeaderClick(this, view, mCellAdapter.mSections[position]);
            return true;
        }
        return false;
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return mCellAdapter.mKinds[position] == ITEM
                        && listener.onItemLongClick(parent, view, mCellAdapter.mPositions[position], id);
            }
        });
    }

    /** Lays the sections out as cells: a header row, the items, then blank cells up to the row's end. */
    private class CellAdapter extends BaseAdapter {
        private final StickyGridHeadersBaseAdapter mSectionAdapter;
        int[] mKinds, mPositions, mSections;

        CellAdapter(StickyGridHeadersBaseAdapter sectionAdapter) {
            mSectionAdapter = sectionAdapter;
            sectionAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refresh();
                }
            });
            refresh();
        }

        void refresh() {
            int columns = Math.max(mColumns, 1);
            int count = 0;
            for (int s = 0; s < mSectionAdapter.getNumHeaders(); s++) {
                int items = mSectionAdapter.getCountForHeader(s);
                count += columns + items + (columns - items % columns) % columns;
            }
            mKinds = new int[count];
            mPositions = new int[count];
            mSections = new int[count];
            int cell = 0, position = 0;
            for (int s = 0; s < mSectionAdapter.getNumHeaders(); s++) {
                int items = mSectionAdapter.getCountForHeader(s);
                int cells = columns + items + (columns - items % columns) % columns;
                for (int i = 0; i < cells; i++, cell++) {
                    mKinds[cell] = i == 0 ? HEADER : i < columns ? HEADER_FILLER : i < columns + items ? ITEM : FILLER;
                    mPositions[cell] = mKinds[cell] == ITEM ? position++ : position - 1;
                    mSections[cell] = s;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mKinds.length;
        }

        @Override
        public Object getItem(int cell) {
            return mKinds[cell] == ITEM ? mSectionAdapter.getItem(mPositions[cell]) : null;
        }

        @Override
        public long getItemId(int cell) {
            return mKinds[cell] == ITEM ? mSectionAdapter.getItemId(mPositions[cell]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int cell) {
            return mKinds[cell] == HEADER || (mKinds[cell] == ITEM && mSectionAdapter.isEnabled(mPositions[cell]));
        }

        @Override
        public int getViewTypeCount() {
            return mSectionAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int cell) {
            int kind = mKinds[cell];
            return kind == ITEM || kind == FILLER ? mSectionAdapter.getItemViewType(mPositions[cell]) : mSectionAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int cell, View convertView, ViewGroup parent) {
            int kind = mKinds[cell];
            View view;
            if (kind == ITEM || kind == FILLER) {
                view = mSectionAdapter.getView(mPositions[cell], convertView, parent);
            } else {
                HeaderCell header = convertView == null ? new HeaderCell(getContext()) : (HeaderCell) convertView;
                View content = mSectionAdapter.getHeaderView(mSections[cell], header.getChildAt(0), header);
                if (content != header.getChildAt(0)) {
                    header.removeAllViews();
                    header.addView(content);
                }
                view = header;
            }
            view.setVisibility(kind == ITEM || kind == HEADER ? VISIBLE : INVISIBLE);
            return view;
        }
    }

    /** Holds a header view and spans the grid's whole width. */
    private class HeaderCell extends FrameLayout {

        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - getListPaddingLeft() - getListPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Groups the consecutive items of a simple adapter that have equal header ids into sections. */
    private static class SectionAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
        private final StickyGridHeadersSimpleAdapter mAdapter;
        private final List<Integer> mFirstPositions = new ArrayList<Integer>();

        SectionAdapter(StickyGridHeadersSimpleAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refresh();
                }
            });
            refresh();
        }

        private void refresh() {
            mFirstPositions.clear();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (i == 0 || !TextUtils.equals(mAdapter.getHeaderId(i), mAdapter.getHeaderId(i - 1))) {
                    mFirstPositions.add(i);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getNumHeaders() {
            return mFirstPositions.size();
        }

        @Override
        public int getCountForHeader(int header) {
            int end = header + 1 < mFirstPositions.size() ? mFirstPositions.get(header + 1) : mAdapter.getCount();
            return end - mFirstPositions.get(header);
        }

        @Override
        public View getHeaderView(int header, View convertView, ViewGroup parent) {
            return mAdapter.getHeaderView(mFirstPositions.get(header), convertView, parent);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mAdapter.getView(position, convertView, parent);
        }
    }
}
