/*
 * Loads one template and one self-rendered feed ad for slot 4001, shows each on the started
 * activity and prints their callbacks. Both loads share one listener that appends to ads, so the
 * first ad lands at index 0 and the second at index 1, and each await waits for the count that
 * proves its load came back. After the first ad is clicked, the code waits for AdCache to hold a
 * feed for the slot, takes one out and prints what remains. slot builds each request; show wires,
 * places and renders each view.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.SspAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's feed ads after the init: a template ad (GDT) and a self-rendered one (Baidu) on the shipped feed
 * slot 4001; each view is shown on an activity and its callbacks printed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdExample {
    /**
     * Used as the slot id in both requests and as the key for AdCache.feedCache lookups, so the
     * cached feed read back is this slot's.
     */
    private static final long FEED_SLOT = 4001;

    @Test
    public void feedAd() {
        Activity activity = UnionTestHost.start();
        List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                System.out.println("feed onLoad: " + list.size() + " ad(s) from " + list.get(0).getSource());
                // Ads are appended in arrival order; an error callback adds nothing, so the size
                // the awaits check does not grow.
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("feed onError " + code + ": " + msg);
            }
        };

        // The unit id is looked up in the settings for source gdt on slot 4001; slotType 0 asks
        // for the template kind rather than the self-rendered one.
        GdtHelper.loadFeedExpressAd(slot(AdTool.getAdTool().getAdxManager().getAdUnitId(FEED_SLOT, "gdt"), 0), listener, null, "", false);
        UnionTestHost.await("the gdt feed ad", () -> ads.size() == 1);
        show(activity, ads.get(0));
        // show has already set the interaction listener, so this click prints onClick; the feed
        // cache is checked only after it.
        ads.get(0).getView().performClick();
        UnionTestHost.await("the feed preload", () -> AdCache.feedCache.get(FEED_SLOT) != null);
        // The size printed after this take is what the cache still holds for the slot.
        UnionFeedAd preloaded = AdCache.getInstance().takeFeedAd(FEED_SLOT);
        System.out.println("taken out of the feed cache: " + preloaded.getSource() + " cpm " + preloaded.getCpm()
                + ", left cached " + AdCache.feedCache.get(FEED_SLOT).size());

        // Set before the Baidu load and cleared once the second ad has arrived, so only that load
        // sees these values.
        XAdNativeResponse.standInTitle = "Spring sale";
        XAdNativeResponse.standInDesc = "Every book half price";
        // The settings give slot 4001 no Baidu unit: the host passes its own.
        SspAdLoader.loadSspFeedAd(slot("6004001", 1), listener, null, "", false);
        UnionTestHost.await("the baidu feed ad", () -> ads.size() == 2);
        XAdNativeResponse.standInTitle = XAdNativeResponse.standInDesc = "";
        View view = show(activity, ads.get(1));
        // The casts assume both ids name TextViews in the layout the self-rendered ad was bound
        // to.
        System.out.println("layout title \"" + ((TextView) view.findViewById(R.id.tv_ad_title)).getText()
                + "\", text \"" + ((TextView) view.findViewById(R.id.tv_ad_desc)).getText() + "\"");
    }

    /** slotType 1: self-rendered, the SDK's ad bound to this library's feed layouts. */
    private static UnionAdSlot slot(String unitId, int slotType) {
        // Each request asks for one ad on FEED_SLOT; unit id and a cpm of 5.00 are set on the
        // built slot, so both loads carry the same price.
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(FEED_SLOT).setSlotType(slotType).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("5.00");
        return slot;
    }

    /** Listens, puts the ad's view on the activity and renders it. */
    private static View show(Activity activity, UnionFeedAd ad) {
        // The listener is set before getView and render, so callbacks raised while rendering are
        // printed.
        ad.setInteractionListener(new UnionFeedAd.InteractionListener() {
            @Override
            public void onShow() {
                System.out.println("  onShow");
            }

            @Override
            public void onClick() {
                System.out.println("  onClick");
            }

            @Override
            public void onClose() {
                System.out.println("  onClose");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("  onError " + code);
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
        });
        View view = ad.getView();
        System.out.println(ad.getSource() + " feed view: " + view.getClass().getSimpleName());
        // The view is placed on the activity before render, and idle is called afterwards so work
        // posted by render runs before the view is returned.
        activity.setContentView(view);
        ad.render();
        UnionTestHost.idle();
        return view;
    }
}
