/*
 * Loads banners through BannerFallback from layer specs such as "gdt:7005001" and collects loads
 * and callbacks in two lists. One test attaches each network's banner view to the activity, then
 * checks that it shows once and that the slot's BannerAdCache entry is refilled. The other checks
 * that a layer with an empty unit hands on to the next, and that a list where every layer fails
 * ends in an error with nothing cached.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.bidding2.BannerAdCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {
    /**
     * load's listener fills these lists on every call. Only the first test clears them between
     * rounds.
     */
    private final List<UnionBannerAd> loaded = new ArrayList<>();
    private final List<String> seen = new ArrayList<>();

    private void load(long slotId, String layers) throws Exception {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).build();
        // SplashFallbackTest.layers turns the spec string into the layers, which BannerFallback
        // takes as a Vector.
        new BannerFallback(slot, new Vector<>(SplashFallbackTest.layers(layers)), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error");
            }
        }).loadAd("");
    }

    @Test
    public void eachNetworkShowsABannerThatStaysAndPreloadsTheSlot() throws Exception {
        Activity activity = UnionTestHost.start();
        for (String layer : new String[]{"gdt:7005001", "tt:9005001"}) {
            loaded.clear();
            seen.clear();
            // Removed first, so the preload wait below proves that this round refilled the cache.
            BannerAdCache.bannerCache.remove(5001L);
            load(5001, layer);
            UnionTestHost.await(layer, () -> !loaded.isEmpty());
            UnionBannerAd ad = loaded.get(0);
            ad.setInteractionListener(new UnionBannerAd.InteractionListener() {
                @Override
                public void onAdShow() {
                    seen.add("show");
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdClose() {
                    seen.add("close");
                }
            });
            // The banner is shown by attaching its view as the activity's content.
            activity.setContentView(((BannerAdWrapper) ad).getBannerView(activity));
            UnionTestHost.await(layer + " preload", () -> BannerAdCache.bannerCache.containsKey(5001L));
            // Exactly one show, with no close or error.
            assertEquals(layer, "[show]", seen.toString());
        }
    }

    @Test
    public void aFailingLayerHandsOnAndNothingLeftIsAnError() throws Exception {
        UnionTestHost.start();
        // The gdt layer has no unit and fails, so tt must load.
        load(5002, "gdt:,tt:9005001");
        UnionTestHost.await("tt after gdt", () -> !loaded.isEmpty());
        assertEquals("tt", loaded.get(0).getAdInfo().source);

        // Both layers fail. loaded still holds the tt banner from above, so this wait is on the
        // error instead.
        load(5002, "tt:,gdt:");
        UnionTestHost.await("error", () -> seen.contains("error"));
        // The failed load leaves no cache entry for slot 5002.
        assertFalse(BannerAdCache.bannerCache.containsKey(5002L));
    }
}
