/*
 * Creates a home-screen widget through the AppWidgetManager shadow and checks that its bulb image
 * shows the overlay state. A tap on the bulb switches the overlay on, updates the widget's image
 * and checks the main screen's switch.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * getViewFor returns the widget's current inflated view, so calling this after an update shows
     * the new image. getCreatedFromResId names the drawable resource behind it.
     */
    private static int bulb(ShadowAppWidgetManager widgets, int id) {
        ImageView bulb = widgets.getViewFor(id).findViewById(R.id.imageViewSwitcher);
        return shadowOf(bulb.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsTheBulbAndATapTogglesTheOverlay() {
        MainActivity activity = Host.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_layout);
        assertEquals(R.drawable.bulboff_widget, bulb(widgets, id));

        // The click fires the bulb's PendingIntent; idling lets its handling and the widget update
        // run before the checks.
        widgets.getViewFor(id).findViewById(R.id.imageViewSwitcher).performClick();
        Host.idle();
        assertNotNull(Host.overlay());
        assertEquals(R.drawable.bulbon, bulb(widgets, id));
        assertTrue(((Switch) activity.findViewById(R.id.switchKeepScreenOn)).isChecked());
    }
}
