package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.n;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Remove-ads purchase, rewarded video, ads and store links. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.reset(true);
        Host.provideService();
        // A real device always has an ANDROID_ID; the tracking URL carries it.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e2a1b0c9d8e7f");
    }

    private boolean adsShown() {
        int[] ids = {R.id.linearappBrainBanner, R.id.layoutBottomAds, R.id.fl_adplaceholder};
        boolean shown = activity.findViewById(ids[0]).getVisibility() == View.VISIBLE;
        for (int id : ids) {
            assertEquals(shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    @Test
    public void removeAdsUnpaidEndsInTheRetryToast() {
        activity = Host.launch();
        Host.click(activity, R.id.buttonRemoveAds);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't process purchase"));
        assertFalse(MainActivity.hasPaid(activity));
        assertTrue(adsShown());
    }

    @Test
    public void purchaseHidesTheAdsNowAndAtTheNextStart() {
        activity = Host.launch();
        n purchase = new n("remove_ads");
        BillingClient.purchases.add(purchase);
        Host.click(activity, R.id.buttonRemoveAds);
        assertTrue(purchase.c());
        assertTrue(MainActivity.hasPaid(activity));
        assertFalse(adsShown());

        MainActivity.putSharedBoolean(activity, "HAS_PAID", "HAS_PAID", false);
        activity = Host.launch();
        assertTrue(MainActivity.hasPaid(activity));
        assertFalse(adsShown());
    }

    @Test
    public void rewardedVideoHidesAdsAndInterstitialsUntilTheRewardEnds() {
        activity = Host.launch();
        List<Runnable> tracking = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tracking::add);
        Host.click(activity, R.id.buttonWatchVideo);
        Host.idle(Duration.ofMillis(500));
        assertFalse(adsShown());
        assertTrue(activity.getSharedPreferences("NEXT_SHOW_ADS_REWARD", 0).getLong("NEXT_SHOW_ADS_REWARD", 0)
                > System.currentTimeMillis() + Duration.ofDays(4).minusMinutes(1).toMillis());
        assertEquals(1, tracking.size());
        UrlFetchTask task = ReflectionHelpers.getField(tracking.get(0), "this$0");
        assertTrue(task.url.endsWith("adsType=screenon_reward"));
        MainActivity.showInterstitial(activity);
        assertEquals(0, MainActivity.interstitialAd.shows);

        MainActivity.putSharedLong(activity, "NEXT_SHOW_ADS_REWARD", "NEXT_SHOW_ADS_REWARD", System.currentTimeMillis() - 1);
        activity.hideAdViews();
        assertTrue(adsShown());
        MainActivity.showInterstitial(activity);
        assertEquals(1, MainActivity.interstitialAd.shows);
    }

    @Test
    public void interstitialShowsAfterAnOverlaySwitchUnlessPaid() {
        MainActivity.putSharedBoolean(Host.app(), "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", true);
        activity = Host.launch();
        assertEquals(1, MainActivity.interstitialAd.shows);
        assertFalse(MainActivity.getSharedBoolean(activity, "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", true));

        MainActivity.putSharedBoolean(activity, "HAS_PAID", "HAS_PAID", true);
        Host.click(activity, R.id.switchKeepScreenOn);
        assertEquals(1, MainActivity.interstitialAd.shows);
    }

    @Test
    public void nativeAdClicksWarnFromTheSecondAndHideThePlaceholder() {
        activity = Host.launch();
        List<Runnable> tracking = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tracking::add);
        View ad = ((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        ad.performClick();
        assertTrue(activity.dialog == null || !activity.dialog.isShowing());
        ad.performClick();
        assertTrue(activity.dialog.isShowing());
        assertEquals(2, tracking.size());
        Host.idle(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    @Test
    public void trackingRequestReachesTheServer() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new UrlFetchTask("http://127.0.0.1:" + server.getAddress().getPort() + "/track?adsType=x").doInBackground();
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("/track?adsType=x"), requests);
    }

    @Test
    public void linksOpenTheMarketOrElseTheWeb() {
        activity = Host.launch();
        Host.click(activity, R.id.buttonRateApp);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        shadowOf(Host.app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.screendimmer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        Host.click(activity, R.id.buttonRateApp);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
