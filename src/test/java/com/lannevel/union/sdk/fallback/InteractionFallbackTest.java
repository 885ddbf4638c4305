/*
 * Checks the interstitial loaders InteractionFallback and InteractionStarter. Each load hands its
 * ads to a listener that fills loaded and marks failures in seen. showAndClose shows the first
 * loaded ad, waits until AdCache.interactionCache holds slot 6001, and then requires the callbacks
 * to have been exactly show followed by close. Tests clear the lists and remove the cache entry
 * before loading, so each await proves that this show started a fresh preload.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.InteractionAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractionFallbackTest {
    private final List<UnionInteractionAd> loaded = new ArrayList<>();
    private final List<String> seen = new ArrayList<>();

    private final UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {
        @Override
        public void onLoad(List<UnionInteractionAd> ads) {
            loaded.addAll(ads);
        }

        @Override
        public void onError(int code, String msg) {
            seen.add("error");
        }
    };

    /**
     * what only labels the assertion messages. The cache check is fixed to slot 6001, and seen
     * must be empty on entry because it is compared exactly.
     */
    private void showAndClose(Activity activity, String what) {
        UnionInteractionAd ad = loaded.get(0);
        ad.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                seen.add("show");
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdClose() {
                seen.add("close");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                seen.add("render fail");
            }
        });
        ((InteractionAdWrapper) ad).showInteractionAd(activity);
        UnionTestHost.await(what + " preload", () -> AdCache.interactionCache.containsKey(6001L));
        // "[show, close]" is List.toString of seen, so a render failure, a second show or a
        // missing close breaks the equality.
        assertEquals(what, "[show, close]", seen.toString());
    }

    @Test
    public void eachNetworkShowsAnInterstitialWhoseClosePreloadsTheSlot() throws Exception {
        Activity activity = UnionTestHost.start();
        // Four networks, each run as a one-layer waterfall for slot 6001.
        for (String layer : new String[]{"gdt:7006001", "ssp:6006001", "tt:9006001", "ks:8006001"}) {
            loaded.clear();
            seen.clear();
            AdCache.interactionCache.remove(6001L);
            UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(6001).build();
            new InteractionFallback(slot, SplashFallbackTest.layers(layer), listener).loadAd("");
            UnionTestHost.await(layer, () -> !loaded.isEmpty());
            showAndClose(activity, layer);
        }
    }

    @Test
    public void starterLoadsTheOtherNetworkOnce() {
        Activity activity = UnionTestHost.start();
        // The cache is static and may still hold slot 6001 from another test, which would let the
        // preload await pass at once.
        AdCache.interactionCache.remove(6001L);
        // Asked for "tt", the starter delivers a gdt ad, which the assertion below pins down.
        new InteractionStarter(new UnionAdSlot.Builder().setSlotId(6001).build(), listener).loadAd("tt");
        UnionTestHost.await("gdt for tt", () -> !loaded.isEmpty());
        assertEquals("gdt", loaded.get(0).getAdInfo().source);
        showAndClose(activity, "starter");
    }

    @Test
    public void aFailingLayerHandsOnAndNothingLeftIsAnError() throws Exception {
        UnionTestHost.start();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(6002).build();
        // The empty gdt unit fails, and the ks layer delivers the ad.
        new InteractionFallback(slot, SplashFallbackTest.layers("gdt:,ks:8006001"), listener).loadAd("");
        UnionTestHost.await("ks after gdt", () -> !loaded.isEmpty());
        assertEquals("ks", loaded.get(0).getAdInfo().source);

        // Neither layer has a unit, so the only outcome the await accepts is onError.
        new InteractionFallback(slot, SplashFallbackTest.layers("ssp:,tt:"), listener).loadAd("");
        UnionTestHost.await("error", () -> seen.contains("error"));
    }
}
