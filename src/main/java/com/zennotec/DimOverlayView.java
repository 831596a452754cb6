/*
 * Full-screen view that paints a black layer using the alpha held in its field, then, when the
 * BLUE_LIGHT preference is on, an extra yellow layer.
 */
package com.zennotec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class DimOverlayView extends View {
    /**
     * Alpha of the black layer, on the 0 to 255 scale; the starting value of 1 is almost
     * invisible.
     */
    int alpha = 1;
    public DimOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int color = Color.argb(alpha,0,0,0);
        canvas.drawColor(color);
        if (MainActivity.getSharedBoolean(getContext(), "BLUE_LIGHT", "BLUE_LIGHT", false)) {
            // The yellow alpha is the stored value plus 10, so a stored 0 still paints a faint
            // tint with alpha 10.
            final int blueInt = 10 +
                    MainActivity.getSharedInt(getContext(), "BLUE_LIGHT_VAL", "BLUE_LIGHT_VAL", 0);
            final int yellowRGB = Color.argb(blueInt,255,255,0);
            canvas.drawColor(yellowRGB);
        }
    }
}
