/*
 * Checks the feed ad loaders of each network and the ads they return: the view each gives, how
 * shows, dislikes and exposure events are reported, and how a failed load moves along a waterfall.
 * The static helper slot builds a one-ad slot at cpm 5.00, load polls a loader until it delivers,
 * and show attaches a Calls recorder, takes the view, renders and idles. Showing an ad of
 * FEED_SLOT starts a preload into the static AdCache.feedCache, so tests clear or seed that entry
 * before showing. Layers stands in as both waterfall and listener, so a failing loader's hand-on
 * or final error can be observed.
 */
package com.lannevel.union.sdk.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Feed ads: the platform loaders, the views they give, and the preload an exposure starts. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    /** The shipped feed slot (waterfall gdt, tt, ks) and one without a waterfall. */
    private static final long FEED_SLOT = 4001;
    private static final long PLAIN_SLOT = 94001;

    @Test
    public void exposureOfAShownFeedAdRunsTheSlotsWaterfallIntoTheCache() {
        UnionTestHost.start();
        // The cache entry is dropped first, so only a preload started by this show can satisfy the
        // await.
        AdCache.feedCache.remove(FEED_SLOT);
        UnionFeedAd ad = load((s, l) -> GdtHelper.loadFeedExpressAd(s, l, null, "", false), slot(FEED_SLOT, "7004001", 0));
        Calls calls = show(ad);
        // For a GDT express ad, the view handed out is the GDT express object itself, not a
        // wrapper.
        assertSame(ad.getGdtExpressFeedAd(), ad.getView());

        UnionTestHost.await("the feed preload", () -> AdCache.feedCache.get(FEED_SLOT) != null);
        // The preload added no callback besides the one show.
        assertEquals(Arrays.asList("show"), calls.list);
        UnionFeedAd cached = AdCache.feedCache.get(FEED_SLOT).get(0);
        assertEquals("gdt", cached.getSource());
        assertEquals("7004001", cached.getAdInfo().unitId);
        // wf_sort "1" shows the cached ad came from the first layer of the slot's waterfall.
        assertEquals("1", cached.getWfSort());
    }

    @Test
    public void aValidCachedAdStopsThePreloadAnExpiredOneIsLeftOut() throws Exception {
        UnionTestHost.start();
        // The two ads differ only in valid time: 1 for the one meant to expire and 0 for the one
        // that stays valid.
        UnionFeedAd expired = load((s, l) -> GdtHelper.loadFeedExpressAd(s, l, null, "", false), slot(FEED_SLOT, "7004001", 1));
        UnionFeedAd valid = load((s, l) -> GdtHelper.loadFeedExpressAd(s, l, null, "", false), slot(FEED_SLOT, "7004001", 0));
        // The short sleep puts the ad with valid time 1 past it, while the ad with 0 stays usable.
        Thread.sleep(5);

        // With a valid ad already cached, the show below must leave the list exactly as seeded:
        // nothing is added and nothing is replaced.
        AdCache.feedCache.put(FEED_SLOT, new CopyOnWriteArrayList<>(Arrays.asList(valid)));
        show(load((s, l) -> GdtHelper.loadFeedExpressAd(s, l, null, "", false), slot(FEED_SLOT, "7004001", 0)));
        assertEquals(Arrays.asList(valid), AdCache.feedCache.get(FEED_SLOT));

        AdCache.feedCache.put(FEED_SLOT, new CopyOnWriteArrayList<>(Arrays.asList(expired)));
        // Here the show starts a refill. The await alone would also pass with the expired ad still
        // in place, so the size and identity checks after it are what show the expired ad was
        // dropped and one new ad put in.
        show(load((s, l) -> GdtHelper.loadFeedExpressAd(s, l, null, "", false), slot(FEED_SLOT, "7004001", 0)));
        UnionTestHost.await("the refill", () -> !AdCache.feedCache.get(FEED_SLOT).isEmpty());
        assertEquals(1, AdCache.feedCache.get(FEED_SLOT).size());
        assertTrue(AdCache.feedCache.get(FEED_SLOT).get(0) != expired);
    }

    @Test
    public void eachPlatformLoaderGivesFeedAdsWithAViewThatShows() {
        UnionTestHost.start();
        // LinkedHashMap keeps the listed order, so the networks run in sequence and failures name
        // the key.
        Map<String, BiConsumer<UnionAdSlot, UnionFeedAd.UnionFeedAdListener>> loaders = new LinkedHashMap<>();
        loaders.put("gdt", (s, l) -> GdtHelper.loadFeedInfoAd(s, l, null, ""));
        loaders.put("tt", (s, l) -> TtAdLoader.loadFeed(s, l, null, "", false));
        loaders.put("ks", (s, l) -> KsAdHelper.loadFeedAd(s, l, null, "", false));
        loaders.put("noah", (s, l) -> NoahAdHelper.loadFeedAd(s, l, null, "", false));
        loaders.put("ssp", (s, l) -> SspAdLoader.loadSspExpressFeedAd(s, l, null, "", false));
        // Unqualified AdLoader here is the exchange loader in this package, not the fallback
        // AdLoader interface that Layers implements.
        loaders.put("adx", (s, l) -> AdLoader.loadFeedAd(s, l, null));
        for (Map.Entry<String, BiConsumer<UnionAdSlot, UnionFeedAd.UnionFeedAdListener>> e : loaders.entrySet()) {
            // tt is tried with slot types 0 and 1. The other networks use type 0 only.
            for (int slotType : "tt".equals(e.getKey()) ? new int[]{0, 1} : new int[]{0}) {
                // The exchange loader gets FEED_SLOT. Every other network gets PLAIN_SLOT with
                // unit "1".
                UnionFeedAd ad = load(e.getValue(), slot("adx".equals(e.getKey()) ? FEED_SLOT : PLAIN_SLOT, "1", 0, slotType));
                assertTrue(ad instanceof FeedAdWrapper);
                assertEquals(e.getKey(), ad.getSource());
                if (!"adx".equals(e.getKey())) {
                    assertEquals(e.getKey(), "5.00", ad.getCpm());
                }
                // Taken before the show. The check below compares by reference (!=), so a new
                // event counts even if its text matches the earlier one.
                String before = lastExposure();
                Calls calls = show(ad);
                UnionTestHost.await(e.getKey() + " show", () -> calls.list.contains("show"));
                if ("gdt".equals(e.getKey()) || slotType == 1) {
                    // the self-rendered GDT and CSJ ads report their exposure with the layer's price
                    String exposure = lastExposure();
                    // The text must carry source=<net> and cpm=5.00, the price the slot was given.
                    assertTrue(e.getKey() + " " + slotType + " " + exposure, exposure != before
                            && exposure.contains("source=" + e.getKey()) && exposure.contains("cpm=5.00"));
                }
            }
        }
    }

    @Test
    public void anOwnFlowFeedAdOfTheExchangeIsDelivered() {
        UnionTestHost.start();
        // The payload is set only for this load, and the finally block puts back "" so other tests
        // are not affected.
        LiquidFeedAd.standInPayload = "ownflow";
        try {
            UnionFeedAd ad = load((s, l) -> AdLoader.loadFeedAd(s, l, null), slot(FEED_SLOT, "1", 0));
            assertEquals("adx", ad.getSource());
        } finally {
            LiquidFeedAd.standInPayload = "";
        }
    }

    /** The newest ad_exposure event, or null. */
    private static String lastExposure() {
        // Overwritten on every match, so the last match in iteration order is returned.
        String last = null;
        for (String event : ReportHandler.recentEvents()) {
            // Matching with the brace selects exactly this event name, not longer names that begin
            // with ad_exposure.
            if (event.startsWith("ad_exposure {")) {
                last = event;
            }
        }
        return last;
    }

    @Test
    public void nativeFeedViewIsTheLayoutBoundToTheAdsTitleTextAndImage() throws Exception {
        Activity activity = UnionTestHost.start();
        File png = File.createTempFile("feed", ".png");
        // A 64 by 32 RGB PNG on disk, whose path serves as the ad's image URL.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        XAdNativeResponse.standInTitle = "Spring sale";
        XAdNativeResponse.standInDesc = "Every book half price";
        XAdNativeResponse.standInImageUrl = png.getAbsolutePath();
        UnionFeedAd ad;
        try {
            ad = load((s, l) -> SspAdLoader.loadSspFeedAd(s, l, null, "", false), slot(PLAIN_SLOT, "1", 0, 1));
        } finally {
            // The fields are reset right after the load, but the text checks below still expect
            // the values, so the ad must have read them while loading.
            XAdNativeResponse.standInTitle = XAdNativeResponse.standInDesc = XAdNativeResponse.standInImageUrl = "";
        }
        View view = ad.getView();
        activity.setContentView(view);
        ad.render();

        assertEquals("Spring sale", ((TextView) view.findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals("Every book half price", ((TextView) view.findViewById(R.id.tv_ad_desc)).getText().toString());
        ImageView image = view.findViewById(R.id.iv_ad_image);
        // The image arrives asynchronously. Each poll advances the main looper 20 ms until the
        // ImageView holds a BitmapDrawable.
        UnionTestHost.await("the image", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return image.getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    public void aGdtVideoAdInAPictureTemplateShows() {
        UnionTestHost.start();
        // Templates 101 and 105 are each set on a freshly loaded ad.
        for (int template : new int[]{101, 105}) {
            // the stand-in's ads are videos (pattern type 2); these templates lay them out as pictures
            UnionFeedAd ad = load((s, l) -> GdtHelper.loadFeedInfoAd(s, l, null, ""), slot(PLAIN_SLOT, "1", 0));
            // The template is changed after the load and before show, so it is read when the view
            // is built.
            ad.getAdInfo().template = template;
            Calls calls = show(ad);
            UnionTestHost.await("template " + template + " show", () -> calls.list.contains("show"));
        }
    }

    @Test
    public void aDislikeOnTheBaiduFeedViewOfSlotType0ClosesTheAd() {
        UnionTestHost.start();
        UnionFeedAd ad = load((s, l) -> SspAdLoader.loadSspFeedAd(s, l, null, "", false), slot(PLAIN_SLOT, "1", 0, 0));
        Calls calls = show(ad);
        assertTrue(ad.getView() instanceof FeedNativeView);
        ((XAdNativeResponse) ad.getSspFeedAd()).standInDislikeClick();
        assertEquals(Arrays.asList("close"), calls.list);
    }

    @Test
    public void aFailingLoadHandsOnWhileLayersAreLeftAndErrsAfterTheLast() {
        UnionTestHost.start();
        // The Baidu SDK starts on its own thread: one load waits for it.
        load((s, l) -> SspAdLoader.loadSspExpressFeedAd(s, l, null, "", false), slot(PLAIN_SLOT, "1", 0));
        Map<String, BiConsumer<UnionAdSlot, Layers>> loaders = new LinkedHashMap<>();
        // The same Layers object is passed as both listener and waterfall, with the final flag
        // true, unlike the loads above.
        loaders.put("gdt", (s, w) -> GdtHelper.loadFeedExpressAd(s, w, w, "", true));
        loaders.put("tt", (s, w) -> TtAdLoader.loadFeed(s, w, w, "", true));
        loaders.put("ks", (s, w) -> KsAdHelper.loadFeedAd(s, w, w, "", true));
        loaders.put("noah", (s, w) -> NoahAdHelper.loadFeedAd(s, w, w, "", true));
        loaders.put("ssp", (s, w) -> SspAdLoader.loadSspExpressFeedAd(s, w, w, "", true));
        for (Map.Entry<String, BiConsumer<UnionAdSlot, Layers>> e : loaders.entrySet()) {
            // isReady false means layers remain. The failing empty unit should call loadAd with
            // the loader's own network name and report no error.
            Layers more = new Layers(false);
            e.getValue().accept(slot(PLAIN_SLOT, "", 0), more);
            UnionTestHost.await(e.getKey() + " hand-on", () -> !more.handedOn.isEmpty());
            assertEquals(Arrays.asList(e.getKey()), more.handedOn);
            assertNull(more.error);

            // isReady true means no layers are left, so the failure must reach onError with no
            // hand-on.
            Layers last = new Layers(true);
            e.getValue().accept(slot(PLAIN_SLOT, "", 0), last);
            UnionTestHost.await(e.getKey() + " error", () -> last.error != null);
            assertTrue(last.handedOn.isEmpty());
        }
    }

    static UnionAdSlot slot(long slotId, String unitId, long validTime) {
        return slot(slotId, unitId, validTime, 0);
    }

    static UnionAdSlot slot(long slotId, String unitId, long validTime, int slotType) {
        // Unit, cpm "5.00" and valid time are set on the built slot through setters, not through
        // the builder.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(slotType).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("5.00");
        slot.setValid_time(validTime);
        return slot;
    }

    /** Loads one feed ad through the loader and returns it; asks again while the platform is still starting (60006). */
    static UnionFeedAd load(BiConsumer<UnionAdSlot, UnionFeedAd.UnionFeedAdListener> loader, UnionAdSlot slot) {
        List<UnionFeedAd> ads = new ArrayList<>();
        // Starts true so the first poll issues the load. The load happens inside the await
        // predicate, so a retry after 60006 waits for the next poll.
        boolean[] starting = {true};
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 60006) {
                    // Any code other than 60006 fails the test at once through AssertionError.
                    throw new AssertionError("load failed " + code + ":" + msg);
                }
                starting[0] = true;
            }
        };
        UnionTestHost.await("a feed ad of unit " + slot.getUnitId(), () -> {
            if (starting[0]) {
                starting[0] = false;
                loader.accept(slot, listener);
            }
            return !ads.isEmpty();
        });
        // Only the first delivered ad is returned, and it must carry an AdInfo.
        assertNotNull(ads.get(0).getAdInfo());
        return ads.get(0);
    }

    /** What the host does to show a loaded ad: listen, take the view, render. */
    static Calls show(UnionFeedAd ad) {
        Calls calls = new Calls();
        ad.setInteractionListener(calls);
        assertNotNull(ad.getView());
        ad.render();
        // Idling runs callbacks posted by render, so calls already holds any show when this
        // returns.
        UnionTestHost.idle();
        return calls;
    }

    /** The host's interaction listener: records the callbacks by name. */
    static final class Calls implements UnionFeedAd.InteractionListener {
        /**
         * Callback names in arrival order. The download, idle and installed callbacks record
         * nothing.
         */
        final List<String> list = new ArrayList<>();

        @Override
        public void onShow() {
            list.add("show");
        }

        @Override
        public void onClick() {
            list.add("click");
        }

        @Override
        public void onClose() {
            list.add("close");
        }

        @Override
        public void onComplete() {
            list.add("complete");
        }

        @Override
        public void onError(int code, String msg) {
            // Errors are recorded with their code only, as "error <code>".
            list.add("error " + code);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes) {
        }

        @Override
        public void onDownloadFinished(long totalBytes) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes) {
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onInstalled() {
        }
    }

    /** A waterfall with layers left (or none): records the hand-ons and the final error. */
    static final class Layers implements com.lannevel.union.sdk.fallback.AdLoader, UnionFeedAd.UnionFeedAdListener {
        /**
         * Answered by isReady. True stands for a waterfall with no layers left.
         */
        final boolean lastLayer;
        final List<String> handedOn = new ArrayList<>();
        String error;

        Layers(boolean lastLayer) {
            this.lastLayer = lastLayer;
        }

        @Override
        public void loadAd(String sdk) {
            // A hand-on records the network name the failing loader passes.
            handedOn.add(sdk);
        }

        @Override
        public boolean isReady() {
            return lastLayer;
        }

        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            // Only empty units are loaded through this class, so any delivered ad fails the test.
            throw new AssertionError("an empty unit loaded");
        }

        @Override
        public void onError(int code, String msg) {
            // Kept as "code:msg". It stays null until the loader reports a final failure.
            error = code + ":" + msg;
        }

        @Override
        public void loadAdFrom(String sdkName, String extra) {
        }

        @Override
        public void setRewardAd(List<String> sdkList, UnionRewardVideoAd ad) {
        }

        @Override
        public boolean handleError(int code, String message) {
            return false;
        }

        @Override
        public void release() {
        }

        @Override
        public void onSourceFail(String type) {
        }

        @Override
        public void onData(Object ad) {
        }
    }
}
