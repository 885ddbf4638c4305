/*
 * Drives RewardAdDispatcher's fetch methods for reward, full-screen, feed and splash video, using
 * layers from the shipped settings or built from JSON. Each loaded ad is then shown on the
 * Robolectric activity. The params' listeners put loads into loaded and errors into calls. The
 * interaction recorders append show, complete, reward and close to calls, so each step waits on
 * one of these lists. Layers with an empty unit id check that the fallback loaders hand on to a
 * backup source, and that they send one error when nothing is left.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.banner.AdLoadParams;
import com.lannevel.union.sdk.banner.FullScreenAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.fallback.RewardVideoFallback;
import com.lannevel.union.sdk.fallback.RewardVideoFallback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reward, full-screen, feed and splash video through RewardAdDispatcher, then shown. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdDispatcherTest {
    /**
     * Pulls the millisecond timestamp out of an event line, for errorSince.
     */
    private static final Pattern TS = Pattern.compile("ts=(\\d+)");

    private Activity activity;
    /**
     * Synchronized because loader and player callbacks may add entries while the test thread
     * reads. Both lists are cleared at the start of each round.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final List<Object> loaded = Collections.synchronizedList(new ArrayList<Object>());

    @Before
    public void setUp() {
        // The activity that every ad is shown on.
        activity = UnionTestHost.start();
    }

    @Test
    public void rewardVideoThroughEachSourceShowsAndPreloads() {
        for (String source : new String[]{"gdt", "tt", "ks", "ssp", "op", "noah", "smb", "adx"}) {
            calls.clear();
            loaded.clear();
            AdSetting.Data.As.Wf.So so = layerOf(source, "");
            // ssp, op, noah and smb have their reward layers under slot 1004 and the others under
            // 1001; these are the same two slots layerOf searches.
            UnionAdSlot slot = slot(List.of("ssp", "op", "noah", "smb").contains(source) ? 1004 : 1001);
            RewardAdDispatcher.fetchRewardVideoAd(slot, rewardParams(), new AdTypeInfo(so));
            // Waiting on either list ends as soon as an error arrives, so a failing source puts
            // its error in the assertion message instead of running to the timeout.
            UnionTestHost.await(source + " reward load", () -> !loaded.isEmpty() || !calls.isEmpty());
            assertTrue(source + " " + calls, !loaded.isEmpty() && loaded.get(0) instanceof RewardVideoAdWrapper);

            // Emptied before the show, so finding the slot id afterwards shows that showing the ad
            // put the slot back for preloading.
            WaterfallSorter.setAdsorbSlotIds(new ArrayList<Long>());
            UnionRewardVideoAd ad = (UnionRewardVideoAd) loaded.get(0);
            ad.setRewardAdInteractionListener(rewardRecorder());
            ad.showRewardVideoAd(activity);
            UnionTestHost.await(source + " close", () -> calls.contains("close"));
            assertTrue(source + " " + calls, calls.containsAll(List.of("show", "complete", "reward")));
            // close must be the last callback, after show, complete and reward.
            assertEquals(source + " " + calls, "close", calls.get(calls.size() - 1));
            assertTrue(source, WaterfallSorter.getAdsorbSlotIds().contains(slot.getSlotId()));
        }
    }

    @Test
    public void failingRewardLayerHandsOnToBackupAndErrsOnlyWhenNothingIsLeft() throws Exception {
        // slot 1001 has backup units: the failing gdt layer skips the backup gdt and loads tt
        UnionAdSlot slot = slot(1001);
        AdLoadParams params = rewardParams();
        // The fallback gives the dispatcher somewhere to hand on to when the layer fails.
        params.adLoader = new RewardVideoFallback(slot, params, "rw");
        RewardAdDispatcher.fetchRewardVideoAd(slot, params, emptyLayer("gdt", ""));
        UnionTestHost.await("backup reward", () -> !loaded.isEmpty() || !calls.isEmpty());
        assertEquals(calls.toString(), "tt", ((UnionRewardVideoAd) loaded.get(0)).source());

        // slot 1099 has no units at all: every backup fails, then one error
        loaded.clear();
        UnionAdSlot bare = slot(1099);
        AdLoadParams bareParams = rewardParams();
        bareParams.adLoader = new RewardVideoFallback(bare, bareParams, "rw");
        RewardAdDispatcher.fetchRewardVideoAd(bare, bareParams, emptyLayer("tt", ""));
        UnionTestHost.await("error", () -> !calls.isEmpty());
        // The sleep and idle give a late second error or a late load time to arrive before the
        // test requires exactly one call.
        Thread.sleep(300);
        UnionTestHost.idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("error"));
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void fullScreenVideoThroughEachFsLayerAndBackup() throws Exception {
        List<AdTypeInfo> layers = new ArrayList<>();
        // Covers every layer the shipped settings give slot 1002, plus ssp and smb layers built
        // with the fs video type.
        for (AdSetting.Data.As.Wf.So so : AdTool.getAdTool().getAdxManager().getWfSoList(1002)) {
            layers.add(new AdTypeInfo(so));
        }
        layers.add(layer("ssp", "6001002", "fs"));
        layers.add(layer("smb", "3001002", "fs"));
        for (AdTypeInfo layer : layers) {
            calls.clear();
            loaded.clear();
            // Events carry their ts, so only ad_error events from this round are counted.
            long start = System.currentTimeMillis();
            RewardAdDispatcher.fetchFullScreenVideoAd(slot(1002), fullParams(), layer);
            showFullScreen(layer.getSource());
            // No ad_error with code 60008 may have been sent since this round began.
            assertFalse(layer.getSource() + " loaded, yet no data reported", errorSince(start, 60008));
        }
        // a failing tt layer: the backup list's head (gdt) loads the full-screen video of the slot
        calls.clear();
        loaded.clear();
        UnionAdSlot slot = slot(1002);
        AdLoadParams params = fullParams();
        params.adLoader = new RewardVideoFallback2(slot, params, "fs");
        RewardAdDispatcher.fetchFullScreenVideoAd(slot, params, emptyLayer("tt", "fs"));
        showFullScreen("backup gdt");
        assertEquals("gdt", ((UnionFullScreenVideoAd) loaded.get(0)).source());
    }

    @Test
    public void feedAndSplashVideoShownInDialogs() throws Exception {
        for (String source : new String[]{"tt", "ks", "gdt", "ssp"}) {
            calls.clear();
            loaded.clear();
            long start = System.currentTimeMillis();
            RewardAdDispatcher.fetchFeedVideoAd(slot(1003), fullParams(), layer(source, "7001003", "frw"));
            // awaitFull installs the recorder before the show.
            UnionFullScreenVideoAd ad = awaitFull("frw " + source);
            assertFalse(source + " loaded, yet no data reported", errorSince(start, 60008));
            // Kept so the ad's own dialog can be told apart from one left over by an earlier
            // round.
            Dialog before = ShadowDialog.getLatestDialog();
            ad.showFullScreenVideoAd(activity);
            UnionTestHost.await("frw " + source + " show", () -> calls.contains("show"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != before);
            // the gdt stand-in closes its view itself; the others wait for the host's close
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            UnionTestHost.await("frw " + source + " close", () -> calls.contains("close"));
            // reward must come directly before close.
            assertEquals("frw " + source + " " + calls, "reward", calls.get(calls.size() - 2));
        }
        for (String source : new String[]{"gdt", "tt", "ks", "ssp", "smb"}) {
            calls.clear();
            loaded.clear();
            // Splash video uses slot 2001 and the srw video type.
            RewardAdDispatcher.fetchSplashVideoAd(slot(2001), fullParams(), layer(source, "7002001", "srw"));
            UnionFullScreenVideoAd ad = awaitFull("srw " + source);
            Dialog before = ShadowDialog.getLatestDialog();
            ad.showFullScreenVideoAd(activity);
            // the splash ends itself; gdt tells the close before the reward
            UnionTestHost.await("srw " + source + " close", () -> calls.containsAll(List.of("show", "reward", "close")));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The splash dialog must be new, and it must already be dismissed by the time close is
            // recorded.
            assertTrue(source, dialog != before && !dialog.isShowing());
        }
    }

    /**
     * Shows a full-screen ad once it has loaded and requires show and complete, with close last.
     */
    private void showFullScreen(String what) {
        UnionFullScreenVideoAd ad = awaitFull(what);
        assertTrue(what, ad instanceof FullScreenAdWrapper);
        // Replaces the recorder awaitFull installed with a new one that writes to the same calls
        // list.
        ad.setUnionFullScreenAdInteractionListener(fullRecorder());
        ad.showFullScreenVideoAd(activity);
        UnionTestHost.await(what + " close", () -> calls.contains("close"));
        assertTrue(what + " " + calls, calls.containsAll(List.of("show", "complete")));
        assertEquals(what + " " + calls, "close", calls.get(calls.size() - 1));
    }

    private UnionFullScreenVideoAd awaitFull(String what) {
        // Ends on a load or on an error, and the assertion after it prints any error.
        UnionTestHost.await(what + " load", () -> !loaded.isEmpty() || !calls.isEmpty());
        assertTrue(what + " " + calls, !loaded.isEmpty() && loaded.get(0) instanceof FullScreenAdWrapper);
        UnionFullScreenVideoAd ad = (UnionFullScreenVideoAd) loaded.get(0);
        ad.setUnionFullScreenAdInteractionListener(fullRecorder());
        return ad;
    }

    /**
     * No unit or count is set; the layer passed to the dispatcher supplies the unit.
     */
    private static UnionAdSlot slot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).build();
    }

    /** The first layer of the source in the shipped settings. */
    private static AdSetting.Data.As.Wf.So layerOf(String source, String vat) {
        // Slots are searched in order, so a source found on both slots yields its 1001 layer.
        for (long slotId : new long[]{1001, 1004}) {
            for (AdSetting.Data.As.Wf.So so : AdTool.getAdTool().getAdxManager().getWfSoList(slotId)) {
                // The video type must match too, and reward layers are looked up with an empty
                // vat.
                if (so.getId().equals(source) && so.getVideoAdType().equals(vat)) {
                    return so;
                }
            }
        }
        throw new AssertionError("no layer " + source);
    }

    private static AdTypeInfo layer(String source, String unitId, String vat) throws Exception {
        // Builds a one-layer settings document: waterfall sid 1 with a single so at pos 1, cpm
        // 9.00 and vt 600000, plus the given source, unit id and video type. It is parsed with
        // AdSetting.parse, the same way as the shipped settings.
        String json = "{\"data\":{\"as\":{\"wf\":[{\"sid\":1,\"so\":[{\"id\":\"" + source + "\",\"si\":\"" + unitId
                + "\",\"pos\":1,\"vt\":600000,\"cpm\":\"9.00\",\"vat\":\"" + vat + "\"}]}]}}}";
        return new AdTypeInfo(AdSetting.parse(json).getData().getAs().getWf(1).getSo().get(0));
    }

    private static AdTypeInfo emptyLayer(String source, String vat) throws Exception {
        // An empty unit id makes the layer's load fail, which is how the tests reach the backup
        // path.
        return layer(source, "", vat);
    }

    /**
     * The loaded ad goes into loaded, and an error goes into calls as "error code msg", so a wait
     * on either list ends on either outcome.
     */
    private AdLoadParams rewardParams() {
        AdLoadParams.Builder b = new AdLoadParams.Builder();
        b.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(int code, String msg) {
                calls.add("error " + code + " " + msg);
            }
        };
        return b.build();
    }

    private AdLoadParams fullParams() {
        AdLoadParams.Builder b = new AdLoadParams.Builder();
        b.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(int code, String msg) {
                calls.add("error " + code + " " + msg);
            }
        };
        return b.build();
    }

    private UnionRewardVideoAd.RewardAdInteractionListener rewardRecorder() {
        return new UnionRewardVideoAd.RewardAdInteractionListener() {
            public void onAdShow() {
                calls.add("show");
            }

            // Bar clicks and skips are not recorded, so calls holds only the steps the assertions
            // check.
            public void onAdVideoBarClick() {
            }

            public void onAdClose() {
                calls.add("close");
            }

            public void onVideoComplete() {
                calls.add("complete");
            }

            public void onVideoError() {
                calls.add("video error");
            }

            public void onSkippedVideo() {
            }

            public void onRewardVerify(boolean verify, int rewardType, int amount, String name) {
                calls.add("reward");
            }
        };
    }

    private UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener fullRecorder() {
        return new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
            public void onAdShow() {
                calls.add("show");
            }

            public void onAdVideoBarClick() {
            }

            public void onAdClose() {
                calls.add("close");
            }

            public void onVideoComplete() {
                calls.add("complete");
            }

            public void onVideoError() {
                calls.add("video error");
            }

            public void onSkippedVideo() {
            }

            // This onRewardVerify takes no rewardType, unlike the reward listener's.
            public void onRewardVerify(boolean rewardVerify, int amount, String name) {
                calls.add("reward");
            }
        };
    }

    /** Whether an ad_error event with the code was sent since the time (events carry their ts). */
    private static boolean errorSince(long time, int code) {
        // An event counts only if it starts with "ad_error ", contains error_code=code and has a
        // ts at or after time. Events without a ts are skipped.
        for (String event : ReportHandler.recentEvents()) {
            Matcher ts = TS.matcher(event);
            if (event.startsWith("ad_error ") && event.contains("error_code=" + code) && ts.find()
                    && Long.parseLong(ts.group(1)) >= time) {
                return true;
            }
        }
        return false;
    }
}
