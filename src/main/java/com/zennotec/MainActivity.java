/*
 * Builds the main settings screen. onCreate ties each switch, schedule text and shake spinner to
 * its stored preference, then starts billing, the ad networks and the periodic schedule checks,
 * and finally runs the permission-dialog task. A click handler either stores the new value at once
 * or opens a prompt whose listeners store it later. onActivityResult completes the overlay and
 * device-admin requests. The static helpers let services, receivers and tests read the same
 * preference files, show ads and reach the screen through instance while it exists.
 */
package com.zennotec;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The main screen: every option's control shows its stored value, and a click stores the new one.
 * Preferences live in files named like their keys, read and written through the static helpers.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the overlay-permission
     * return from the device-admin return only by these values, so they must stay distinct.
     */
    static final int OVERLAY_PERMISSION_REQUEST = 25;
    static final int DEVICE_ADMIN_REQUEST = 26;
    // The check waits for a time less than 22 minutes ahead, so it must run at least this often.
    static final long SCHEDULE_CHECK_INTERVAL = 20 * 60 * 1000L;

    /**
     * Created anew in each onCreate and shared through the static field, so showInterstitial
     * reaches the latest one from any context.
     */
    public static com.appbrain.a0 interstitialAd;
    /**
     * Points at the live screen from onCreate until its onDestroy. showUnityAd falls back to it
     * when given a context that is not an Activity.
     */
    public static MainActivity instance;
    /**
     * True between onResume and onPause, so other code can tell whether the screen is in the
     * foreground.
     */
    public static boolean resumed;

    /**
     * Holds the latest prompt opened by a switch or by the no-click warning; each new one replaces
     * it.
     */
    AlertDialog dialog;
    /**
     * Kept apart from dialog so showOverlayPermissionWarning can tell whether its own prompt is
     * still up.
     */
    AlertDialog overlayPermissionDialog;
    BillingClient billingClient;
    /**
     * Set by onKeepScreenOnClick when the overlay permission was missing at the time of the click.
     */
    boolean overlayPending;
    int pendingAdClicks;
    /**
     * Raised by the rewarded-video button just before the ad is shown.
     */
    boolean watchingAd;
    // Keep the shake spinners' first selection, which only shows the stored choice, silent.
    boolean shakeOnToastMuted;
    boolean shakeOffToastMuted;
    /**
     * Kept so onDestroy can unregister the same receiver that onCreate registered.
     */
    private UpdateSwitchReceiver updateSwitchReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the ad and billing setup below, so anything those reach through instance or
        // showUnityAd already finds this screen.
        instance = this;

        // This billing library requires enablePendingPurchases before build. Purchase updates
        // arrive at PurchaseUpdateListener.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchaseUpdateListener(this)).enablePendingPurchases().build();
        // BillingStateListener gets the result of this first connection. The remove-ads click
        // opens another connection with its own listener.
        billingClient.startConnection(new BillingStateListener(this));
        // Replaced on every onCreate, so a newer screen takes over the shared field.
        interstitialAd = new com.appbrain.a0();
        // Posted rather than run, so the ads load after onCreate has returned and the layout is
        // set.
        new Handler().post(new AdsLoaderRunnable(this));
        MobileAds.initialize(this, new AdsInitListener(this));
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        NativeAdView nativeAd = new NativeAdView(this);
        nativeAd.setAdListener(new NativeAdListener(this, adPlaceholder));
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoLifecycleListener(this));
        // The native ad view is added to the placeholder before it loads, so hideAdViews'
        // visibility on fl_adplaceholder also covers it.
        adPlaceholder.addView(nativeAd);
        nativeAd.loadAd();
        UnityAds.initialize(this, "screenon", new UnityAdsListener(this, new PurchaseAckListener(this)));

        // Each switch starts from its stored value, false when unset. Its click listener sees the
        // already toggled state through isChecked.
        setUpSwitch(R.id.switchKeepScreenOn, "KEEP_SCREENON", this::onKeepScreenOnClick);
        setUpSwitch(R.id.switchNotifButton, "NOTIF_ON", this::onNotifButtonClick);
        setUpSwitch(R.id.switchForceLock, "FORCELOCK_SCREEN_BUTT", this::onForceLockClick);
        setUpSwitch(R.id.switchDimmerNotifLock, "DIM_NOTIF_LOCK", this::onDimmerNotifLockClick);
        setUpSwitch(R.id.switchRestartApp, "RESTART_APP", this::onRestartAppClick);

        TextView scheduleOn = findViewById(R.id.textScheduleOnAt);
        // Shows the stored schedule time, or No when none is set.
        scheduleOn.setText(getSharedString(this, "SCHEDULE_ON", "SCHEDULE_ON", "No"));
        // The picker opens at the current time. The listener gets the clicked view so it can show
        // the chosen time.
        scheduleOn.setOnClickListener(v -> showTimePicker(new ScheduleOnTimeSetListener(this, v)));
        scheduleOn.setOnLongClickListener(new ScheduleOnLongClickListener(this));
        TextView scheduleOff = findViewById(R.id.textScheduleOffAt);
        scheduleOff.setText(getSharedString(this, "SCHEDULE_OFF", "SCHEDULE_OFF", "No"));
        scheduleOff.setOnClickListener(v -> showTimePicker(new ScheduleOffTimeSetListener(this, v)));
        scheduleOff.setOnLongClickListener(new ScheduleOffLongClickListener(this));

        // Each flag must be true before its spinner's listener is attached. The first
        // onItemSelected comes only after setUpShakeSpinner returns, once the layout runs.
        shakeOnToastMuted = true;
        setUpShakeSpinner(R.id.spinnerShakeOn, "SHAKE_TURN_ON", new ShakeOnSpinnerListener(this));
        shakeOffToastMuted = true;
        setUpShakeSpinner(R.id.spinnerShakeOff, "SHAKE_TURN_OFF", new ShakeOffSpinnerListener(this));

        findViewById(R.id.buttonRemoveAds).setOnClickListener(new ActionClickListener(this));
        // Marks the video as started by the user before UnityAds.show runs, with this activity as
        // the context.
        findViewById(R.id.buttonWatchVideo).setOnClickListener(v -> {
            watchingAd = true;
            showUnityAd(this, "rewardedVideo");
        });
        findViewById(R.id.buttonRateApp).setOnClickListener(new RateAppClickListener(this));
        findViewById(R.id.buttonMoreApps).setOnClickListener(new MoreAppsClickListener(this));
        findViewById(R.id.buttonAiWebsiteReader).setOnClickListener(new AiWebsiteReaderPromoClickListener(this));
        findViewById(R.id.buttonEmailScanner).setOnClickListener(new EmailScannerPromoClickListener(this));
        findViewById(R.id.buttonEmailVerifier).setOnClickListener(new EmailVerifierPromoClickListener(this));
        findViewById(R.id.buttonLeadExtractor).setOnClickListener(new LeadExtractorPromoClickListener(this));

        updateSwitchReceiver = new UpdateSwitchReceiver(this);
        // LocalBroadcastManager keeps the broadcast inside the app. onDestroy unregisters this
        // receiver, so each registration here is paired with one there.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateSwitchReceiver, new IntentFilter("custom-event-name"));
        // Runs on every onCreate. The alarm and the job replace earlier ones with the same
        // identity instead of adding more.
        startScheduleChecks();
        // Runs on the thread-pool executor; the tests replace that executor to run it inline.
        new PermissionDialogTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the check below, so a runnable posted from here already sees the screen as
        // resumed.
        resumed = true;
        // Set by DimScreenService when it switched the overlay on while this screen was not shown.
        if (getSharedBoolean(this, "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", false)) {
            // Cleared before posting, so the refresh runs once per flagged switch and not on every
            // resume.
            putSharedBoolean(this, "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", false);
            // Posted so it runs after onResume returns. In the tests this refresh leads to one
            // interstitial.
            new Handler().post(new RefreshRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, code checking resumed stops treating the screen as shown.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSwitchReceiver);
        // Clears instance only while it still points here, so a newer screen created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {
            // The permission is checked in a background task rather than here, and
            // OverlayPermissionCheckTask decides what follows.
            new OverlayPermissionCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (requestCode == DEVICE_ADMIN_REQUEST) {
            // Reads the real admin state instead of resultCode, so the stored flag and the switch
            // match the system whether the user accepted or backed out.
            boolean adminActive = isAdminActive();
            putSharedBoolean(this, "FORCELOCK_SCREEN_BUTT", "FORCELOCK_SCREEN_BUTT", adminActive);
            ((Switch) findViewById(R.id.switchForceLock)).setChecked(adminActive);
        }
    }

    private void setUpSwitch(int id, String key, View.OnClickListener listener) {
        Switch option = findViewById(id);
        // key serves as both the preference file name and the key inside it, as in all the shared
        // helpers.
        option.setChecked(getSharedBoolean(this, key, key, false));
        option.setOnClickListener(listener);
    }

    private void setUpShakeSpinner(int id, String key, AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = findViewById(id);
        // indexOf compares the stored text with the entries of shake_levels. A value not in the
        // array gives -1.
        int stored = Arrays.asList(getResources().getStringArray(R.array.shake_levels))
                .indexOf(getSharedString(this, key, key, "OFF"));
        // Math.max maps -1 to 0, so an unknown stored value shows the first level: indexOf -1
        // gives selection 0.
        spinner.setSelection(Math.max(stored, 0));
        spinner.setOnItemSelectedListener(listener);
    }

    private void showTimePicker(TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        // true selects the 24-hour picker, matching the HOUR_OF_DAY start value.
        new TimePickerDialog(this, listener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * Shows a yes/no prompt for a switch; cancelling it sets the switch back to the stored value.
     */
    private AlertDialog showPrompt(int messageId, DialogInterface.OnClickListener yes,
                                   DialogInterface.OnClickListener no, int switchId, String key) {
        // The cancel listener runs only for back or an outside tap. The OK and Cancel buttons go
        // to yes and no, which must store or restore the switch themselves.
        AlertDialog prompt = new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, yes)
                .setNegativeButton(R.string.cancel, no)
                .setOnCancelListener(d -> ((Switch) findViewById(switchId)).setChecked(getSharedBoolean(this, key, key, false)))
                .create();
        prompt.show();
        // Returned so the caller can keep it in dialog or overlayPermissionDialog.
        return prompt;
    }

    private void onKeepScreenOnClick(View view) {
        // isChecked already reflects the toggle this click just made.
        boolean on = ((Switch) view).isChecked();
        // Only turning on needs the permission. Turning off always stores false and runs the
        // dimmer task.
        if (on && !canDrawOverlays(this)) {
            // OverlayPermissionCheckTask switches the overlay on once the permission is granted.
            overlayPending = true;
            showOverlayPermissionWarning();
            // Returns without storing, so KEEP_SCREENON keeps its old value and cancelling the
            // prompt resets the switch to it.
            return;
        }
        putSharedBoolean(this, "KEEP_SCREENON", "KEEP_SCREENON", on);
        // Runs after the store, so the task reads the new KEEP_SCREENON.
        new DimmerStartTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onNotifButtonClick(View view) {
        boolean on = ((Switch) view).isChecked();
        // Stored first, so a service created by the call below reads the new value.
        putSharedBoolean(this, "NOTIF_ON", "NOTIF_ON", on);
        DimScreenService service = DimScreenService.boundService;
        if (service == null) {
            // The service shows the notification in onCreate when NOTIF_ON is set.
            startOrBindDimService(this);
        } else if (on) {
            service.showForegroundNotification();
        } else {
            // Passing true also removes the notification, not only the foreground state.
            service.stopForeground(true);
        }
    }

    private void onForceLockClick(View view) {
        boolean on = ((Switch) view).isChecked();
        // Turning on needs an active admin. If the admin is already active, the flag is stored
        // directly.
        if (on && !isAdminActive()) {
            // FORCELOCK_SCREEN_BUTT is stored when the admin request returns.
            dialog = showPrompt(R.string.force_lock_message, new DeviceAdminRequestListener(this),
                    new CancelDialogListener(this), R.id.switchForceLock, "FORCELOCK_SCREEN_BUTT");
            return;
        }
        // Turning off only stores false; the device-admin grant stays active.
        putSharedBoolean(this, "FORCELOCK_SCREEN_BUTT", "FORCELOCK_SCREEN_BUTT", on);
    }

    private void onDimmerNotifLockClick(View view) {
        if (((Switch) view).isChecked()) {
            // Turning on is stored by the prompt's listeners, not here, and both listeners get the
            // switch view.
            dialog = showPrompt(R.string.dim_notif_lock_message, new AccessibilitySettingsListener(this, view),
                    new NotifLockDisableListener(this, view), R.id.switchDimmerNotifLock, "DIM_NOTIF_LOCK");
            return;
        }
        // Turning off needs no prompt.
        putSharedBoolean(this, "DIM_NOTIF_LOCK", "DIM_NOTIF_LOCK", false);
    }

    private void onRestartAppClick(View view) {
        if (((Switch) view).isChecked()) {
            dialog = showPrompt(R.string.restart_app_message, new RestartAppConfirmListener(this),
                    new RestartAppDisableListener(this), R.id.switchRestartApp, "RESTART_APP");
            return;
        }
        // Only the off state is stored here; the on state waits for the prompt.
        putSharedBoolean(this, "RESTART_APP", "RESTART_APP", false);
    }

    private boolean isAdminActive() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // The component must match the AdminReceiver named in the device-admin request.
        return devicePolicyManager.isAdminActive(new ComponentName(this, AdminReceiver.class));
    }

    /**
     * Runs the schedule check through ScheduleReceiver every SCHEDULE_CHECK_INTERVAL, and keeps
     * ScheduleJob scheduled.
     */
    private void startScheduleChecks() {
        // The same BootReceiver code serves as the PendingIntent request code and the job id, so
        // every call using it updates one alarm and one job.
        int requestCode = BootReceiver.defaultCode;
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent, so the repeating alarm
        // below replaces the previous one.
        PendingIntent check = PendingIntent.getBroadcast(this, requestCode,
                new Intent(this, ScheduleReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first trigger is now, then every 1,200,000 ms (20 * 60 * 1000). RTC_WAKEUP wakes the
        // device for each one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), SCHEDULE_CHECK_INTERVAL, check);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // The periodic job repeats the check at the same 20-minute interval, above the 15-minute
        // minimum that JobInfo allows.
        jobScheduler.schedule(new JobInfo.Builder(requestCode, new ComponentName(this, ScheduleJob.class))
                .setPeriodic(SCHEDULE_CHECK_INTERVAL).build());
    }

    void showOverlayPermissionWarning() {
        // Skips a second prompt while one is still showing, so repeated clicks don't stack
        // dialogs.
        if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
            return;
        }
        overlayPermissionDialog = showPrompt(R.string.overlay_permission_message, new OverlayPermissionClickListener(this),
                new DialogCancelClickListener(this), R.id.switchKeepScreenOn, "KEEP_SCREENON");
    }

    void requestOverlayPermission() {
        // The package: URI opens the overlay settings page for this app rather than the general
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // The result comes back to onActivityResult under OVERLAY_PERMISSION_REQUEST.
        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
    }

    void launchRemoveAdsPurchase() {
        // Each click opens a new connection, and ProductQueryBillingListener continues the
        // purchase once it is set up.
        billingClient.startConnection(new ProductQueryBillingListener(this));
    }

    /** Opens the market link, or the web link when no app takes the market one. */
    void openUrlWithFallback(String marketUrl, String webUrl) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    void showNoClickWarning() {
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.no_click_warning)
                .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                .show();
    }

    /** Hides the ads while paid or while a reward runs, and shows them otherwise. */
    void hideAdViews() {
        // One visibility serves all three containers, so they are always shown or hidden together.
        int visibility = adsPaused(this) ? View.GONE : View.VISIBLE;
        findViewById(R.id.linearappBrainBanner).setVisibility(visibility);
        findViewById(R.id.layoutBottomAds).setVisibility(visibility);
        findViewById(R.id.fl_adplaceholder).setVisibility(visibility);
    }

    private static boolean adsPaused(Context context) {
        // The end of the current reward in epoch milliseconds, 0 when none was earned. 0 always
        // lies in the past, so then only hasPaid decides.
        long rewardEnd = context.getSharedPreferences("NEXT_SHOW_ADS_REWARD", MODE_PRIVATE).getLong("NEXT_SHOW_ADS_REWARD", 0);
        // For example, an end 4 days from now keeps ads paused until then, and an end one
        // millisecond ago shows them again.
        return hasPaid(context) || rewardEnd > System.currentTimeMillis();
    }

    public static void showInterstitial(Context context) {
        if (!adsPaused(context)) {
            // Shown only when neither the purchase nor a running reward pauses ads.
            interstitialAd.show(context);
        }
    }

    /** Shows a Unity ad from the given activity, or from the main screen for another context. */
    public static void showUnityAd(Context context, String placementId) {
        // instance is null once the screen is gone, and then nothing is shown.
        Activity activity = context instanceof Activity ? (Activity) context : instance;
        if (activity != null) {
            UnityAds.show(activity, placementId);
        }
    }

    public static void acknowledgePurchaseIfNeeded(MainActivity activity, Purchase purchase) {
        // Only an unacknowledged purchase is sent, so a restored, already acknowledged one is not
        // acknowledged twice.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            // PurchaseAckListener receives the store's answer.
            activity.billingClient.acknowledgePurchase(params, new PurchaseAckListener(activity));
        }
    }

    public static boolean hasPaid(Context context) {
        // Uses the same one-key file convention as the other helpers; false until a purchase sets
        // it.
        return getSharedBoolean(context, "HAS_PAID", "HAS_PAID", false);
    }

    public static boolean isDeviceUnlocked(Context context) {
        // Unlocked here means no keyguard is showing.
        return !((KeyguardManager) context.getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Starts DimScreenService and binds it; DimScreenService.connection then holds it as boundService. */
    public static void startOrBindDimService(Context context) {
        Intent intent = new Intent(context, DimScreenService.class);
        // startService keeps the service running after the bind below is released.
        context.startService(intent);
        // Bound through the application context, so the binding is not tied to any one activity's
        // lifetime.
        context.getApplicationContext().bindService(intent, DimScreenService.connection, BIND_AUTO_CREATE);
    }

    public static boolean getSharedBoolean(Context context, String name, String key, boolean defValue) {
        // Each preference sits in its own file named by name, opened in private mode.
        return context.getSharedPreferences(name, MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getSharedInt(Context context, String name, String key, int defValue) {
        return context.getSharedPreferences(name, MODE_PRIVATE).getInt(key, defValue);
    }

    public static String getSharedString(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, MODE_PRIVATE).getString(key, defValue);
    }

    public static void putSharedBoolean(Context context, String name, String key, boolean value) {
        // apply writes to disk in the background but updates memory at once, so a get right after
        // it sees the value.
        context.getSharedPreferences(name, MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putSharedLong(Context context, String name, String key, long value) {
        context.getSharedPreferences(name, MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putSharedString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
