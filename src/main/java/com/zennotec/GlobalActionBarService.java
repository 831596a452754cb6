/*
 * Accessibility service whose only job on connect is to publish itself and its WindowManager. With
 * this WindowManager in place, DimScreenService can add its overlay as an accessibility overlay
 * window.
 */
package com.zennotec;

import android.accessibilityservice.AccessibilityService;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class GlobalActionBarService extends AccessibilityService {

    public static GlobalActionBarService instance;

    @Override
    protected void onServiceConnected() {
        instance = this;
        // Accessibility overlay windows must be added through the accessibility service's own
        // WindowManager, so it replaces the cached one.
        DimScreenService.windowManager =(WindowManager) getSystemService(WINDOW_SERVICE);

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }



    @Override
    public void onInterrupt() {

    }

}
