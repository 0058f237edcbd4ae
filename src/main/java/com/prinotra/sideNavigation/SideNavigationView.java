package com.prinotra.sideNavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Side menu panel that the menu key shows or hides.
 */
public class SideNavigationView extends LinearLayout {

    public SideNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleMenu() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
