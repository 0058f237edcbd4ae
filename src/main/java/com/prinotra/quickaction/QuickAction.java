package com.prinotra.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup shown next to an anchor view listing action items; orientation 1 lists them vertically, 2 in a row.
 * A tap closes the popup and reports the item to the listener.
 */
public class QuickAction extends PopupWindow {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context mContext;
    private final LinearLayout mTrack;
    private final boolean mVertical;
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        super(context);
        mContext = context;
        mVertical = orientation == 1;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(mVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mTrack.setBackgroundColor(0xF0303030);
        setContentView(mTrack);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void addActionItem(final ActionItem item) {
        final int pos = mTrack.getChildCount();
        TextView view = new TextView(mContext);
        view.setText(item.mTitle);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        if (mVertical) {
            view.setCompoundDrawablesWithIntrinsicBounds(item.mIcon, null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.mIcon, null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(QuickAction.this, pos, item.mActionId);
                }
            }
        });
        mTrack.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
