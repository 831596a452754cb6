/*
 * Keeps a translucent full-screen overlay window that dims the display, plus a foreground
 * notification whose buttons control it. onCreate builds the overlay into the static overlayView,
 * shows the notification when NOTIF_ON is set, adds the overlay at once only if KEEP_SCREENON is
 * already true, and starts listening to the accelerometer. toggleMaskView is static, so it can run
 * without a service instance; it reads KEEP_SCREENON to add or remove that same view and keeps the
 * notification bulb and home-screen widgets in step. The WindowManager, view, notification and its
 * RemoteViews are static and shared between these paths, so toggleMaskView does nothing until
 * onCreate has built the view.
 */
package com.zennotec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Arrays;
import java.util.List;

public class DimScreenService extends Service implements SensorEventListener {
	/**
	 * Shared connection for binding to this service; its callbacks fill and clear boundService.
	 */
	public static final ServiceConnection connection = new DimScreenServiceConnection();
	/**
	 * Set by DimScreenServiceConnection once bound and reset to null on disconnect, so readers
	 * must null-check it.
	 */
	public static DimScreenService boundService;
	/**
	 * Public so GlobalActionBarService can install its own WindowManager; otherwise
	 * getWindowManager fills it lazily from the first context it is given.
	 */
	public static WindowManager windowManager;
	/**
	 * The single overlay view added and removed by toggleMaskView; it stays null until onCreate
	 * creates it.
	 */
	private static DimOverlayView overlayView;
	private static Object lock = new Object();
	private float gravityX;
	private float gravityY;
	private float lastValue;
	/**
	 * Entries of the shake-strength spinner array; the index of the stored choice is the strength
	 * used in onSensorChanged.
	 */
	private List<String> shakeLevels;
	/**
	 * elapsedRealtime in ms before which shakes are ignored; it starts at 0, so the first strong
	 * shake can act at once.
	 */
	private long shakeQuietUntil;


	/**
	 * Handed to binders in onBind so DimScreenServiceConnection can reach this instance.
	 */
	IBinder binder = new DimScreenBinder(this);
	/**
	 * Static, so toggleMaskView can re-post the same notification under id 345546 after changing
	 * its bulb icon.
	 */
	private static Notification notification;
	private static RemoteViews notificationViews;

	/**
	 * Chooses the accessibility overlay type only when the accessibility service is connected and
	 * DIM_NOTIF_LOCK is set; in every other case it picks the system overlay before Oreo and the
	 * application overlay from Oreo on.
	 */
	public static int getWindowType(){
		boolean isBeforeOreo=Build.VERSION.SDK_INT<Build.VERSION_CODES.O;
		int windowType=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		GlobalActionBarService instance = GlobalActionBarService.instance;
		if(instance!=null){
			if(MainActivity.getSharedBoolean(instance,"DIM_NOTIF_LOCK","DIM_NOTIF_LOCK",false)) {
				windowType =WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
			}else {
				if (isBeforeOreo) {
					windowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
				} else {
					windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				}
			}
		}else{
			if (isBeforeOreo) {
				windowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			} else {
				windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			}

		}

		return windowType;
	}
	/**
	 * Caches the first WindowManager obtained, so later calls reuse it whatever context they pass.
	 */
	private static WindowManager getWindowManager(	Context context){
		if(windowManager==null){
			windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
		}
		return windowManager;
	}
	/**
	 * Toggles the overlay in the direction given by the stored KEEP_SCREENON flag: false removes
	 * the view, and true adds it with fresh layout params. Any exception is caught and logged by
	 * the outer catch, which then skips the steps after the failing call.
	 */
	public static void toggleMaskView(Context context) {
		Log.e("===callling","switchMaskView");
		WindowManager windowManager2 = getWindowManager(context);
		if (windowManager2 != null) {
			try {
				// Without a view from onCreate there is nothing to add or remove, so the call is a
				// no-op.
				if(overlayView!=null){
					if(!context.getSharedPreferences("KEEP_SCREENON",Context.MODE_PRIVATE).getBoolean("KEEP_SCREENON",false)){
						try{

							// When DNT_ON is set, turning the dimmer off puts back the ringer mode
							// saved in OLD_DNT; a missing value gives 0, which is
							// RINGER_MODE_SILENT. A failure here is caught on its own so the
							// overlay is still removed.
							if(context.getSharedPreferences("DNT_ON",Context.MODE_PRIVATE).getBoolean("DNT_ON",false)) {
								AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
								int oldDNT=context.getSharedPreferences("OLD_DNT",Context.MODE_PRIVATE).getInt("OLD_DNT",0);
								audioManager.setRingerMode(oldDNT);
							}
						}catch (Throwable e){
							e.printStackTrace();
						}

						getWindowManager(context).removeView(overlayView);

						if (notificationViews != null) {
							notificationViews.setImageViewResource(R.id.imageViewSwitcher, R.drawable.bulboff);
						}
						updateWidgetImage(context.getApplicationContext(),false);
						// The notification is re-posted only while NOTIF_ON is set, so a
						// notification closed from its own close button does not come back.
						if (notification != null && context.getSharedPreferences("NOTIF_ON",Context.MODE_PRIVATE).getBoolean("NOTIF_ON",false)) {
							NotificationManagerCompat nm = NotificationManagerCompat.from(context);
							nm.notify(345546, notification);
						}
					}else {
						// A new params object is built on each add, so the window type and screen
						// size are read fresh every time.
						WindowManager.LayoutParams overlayViewParams = new WindowManager.LayoutParams(
								WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT,

								getWindowType(),

								WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
										| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
										| WindowManager.LayoutParams.FLAG_FULLSCREEN
										| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
										| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
										| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
								PixelFormat.TRANSLUCENT

						);
						overlayViewParams.gravity = Gravity.TOP;
						overlayViewParams.buttonBrightness = 0;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							// From Android 12, touches pass through another app's overlay only if
							// its opacity is at most 0.8, so 0.79 keeps the screen usable under
							// the dimmer.
							overlayViewParams.alpha = 0.79f;
						}

						DisplayMetrics displayMetrics = new DisplayMetrics();

						windowManager2.getDefaultDisplay().getRealMetrics(displayMetrics);
						int screenHeight = displayMetrics.heightPixels;
						int screenWidth = displayMetrics.widthPixels;

						// Both sides use the longer side so a rotation leaves no strip uncovered: at
						// 1080x2400 portrait, height is 2400 and width is 2400.
						int maxLen = screenHeight >= screenWidth ? screenHeight : screenWidth;

						overlayViewParams.height = maxLen;
						overlayViewParams.width = maxLen;

						if (notificationViews != null) {
							notificationViews.setImageViewResource(R.id.imageViewSwitcher, R.drawable.bulbon);
						}
						updateWidgetImage(context.getApplicationContext(),true);
						if (notification != null && context.getSharedPreferences("NOTIF_ON",Context.MODE_PRIVATE).getBoolean("NOTIF_ON",false)) {
							NotificationManagerCompat nm = NotificationManagerCompat.from(context);
							nm.notify(345546, notification);
						}
						// The bulb icons and notification are already switched to "on" before the
						// view is added.
						getWindowManager(context).addView(overlayView, overlayViewParams);

							// Ads are considered only on an unlocked device: if MainActivity is in
							// the foreground, the interstitial is shown on its instance, falling
							// back to the given context; otherwise IS_SWITCHED_OFF is stored and
							// MainActivity is launched.
							if (MainActivity.isDeviceUnlocked(context)) {
								if (MainActivity.resumed) {
									Context ctx= MainActivity.instance;
									if(ctx==null){
										ctx=context;
									}
									MainActivity.showInterstitial(ctx);
								} else {
									MainActivity.putSharedBoolean(context, "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", true);
									Intent dialogIntent = new Intent(context, MainActivity.class);
									// NEW_TASK is needed because the context here may be a service
									// or the application rather than an activity.
									dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(dialogIntent);
								}
							} else {
								Log.e("==ignore showing", "ads before too fast");
							}
					}
				}

			} catch(Throwable t) {
				t.printStackTrace();
			}
		}

	}
	/**
	 * Updates the bulb on every placed home-screen widget; with no widgets it does nothing, and
	 * errors are logged rather than thrown.
	 */
	public static void updateWidgetImage(Context context, boolean on){
		try {
			ComponentName thisWidget = new ComponentName(context, SimpleWidgetProvider.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
			if(appWidgetIds!=null && appWidgetIds.length>0) {
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
				views.setImageViewResource(R.id.imageViewSwitcher, on ? R.drawable.bulbon : R.drawable.bulboff);
				manager.updateAppWidget(appWidgetIds, views);
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Builds the custom-view notification, points each of its clickable areas at
	 * NotificationIntentService, and makes the service foreground with it. It reuses
	 * notificationViews if it already exists, and sets the bulb icon from KEEP_SCREENON before
	 * posting.
	 */
	public void showForegroundNotification(){

		if (notificationViews == null) {

			String packagename = getPackageName();
			notificationViews = new RemoteViews(packagename, R.layout.notif);
		}
		Context ctx = getApplicationContext();

		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

		String NOTIFICATION_CHANNEL_ID =null;
		// Channels exist only from Oreo on; before that the channel id stays null, which
		// NotificationCompat ignores on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NOTIFICATION_CHANNEL_ID = "mmmmmmmmmmmmmmmm";
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Screen Dimmer", NotificationManager.IMPORTANCE_MIN);

			notificationChannel.enableLights(false);
			notificationChannel.setShowBadge(true);
			if(notificationManager!=null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}

			NOTIFICATION_CHANNEL_ID=	notificationChannel.getId();
		}
		NotificationCompat.Builder notificationBuilderBuild = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID);
		notificationBuilderBuild.setSmallIcon(R.drawable.screendimmer_128);
		notificationBuilderBuild.setContent(notificationViews);
		notificationBuilderBuild.setCustomBigContentView(notificationViews);


		// Priority only affects versions before Oreo; from Oreo the channel's minimum importance
		// applies.
		notificationBuilderBuild.setPriority(NotificationCompat.PRIORITY_HIGH);
		Log.e("---clikcing","setListeners");

		Context applicationContext = getApplicationContext();
		Intent i = new Intent(applicationContext, NotificationIntentService.class);
		i.setAction("CLICK_SWITCHER");
		// Every PendingIntent uses request code 1, but the actions differ, so each intent is
		// distinct and gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one.
		PendingIntent pIntent = PendingIntent.getService(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.imageViewSwitcher, pIntent);

		Intent i1 = new Intent(applicationContext, NotificationIntentService.class);
		i1.setAction("CLICK_SETTING");
		PendingIntent pIntent1 = PendingIntent.getService(this, 1, i1, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.imageViewSetting, pIntent1);

		Intent i2 = new Intent(applicationContext, NotificationIntentService.class);
		i2.setAction("CLICK_POWER");
		PendingIntent pIntent2 = PendingIntent.getService(this, 1, i2, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.imageViewPower, pIntent2);

		Intent i3 = new Intent(applicationContext, NotificationIntentService.class);
		i3.setAction("CLICK_POWER_DE1");
		PendingIntent pIntent3 = PendingIntent.getService(this, 1, i3, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.layoutDeClickPower1, pIntent3);

		Intent i4 = new Intent(applicationContext, NotificationIntentService.class);
		i4.setAction("CLICK_POWER_DE2");
		PendingIntent pIntent4 = PendingIntent.getService(this, 1, i4, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.layoutDeClickPower2, pIntent4);

		Intent i5 = new Intent(applicationContext, NotificationIntentService.class);
		i5.setAction("CLICK_CLOSE");
		PendingIntent pIntent5 = PendingIntent.getService(this, 1, i5, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.imageViewClose, pIntent5);


		Intent i6 = new Intent(applicationContext, NotificationIntentService.class);
		i6.setAction("CLICK_LAYOUT_CLICKSETTING");
		PendingIntent pIntent6 = PendingIntent.getService(this, 1, i6, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationViews.setOnClickPendingIntent(R.id.layoutClickableSetting, pIntent6);

		notification = notificationBuilderBuild.build();
		// This assignment replaces the builder's flags with FLAG_NO_CLEAR alone, so "clear all"
		// does not dismiss the notification.
		notification.flags = Notification.FLAG_NO_CLEAR;


		if(getSharedPreferences("KEEP_SCREENON",MODE_PRIVATE).getBoolean("KEEP_SCREENON",false)){
			notificationViews.setImageViewResource(R.id.imageViewSwitcher, R.drawable.bulbon);
		}else{
			notificationViews.setImageViewResource(R.id.imageViewSwitcher, R.drawable.bulboff);
		}


		// The id 345546 is shared with the re-posts in toggleMaskView and the cancel in onDestroy.
		startForeground(345546, notification);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same binder, which carries this service instance.
		return binder;
	}

	@Override
	public void onCreate() {
		// Builds the overlay and notification and starts shake detection; the overlay becomes
		// visible here only if KEEP_SCREENON is already true.
		super.onCreate();
		Log.e("DimmScreenService","DimmScreenService onCreate()");

		if (getWindowManager(this) != null) {

			if(getSharedPreferences("NOTIF_ON",MODE_PRIVATE).getBoolean("NOTIF_ON",false)){
				// A fresh RemoteViews replaces any left over in the static field before the
				// notification is built.
				notificationViews = new RemoteViews(getPackageName(), R.layout.notif);

				showForegroundNotification();
			}

			// MATCH_PARENT is overwritten below by the same square size toggleMaskView uses, which
			// covers the screen in either orientation.
			WindowManager.LayoutParams overlayViewParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					getWindowType(),
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT

			);
			overlayViewParams.gravity = Gravity.TOP;

			DisplayMetrics displayMetrics = new DisplayMetrics();

			windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
			int screenHeight = displayMetrics.heightPixels;
			int screenWidth = displayMetrics.widthPixels;

			int maxLen = screenHeight >= screenWidth ? screenHeight : screenWidth;

			overlayViewParams.height = maxLen;
			overlayViewParams.width = maxLen;

			// Each onCreate replaces the shared static view, so toggleMaskView always works on the
			// latest one.
			overlayView = new DimOverlayView(this);

			boolean mode=(this.getSharedPreferences("KEEP_SCREENON", MODE_PRIVATE).getBoolean("KEEP_SCREENON", false));
			overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			if(!mode){
				int oldBrightValue=getSharedPreferences("OLD_BRIGHT_VALUE",MODE_PRIVATE).getInt("OLD_BRIGHT_VALUE",0);
			}else{
				try {
					// The stored minimum is a percent turned into the 0 to 255 brightness range:
					// the default "5" gives 5*255/100 = 12 in integer arithmetic, and text that
					// does not parse is ignored.
					int minBright=Integer.parseInt(this.getSharedPreferences("MIN_BRIGHT_VALUE_TXT",MODE_PRIVATE).getString("MIN_BRIGHT_VALUE_TXT","5"));
					int rawmin=	minBright*255/100;
					Log.e("====getMinBrightness",rawmin+"");
				}catch(Exception e){

				}
				// The overlay is added only in the KEEP_SCREENON branch, matching toggleMaskView,
				// where true means the overlay is showing.
				getWindowManager(this).addView(overlayView, overlayViewParams);

			}

		}

		lastValue=0.0f;
		// Both readings start at Earth's gravity, so a phone at rest gives a first change of about
		// zero instead of a spike of about 9.8.
		gravityX = SensorManager.GRAVITY_EARTH;
		gravityY = SensorManager.GRAVITY_EARTH;
		shakeLevels = Arrays.asList(getResources().getStringArray(R.array.shake_levels));
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The UI rate gives steady samples for the decaying filter in onSensorChanged.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Shake control: gravityX holds the latest magnitude of the acceleration, gravityY the one
	 * before it, and lastValue their filtered change, which a shake drives up. Past the threshold
	 * of the stored SHAKE_TURN_ON (overlay off) or SHAKE_TURN_OFF (overlay on) strength, the
	 * overlay is toggled as the notification does; "OFF" disables that direction, and a toggle
	 * is followed by 1.5 s in which the same shake cannot toggle again.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The previous magnitude must be saved before gravityX is overwritten, or the change would
		// always be zero.
		gravityY = gravityX;
		gravityX = (float) Math.sqrt(x * x + y * y + z * z);
		// The filter decays by 10% per sample and adds each change: a jump of +5 followed by
		// steady readings gives 5, 4.5, 4.05 and so on, so only repeated quick rises build up past
		// a threshold.
		lastValue = lastValue * 0.9f + (gravityX - gravityY);
		String key = getSharedPreferences("KEEP_SCREENON", MODE_PRIVATE).getBoolean("KEEP_SCREENON", false) ? "SHAKE_TURN_OFF" : "SHAKE_TURN_ON";
		// The strengths after "OFF" in the spinners' array need 6, 10, 14 and 18 m/s^2.
		int strength = shakeLevels.indexOf(MainActivity.getSharedString(this, key, key, "OFF"));
		// elapsedRealtime is monotonic, so changing the wall clock cannot shorten or extend the
		// quiet period.
		long now = SystemClock.elapsedRealtime();
		// indexOf returns -1 for a stored value missing from the array and 0 for "OFF"; strength >
		// 0 rejects both. At strength 2, lastValue must exceed 2 + 4*2 = 10.
		if (strength > 0 && lastValue > 2 + 4 * strength && now >= shakeQuietUntil) {
			shakeQuietUntil = now + 1500;
			// Resetting the filter keeps the rest of the same shake from triggering again once the
			// 1.5 s quiet period ends.
			lastValue = 0;
			NotificationIntentService.postOnMainThread(getApplicationContext(), false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("DimmScreenService","onStartCommand");

		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onCreate again.
		return Service.START_STICKY;
	}


	@Override
	public void onDestroy() {
		Log.e("DimmScreenService","onDestroy");
		super.onDestroy();
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		try {
			// stopForeground(false) leaves the notification in place, and the cancel below then
			// removes it by its id.
			stopForeground(false);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancel(345546);
			}

		}catch (Throwable e){
			e.printStackTrace();
		}

		if (getWindowManager(this) != null) {

			try {
				if(overlayView!=null){

					// The removal is wrapped because removeView throws if the view is not
					// attached, for example when KEEP_SCREENON was false.
					getWindowManager(this).removeView(overlayView);
				}

			} catch(Throwable t) {
				t.printStackTrace();
			}

		}

	}
}
