/*
 * Starts the app through Host.start, prints the content view tree to standard output one view per
 * line, then draws the whole window's decor view into a bitmap and writes it as a PNG. The
 * printout goes first, so the view states are recorded even if the screenshot step fails.
 */
package com.zennotec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its Android host here: `mvn -B test -Dtest=Launcher`. It opens
 * the main screen as the home screen does, prints its views and writes target/main_screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start();
        View root = activity.getWindow().getDecorView();
        // The printout starts at the content frame, so only the app's own views appear. The
        // screenshot below is taken from the decor view and so includes the window frame around
        // them.
        print(activity.findViewById(android.R.id.content), "");
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height, so the window must already be laid
        // out when Host.start returns.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main_screen.png");
    }

    /**
     * Prints one line for the view, then recurses into its children with two more spaces of indent
     * per level. A line reads like `Switch #switchKeepScreenOn "text" [on]`.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName yields the id's name from the resources, such as
            // switchKeepScreenOn. It throws Resources.NotFoundException for an id that was set in
            // code and has no resource entry.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // A CompoundButton is also a TextView, so a switch line carries both its label and its
        // on/off state.
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view instanceof Spinner) {
            line.append(" = ").append(((Spinner) view).getSelectedItem());
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        System.out.println(line);
        // A Spinner is a ViewGroup, but its children are adapter item views, and its selected item
        // is already printed above, so the recursion stops there.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
