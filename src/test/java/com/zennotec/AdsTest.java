/*
 * Drives the main screen under Robolectric to check when ads show, how the remove-ads purchase
 * ends and where the store links go. Store takes the billing client's place by writing itself into
 * the activity's billingClient field, and answers each call at once on the test thread. Tests that
 * look at tracking requests replace the AsyncTask executor with a list, so the queued fetches can
 * be counted and inspected instead of run. One test sends a real request to a local HTTP server.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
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
        // Runs AsyncTasks inline and grants the overlay permission; provideService readies the
        // service for the screen's bind.
        Host.reset(true);
        Host.provideService();
        // A real device always has an ANDROID_ID; the tracking URL carries it.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e2a1b0c9d8e7f");
    }

    /**
     * Reads all three ad containers and fails unless they agree, then reports whether they are
     * shown.
     */
    private boolean adsShown() {
        int[] ids = {R.id.linearappBrainBanner, R.id.layoutBottomAds, R.id.fl_adplaceholder};
        boolean shown = activity.findViewById(ids[0]).getVisibility() == View.VISIBLE;
        for (int id : ids) {
            assertEquals(shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    /**
     * The store app that the host lacks, handed to the app in place of its billing client: it
     * holds the purchases a test gives it, and a purchase flow ends unpaid when it holds none.
     */
    static class Store extends BillingClient {
        /**
         * The purchases the store reports. When this is empty, every purchase flow ends cancelled.
         */
        final List<Purchase> held = new ArrayList<>();
        /**
         * Tokens of every acknowledge call, in order, so a test can see whether a purchase was
         * acknowledged once or not at all.
         */
        final List<String> acknowledged = new ArrayList<>();
        /**
         * Built for the same activity, so launchBillingFlow delivers its result where the app's
         * own client would.
         */
        private final PurchaseUpdateListener purchasesUpdatedListener;

        Store(MainActivity activity) {
            purchasesUpdatedListener = new PurchaseUpdateListener(activity);
            // Replaces the client created in onCreate, so later billing calls from the screen
            // reach this store.
            activity.billingClient = this;
        }

        static BillingResult result(int responseCode) {
            return BillingResult.newBuilder().setResponseCode(responseCode).build();
        }

        @Override public void startConnection(BillingClientStateListener listener) {
            // Setup always succeeds at once, so the listener's work happens inside
            // startConnection.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), held);
        }

        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    // Minimal SkuDetails JSON with only productId and type, enough for the app to
                    // build a purchase flow.
                    details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType() + "\"}"));
                }
            } catch (JSONException e) {
                // The JSON built here should always parse; a failure stops the test.
                throw new AssertionError(e);
            }
            listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
        }

        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // An empty store answers USER_CANCELED with no purchase list, which is what gives the
            // retry toast in removeAdsUnpaidEndsInTheRetryToast.
            BillingResult result = result(held.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
            // Delivered synchronously, before launchBillingFlow returns.
            purchasesUpdatedListener.onPurchasesUpdated(result, held.isEmpty() ? null : held);
            return result;
        }

        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        }

        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        /**
         * Calls the app is not expected to make fail the test loudly.
         */
        @Override public BillingResult isFeatureSupported(String feature) { throw new AssertionError(feature); }
        @Override public void consumeAsync(com.android.billingclient.api.ConsumeParams params, com.android.billingclient.api.ConsumeResponseListener listener) { throw new AssertionError(); }
        @Override public void endConnection() { throw new AssertionError(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, com.android.billingclient.api.PriceChangeFlowParams params, com.android.billingclient.api.PriceChangeConfirmationListener listener) { throw new AssertionError(); }
        @Override public void queryPurchaseHistoryAsync(String skuType, com.android.billingclient.api.PurchaseHistoryResponseListener listener) { throw new AssertionError(); }
        @Override public void queryPurchasesAsync(String skuType, com.android.billingclient.api.PurchasesResponseListener listener) { throw new AssertionError(); }
    }

    private static Purchase purchase(boolean acknowledged) throws JSONException {
        // Product remove_ads with token-1. acknowledged decides whether the app must acknowledge
        // it.
        return new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"token-1\",\"acknowledged\":" + acknowledged + "}", "");
    }

    @Test
    public void removeAdsUnpaidEndsInTheRetryToast() {
        activity = Host.launch();
        // Without a Store the click goes to the real client, which has no store app to reach, so
        // nothing is paid.
        Host.click(activity, R.id.buttonRemoveAds);
        assertFalse(MainActivity.hasPaid(activity));
        assertTrue(adsShown());

        // Constructing it installs it as the activity's billing client.
        new Store(activity);
        Host.click(activity, R.id.buttonRemoveAds);
        // held is empty, so the flow ends USER_CANCELED and the app shows its retry toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't process purchase"));
        assertFalse(MainActivity.hasPaid(activity));
        assertTrue(adsShown());
    }

    @Test
    public void purchaseHidesTheAdsNowAndAtTheNextStart() throws JSONException {
        activity = Host.launch();
        Store store = new Store(activity);
        store.held.add(purchase(false));
        Host.click(activity, R.id.buttonRemoveAds);
        // The unacknowledged purchase is acknowledged exactly once, with its token.
        assertEquals(List.of("token-1"), store.acknowledged);
        assertTrue(MainActivity.hasPaid(activity));
        assertFalse(adsShown());

        // A new launch connects its own billing client first, and hasPaid reads false until the
        // store below reports the purchase.
        activity = Host.launch();
        assertFalse(MainActivity.hasPaid(activity));
        store = new Store(activity);
        store.held.add(purchase(true));
        // Drives BillingStateListener by hand, as on a fresh connection. The held purchase is
        // already acknowledged, so no acknowledge call follows.
        store.startConnection(new BillingStateListener(activity));
        assertTrue(MainActivity.hasPaid(activity));
        assertFalse(adsShown());
        assertEquals(List.of(), store.acknowledged);
    }

    @Test
    public void rewardedVideoHidesAdsAndInterstitialsUntilTheRewardEnds() {
        activity = Host.launch();
        List<Runnable> tracking = new ArrayList<>();
        // Queues the tracking fetches in the list instead of running them.
        ShadowPausedAsyncTask.overrideExecutor(tracking::add);
        Host.click(activity, R.id.buttonWatchVideo);
        // Half a second of main-looper time lets the rewarded flow finish its posted work.
        Host.idle(Duration.ofMillis(500));
        assertFalse(adsShown());
        // The reward end must lie about four days ahead, with a minute of slack for the time the
        // test itself takes.
        assertTrue(activity.getSharedPreferences("NEXT_SHOW_ADS_REWARD", 0).getLong("NEXT_SHOW_ADS_REWARD", 0)
                > System.currentTimeMillis() + Duration.ofDays(4).minusMinutes(1).toMillis());
        assertEquals(1, tracking.size());
        // The queued runnable is an inner object of the UrlFetchTask. Its this$0 field is that
        // task, which holds the url.
        UrlFetchTask task = ReflectionHelpers.getField(tracking.get(0), "this$0");
        assertTrue(task.url.endsWith("adsType=screenon_reward"));
        MainActivity.showInterstitial(activity);
        // A running reward suppresses interstitials too.
        assertEquals(0, MainActivity.interstitialAd.shows);

        // An end one millisecond in the past ends the reward.
        MainActivity.putSharedLong(activity, "NEXT_SHOW_ADS_REWARD", "NEXT_SHOW_ADS_REWARD", System.currentTimeMillis() - 1);
        activity.hideAdViews();
        assertTrue(adsShown());
        MainActivity.showInterstitial(activity);
        assertEquals(1, MainActivity.interstitialAd.shows);
    }

    @Test
    public void interstitialShowsAfterAnOverlaySwitchUnlessPaid() {
        // Set before launch, the way DimScreenService leaves it after switching the overlay while
        // the screen was hidden.
        MainActivity.putSharedBoolean(Host.app(), "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", true);
        activity = Host.launch();
        // onResume clears the flag, and its refresh shows one interstitial.
        assertEquals(1, MainActivity.interstitialAd.shows);
        assertFalse(MainActivity.getSharedBoolean(activity, "IS_SWITCHED_OFF", "IS_SWITCHED_OFF", true));

        MainActivity.putSharedBoolean(activity, "HAS_PAID", "HAS_PAID", true);
        // After paying, a switch click adds no interstitial show.
        Host.click(activity, R.id.switchKeepScreenOn);
        assertEquals(1, MainActivity.interstitialAd.shows);
    }

    @Test
    public void nativeAdClicksWarnFromTheSecondAndHideThePlaceholder() {
        activity = Host.launch();
        List<Runnable> tracking = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tracking::add);
        // The native ad view is the placeholder's only child, added in onCreate.
        View ad = ((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        ad.performClick();
        // The first click shows no warning.
        assertTrue(activity.dialog == null || !activity.dialog.isShowing());
        ad.performClick();
        assertTrue(activity.dialog.isShowing());
        // Each click queued one tracking fetch.
        assertEquals(2, tracking.size());
        Host.idle(Duration.ofMillis(500));
        // After the delay the placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    @Test
    public void trackingRequestReachesTheServer() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Status 200 with length -1 sends headers only, with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // doInBackground runs on the test thread, so the request is finished before the server
            // stops.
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
        // By default Robolectric starts intents without resolving them, so the market link goes
        // through.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // From here on, unresolved intents throw ActivityNotFoundException, so only the web intent
        // registered below can start.
        shadowOf(Host.app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.screendimmer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        Host.click(activity, R.id.buttonRateApp);
        // The market link fails, so openUrlWithFallback opens the web URL.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
