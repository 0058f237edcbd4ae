package com.prinotra.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link QuickAction}: its id, title and optional icon.
 */
public class ActionItem {
    final int mActionId;
    final String mTitle;
    final Drawable mIcon;

    public ActionItem(int actionId, String title, Drawable icon) {
        mActionId = actionId;
        mTitle = title;
        mIcon = icon;
    }
}
