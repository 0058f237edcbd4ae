package com.prinotra.smart2.util;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

/**
 * Hands the text of each new status-bar notification to the app's screens (StatusbarListActivity, SmartActivity).
 */
public class CustomAccessibilityService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            sendBroadcast(new Intent("com.prinotra.play700.ACTION_ACCESSIBILITY")
                    .putExtra("msg", TextUtils.join(" ", event.getText())).setPackage(getPackageName()));
        }
    }

    @Override
    public void onInterrupt() {
    }
}
