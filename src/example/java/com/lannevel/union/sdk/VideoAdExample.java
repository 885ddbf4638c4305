/*
 * Loads four video ads one after another, each from a single waterfall layer, shows each on the
 * started activity and waits for its close before the next. One Printer per ad serves as both the
 * load listener, through the AdLoadParams it builds, and the interaction listener; its onLoad
 * stores the ad and its onAdClose sets closed, which the awaits poll. layer picks a slot's
 * settings layer by source id, while the splash layer is parsed from a JSON string through
 * AdSetting.parse. The feed video closes only when the test dismisses the latest dialog.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.bidding.RewardAdDispatcher;
import com.lannevel.union.sdk.fallback.RewardVideoFallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's video ads after the init, each loaded from one waterfall layer of the settings and shown on an
 * activity: a reward video (tt, slot 1001, with the backup chain), a full-screen video (gdt "fs", 1002), a feed
 * video ("frw", tt, 1003) and a splash video ("srw", gdt) in the full-screen dialogs; the callbacks are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdExample {

    @Test
    public void videoAds() throws Exception {
        Activity activity = UnionTestHost.start();

        Printer reward = new Printer("reward video");
        // Only the reward path sets an adLoader: a RewardVideoFallback built on the same slot and
        // params with the label rw; the other fetches pass fresh params without one.
        UnionAdSlot slot = slot(1001);
        AdLoadParams params = reward.params();
        params.adLoader = new RewardVideoFallback(slot, params, "rw");
        // layer throws IllegalStateException if the settings have no tt layer for slot 1001, so
        // the fetch never starts without a layer.
        RewardAdDispatcher.fetchRewardVideoAd(slot, params, new AdTypeInfo(layer(1001, "tt")));
        UnionTestHost.await("the reward video", () -> reward.ad != null);
        UnionRewardVideoAd rewardAd = (UnionRewardVideoAd) reward.ad;
        // The listener set here is the same Printer, so its onAdClose releases the await below.
        rewardAd.setRewardAdInteractionListener(reward);
        rewardAd.showRewardVideoAd(activity);
        UnionTestHost.await("its close", () -> reward.closed);

        Printer full = new Printer("full-screen video");
        RewardAdDispatcher.fetchFullScreenVideoAd(slot(1002), full.params(), new AdTypeInfo(layer(1002, "gdt")));
        show(activity, full);

        Printer feed = new Printer("feed video");
        RewardAdDispatcher.fetchFeedVideoAd(slot(1003), feed.params(), new AdTypeInfo(layer(1003, "tt")));
        // The feed video is shown here rather than through show, because its close needs a
        // dismissal in between.
        UnionTestHost.await("the feed video", () -> feed.ad != null);
        ((UnionFullScreenVideoAd) feed.ad).setUnionFullScreenAdInteractionListener(feed);
        ((UnionFullScreenVideoAd) feed.ad).showFullScreenVideoAd(activity);
        // Idling first puts the dialog opened by the show in place before getLatestDialog is read.
        UnionTestHost.idle();
        System.out.println("  the user closes the feed dialog");
        // Dismissing the dialog acts as the user's close; the await below waits for the onAdClose
        // this leads to.
        ShadowDialog.getLatestDialog().dismiss();
        UnionTestHost.await("its close", () -> feed.closed);

        // the shipped settings have no "srw" layer; this one is what the server would send for splash slot 2001
        Printer splash = new Printer("splash video");
        // The JSON follows the path read back here: data.as.wf holds per-slot entries by sid,
        // getWf(2001) picks that slot's entry, and get(0) takes its only so layer, the gdt one
        // with vat srw.
        AdSetting.Data.As.Wf.So srw = AdSetting.parse("{\"data\":{\"as\":{\"wf\":[{\"sid\":2001,\"so\":[{\"id\":\"gdt\","
                + "\"si\":\"7002001\",\"pos\":1,\"vt\":600000,\"cpm\":\"10.00\",\"vat\":\"srw\"}]}]}}}")
                .getData().getAs().getWf(2001).getSo().get(0);
        RewardAdDispatcher.fetchSplashVideoAd(slot(2001), splash.params(), new AdTypeInfo(srw));
        show(activity, splash);
    }

    private static void show(Activity activity, Printer p) {
        // Each show first waits for the load, so callers can fetch and call show straight away.
        UnionTestHost.await("the " + p.what, () -> p.ad != null);
        UnionFullScreenVideoAd ad = (UnionFullScreenVideoAd) p.ad;
        ad.setUnionFullScreenAdInteractionListener(p);
        ad.showFullScreenVideoAd(activity);
        // Waiting for the close keeps the next fetch from starting while this ad is still on
        // screen.
        UnionTestHost.await("its close", () -> p.closed);
    }

    private static UnionAdSlot slot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).build();
    }

    private static AdSetting.Data.As.Wf.So layer(long slotId, String source) {
        // Returns the first layer whose id equals source, in list order; with no match it throws,
        // naming the source and the slot.
        for (AdSetting.Data.As.Wf.So so : AdTool.getAdTool().getAdxManager().getWfSoList(slotId)) {
            if (so.getId().equals(source)) {
                return so;
            }
        }
        throw new IllegalStateException("no " + source + " layer in slot " + slotId);
    }

    /** Prints what the host hears, for reward and full-screen ads alike. */
    private static final class Printer implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, UnionRewardVideoAd.RewardAdInteractionListener,
            UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener {
        /**
         * Label put before load and error lines and into the await messages.
         */
        final String what;
        /**
         * Both fields are written by callbacks and read by the polling await lambdas; volatile
         * makes a write from another thread visible to them.
         */
        volatile Object ad;
        volatile boolean closed;

        Printer(String what) {
            this.what = what;
        }

        /**
         * Registers this Printer as both the reward and the full-screen listener, so whichever
         * kind the fetch yields lands in the matching onLoad.
         */
        AdLoadParams params() {
            AdLoadParams.Builder b = new AdLoadParams.Builder();
            b.rewardListener = this;
            b.fullScreenListener = this;
            return b.build();
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            System.out.println(what + ": loaded " + ad.getClass().getSimpleName() + " from " + ad.source() + ", cpm " + ad.getCpm());
            // Setting ad after the print releases the await that polls it.
            this.ad = ad;
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            System.out.println(what + ": loaded " + ad.getClass().getSimpleName() + " from " + ad.source() + ", cpm " + ad.getCpm());
            this.ad = ad;
        }

        /**
         * onError only prints; ad stays null, so the matching await does not pass.
         */
        @Override
        public void onError(int code, String msg) {
            System.out.println(what + ": error " + code + " " + msg);
        }

        @Override
        public void onAdShow() {
            System.out.println("  onAdShow");
        }

        @Override
        public void onAdVideoBarClick() {
            System.out.println("  onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            System.out.println("  onAdClose");
            closed = true;
        }

        @Override
        public void onVideoComplete() {
            System.out.println("  onVideoComplete");
        }

        @Override
        public void onVideoError() {
            System.out.println("  onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            System.out.println("  onSkippedVideo");
        }

        @Override
        public void onRewardVerify(boolean verify, int rewardType, int amount, String name) {
            System.out.println("  onRewardVerify " + verify + " type " + rewardType);
        }

        /**
         * This three-argument form comes from one of the other implemented interfaces and prints
         * only the verify flag.
         */
        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            System.out.println("  onRewardVerify " + verify);
        }
    }
}
