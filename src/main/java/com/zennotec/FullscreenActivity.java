/*
 * Shows a black full-screen activity that, while visible, sets the system screen-off timeout and
 * brightness to 0, then restores the values saved in onCreate when it pauses, stops or is
 * destroyed. onPause and onStop also finish it, so it exists only while in the foreground.
 * onResume instead locks the device at once when FORCELOCK_SCREEN_BUTT is set and this app's
 * device admin is active. Keys and touches keep hiding the system bars again, and only volume up
 * closes it.
 */
package com.zennotec;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class FullscreenActivity extends AppCompatActivity   {

    /**
     * System values read in onCreate before they are overwritten; each is -1 when the setting is
     * absent, and that -1 is what the restore writes back.
     */
    int savedTimeout,savedBrightness;
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("==onCreate","onCreate");
        hideSystemUi();
        setContentView(R.layout.activity_fullscreen);
        // Read before the writes below so every restore path has the prior values.
        savedTimeout =Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
        savedBrightness=Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        try {
            // Writing system settings needs the write-settings permission; without it the
            // exception is logged and the activity still shows.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,savedTimeout);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,savedBrightness);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean    onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            finish();
        }
        hideSystemUi();
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The same restore runs in onPause, onStop and onDestroy, so whichever runs first
            // brings the settings back, and repeating the write is harmless.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,savedTimeout);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,savedBrightness);
        }catch (Throwable e){
            e.printStackTrace();
        }

        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(getSharedPreferences("FORCELOCK_SCREEN_BUTT",MODE_PRIVATE).getBoolean("FORCELOCK_SCREEN_BUTT",false)) {

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(this, AdminReceiver.class);

            // Locking needs the AdminReceiver admin to be active; when it is not, the activity
            // stays open as a black screen.
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                // Lock the device
                devicePolicyManager.lockNow();
                finish();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("==onStart","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,savedTimeout);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,savedBrightness);
        }catch (Throwable e){
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity brings back the hidden-bars state; returning false
        // leaves the event unconsumed.
        hideSystemUi();
        return false;
    }
}
