/*
 * Runs DrawVideoFallback under Robolectric: each test builds a waterfall with
 * SplashFallbackTest.layers, loads draw video ads into a listener, and checks what the delivered
 * ad does once shown. The two shared lists, loaded and seen, gather what the load listener and the
 * interaction listener report, so any loop that loads again clears them first. The usual order is
 * load, attach the interaction listener, put getDrawView into the activity, and render. The tests
 * then poll with UnionTestHost.await for callbacks, report events, or the slot's entry in
 * AdCache.drawCache. A layer with an empty unit hands on to the next layer, and running out of
 * layers ends in onError.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.bidding.AdCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoFallbackTest {
    /**
     * Filled by onLoad. The awaits only test for non-emptiness and read get(0), so a loop must
     * clear it before each load or it reads the previous pass's ad.
     */
    private final List<UnionDrawVideoAd> loaded = new ArrayList<>();
    /**
     * Callback names in arrival order ("error", "show", "render fail", "rendered"), matched by the
     * assertions with contains.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Appends every delivered ad rather than replacing, and records an error only as the word
     * "error", without its code.
     */
    private final UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            loaded.addAll(ads);
        }

        @Override
        public void onError(int code, String msg) {
            seen.add("error");
        }
    };

    /**
     * Clicks are ignored. Show, render failure and render success each add their own name to seen.
     */
    private final UnionDrawVideoAd.InteractionListener interaction = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
            seen.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            seen.add("render fail");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            seen.add("rendered");
        }
    };

    @Test
    public void eachNetworkGivesADrawViewWhoseShowPreloadsTheSlot() throws Exception {
        Activity activity = UnionTestHost.start();
        // Each spec "net:unit" becomes a one-layer waterfall, so gdt, tt and ks are tried one at a
        // time.
        for (String layer : new String[]{"gdt:7003001", "tt:9003001", "ks:8003001"}) {
            loaded.clear();
            seen.clear();
            // AdCache is static and outlives a pass. Dropping slot 3001 here means the later
            // containsKey await can only be met by a preload started in this pass.
            AdCache.drawCache.remove(3001L);
            // slot type 1: self-rendered in the draw layouts where the network offers it (tt)
            UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(3001).setSlotType(1).build();
            new DrawVideoFallback(slot, SplashFallbackTest.layers(layer), listener).loadAd("draw");
            UnionTestHost.await(layer, () -> !loaded.isEmpty());
            UnionDrawVideoAd ad = loaded.get(0);
            ad.setInteractionListener(interaction);
            View view = ad.getDrawView();
            assertNotNull(layer, view);
            if (!layer.startsWith("ks")) {
                // ks gives its SDK's own view
                assertNotNull(layer, view.findViewById(R.id.video_layout));
            }
            activity.setContentView(view);
            ad.render();
            // The preload is awaited first. Only after it is seen checked for both "rendered" and
            // "show", and the failure message carries the whole list.
            UnionTestHost.await(layer + " preload", () -> AdCache.drawCache.containsKey(3001L));
            assertTrue(layer + " " + seen, seen.contains("rendered") && seen.contains("show"));
        }
    }

    @Test
    public void aPauseAfterAResumeCountsFromTheResume() throws Exception {
        Activity activity = UnionTestHost.start();
        // Chained assignment sets both flags to true. The finally block turns them off again, so
        // later tests run without them even when an assertion fails.
        TTAdSdk.standInPauses = KsAdSDK.standInPauses = true;
        try {
            // slot type 0: tt's express draw ad
            for (String layer : new String[]{"tt:9003001", "ks:8003001"}) {
                loaded.clear();
                new DrawVideoFallback(new UnionAdSlot.Builder().setSlotId(3001).build(), SplashFallbackTest.layers(layer), listener).loadAd("draw");
                UnionTestHost.await(layer, () -> !loaded.isEmpty());
                // Snapshot of the report events before this layer's view is shown. Only pause
                // events missing from it count, which keeps the previous layer's pauses out.
                List<String> before = ReportHandler.recentEvents();
                List<String> pauses = new ArrayList<>();
                loaded.get(0).setInteractionListener(interaction);
                activity.setContentView(loaded.get(0).getDrawView());
                // The predicate rebuilds pauses from empty on every poll, so repeated polls don't
                // add the same event twice. It stops once at least two new ad_video_pause events
                // exist.
                UnionTestHost.await(layer + " pauses", () -> {
                    pauses.clear();
                    for (String event : ReportHandler.recentEvents()) {
                        if (event.startsWith("ad_video_pause") && !before.contains(event)) {
                            pauses.add(event);
                        }
                    }
                    return pauses.size() >= 2;
                });
                for (String pause : pauses) {
                    // \b stops a key that merely ends in "duration" from matching, because "_d"
                    // has no word boundary. For example "duration=1200" passes, since 1200 <
                    // 60000, while a pause whose duration ran from the first play could exceed the
                    // bound.
                    Matcher duration = Pattern.compile("\\bduration=(\\d+)").matcher(pause);
                    assertTrue(pause, duration.find() && Long.parseLong(duration.group(1)) < 60_000);
                }
            }
        } finally {
            TTAdSdk.standInPauses = KsAdSDK.standInPauses = false;
        }
    }

    @Test
    public void releaseSoonAfterRenderLeavesTheDetailAnimationsDelayedStepsHarmless() throws Exception {
        Activity activity = UnionTestHost.start();
        // slot type 1, scene 0: tt's self-rendered draw layout, whose render animates the detail
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(3001).setSlotType(1).build();
        new DrawVideoFallback(slot, SplashFallbackTest.layers("tt:9003001"), listener).loadAd("draw");
        UnionTestHost.await("tt draw", () -> !loaded.isEmpty());
        UnionDrawVideoAd ad = loaded.get(0);
        ad.setInteractionListener(interaction);
        activity.setContentView(ad.getDrawView());
        ad.render();
        // Advancing the main looper one second lets render's posted steps start before release
        // runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // neither the release nor the steps it leaves behind throw
        ad.release();
        // The ten-second advance runs every delayed step still queued. Nothing is asserted, so any
        // exception from those steps is what fails the test.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void adxLayerGivesTheExchangesDrawViewOrWithoutAnAdxUnitTheSlotsCsjAd() throws Exception {
        Activity activity = UnionTestHost.start();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(3001).build();
        new DrawVideoFallback(slot, SplashFallbackTest.layers("adx:1003001"), listener).loadAd("draw");
        UnionTestHost.await("adx draw", () -> !loaded.isEmpty());
        UnionDrawVideoAd ad = loaded.get(0);
        // An ad served by the exchange itself reports its source as "adx".
        assertEquals("adx", ad.getSource());
        ad.setInteractionListener(interaction);
        activity.setContentView(ad.getDrawView());
        ad.render();
        // This test starts with seen empty, so "rendered" here can only come from this render.
        UnionTestHost.await("adx render", () -> seen.contains("rendered"));

        // slot 1003 has a tt unit and no adx unit: the exchange's loader falls back to tt
        loaded.clear();
        // Only loaded was cleared, so seen still holds the earlier "rendered". This part looks at
        // loaded only.
        new DrawVideoFallback(new UnionAdSlot.Builder().setSlotId(1003).build(), SplashFallbackTest.layers("adx:1003001"), listener).loadAd("draw");
        UnionTestHost.await("tt for adx", () -> !loaded.isEmpty());
        // Unit 9001003 is the tt unit of slot 1003, not the layer's unit 1003001, so this equality
        // shows the fallback inside the exchange loader.
        assertEquals("9001003", loaded.get(0).getAdInfo().unitId);
    }

    @Test
    public void aFailingLayerHandsOnAndNothingLeftIsAnError() throws Exception {
        UnionTestHost.start();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(3002).build();
        // "gdt:" parses to an empty unit id, so the gdt layer fails and the ks layer at position 2
        // supplies the ad.
        new DrawVideoFallback(slot, SplashFallbackTest.layers("gdt:,ks:8003001"), listener).loadAd("draw");
        UnionTestHost.await("ks after gdt", () -> !loaded.isEmpty());
        assertEquals("ks", loaded.get(0).getSource());

        // Both layers have empty units, so the waterfall runs out. The await looks only at seen,
        // because loaded still holds the ks ad.
        new DrawVideoFallback(slot, SplashFallbackTest.layers("tt:,gdt:"), listener).loadAd("draw");
        UnionTestHost.await("error", () -> seen.contains("error"));
    }
}
