/*
 * Static helpers that stand in for the Android system around the app in Robolectric tests. They
 * reset shared static state, hand the service binder to binds, launch the main screen from the
 * launcher intent and drain the main looper. start combines the reset, the service and the launch
 * for a clean run.
 */
package com.zennotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** Does the Android host's part for the tests and the launcher: what the system does around the app. */
final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears what an earlier test left in the app's static fields, sets the overlay permission
     * and runs the app's AsyncTasks on the calling thread.
     */
    static void reset(boolean canDrawOverlays) {
        DimScreenService.windowManager = null;
        DimScreenService.boundService = null;
        // These fields are private, so they are cleared by reflection.
        ReflectionHelpers.setStaticField(DimScreenService.class, "notification", null);
        ReflectionHelpers.setStaticField(DimScreenService.class, "notificationViews", null);
        MainActivity.instance = null;
        MainActivity.resumed = false;
        // Cleared so a test cannot count shows left by another test; onCreate makes a new one.
        MainActivity.interstitialAd = null;
        GlobalActionBarService.instance = null;
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        // AsyncTasks then run inline on the calling thread, and a test may swap this executor
        // again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Hands DimScreenService's binder to the app's next bind, as Android does; the host creates
     * the service through the controller when Android would.
     */
    static ServiceController<DimScreenService> serviceForBind() {
        ServiceController<DimScreenService> controller = Robolectric.buildService(DimScreenService.class);
        // Registers the service's binder for its component, so the app's bindService connects to
        // it.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DimScreenService.class), controller.get().onBind(null));
        // Returned before it is created, so the caller decides when onCreate runs.
        return controller;
    }

    static DimScreenService provideService() {
        // Creating it runs onCreate now, before the screen binds.
        return serviceForBind().create().get();
    }

    /** A fresh start: the permission granted, the service ready for the bind, the main screen open. */
    static MainActivity start() {
        reset(true);
        provideService();
        return launch();
    }

    /** Opens the main screen as the home screen's launcher does, and lets its start finish. */
    static MainActivity launch() {
        // The launcher intent for the app's own package, as the home screen would send it.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs create, start, post-create and resume in order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Drains posted runnables, so work from onCreate and onResume is done before the test
        // looks.
        idle();
        return activity;
    }

    static void idle() {
        // Runs all due main-looper tasks without moving the clock; the Duration form advances it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Lets the work the click posted run before the test checks.
        idle();
    }

    /** The dim overlay while it is in the window manager, else null. */
    static View overlay() {
        // Idles first, so any pending add or remove of the overlay has already happened.
        idle();
        View view = ReflectionHelpers.getStaticField(DimScreenService.class, "overlayView");
        // A view removed from the window manager stays in the field but is detached, so it counts
        // as no overlay.
        return view != null && view.isAttachedToWindow() ? view : null;
    }
}
