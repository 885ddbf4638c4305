/*
 * Loads a splash for slot 2001 and then a banner for slot 5001, each through a fallback loader
 * built from the waterfall list the settings give for that slot. Both are shown on one vertical
 * page of the started activity. The shared done array has one flag per stage: the splash sets
 * done[0] on skip, time-over or error, and the banner sets done[1] on show or error, so each await
 * releases on success or failure alike. Afterwards the code waits for BannerAdCache to hold slot
 * 5001, takes one preloaded banner and prints what is left.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.banner.BannerAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding2.BannerAdCache;
import com.lannevel.union.sdk.fallback.BannerFallback;
import com.lannevel.union.sdk.fallback.SplashFallback;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, union part: a splash and a banner through their waterfalls of the shipped settings,
 * shown in the host's activity; prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashBannerExample {

    @Test
    public void splashAndBanner() {
        Activity activity = UnionTestHost.start();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // splashBox is added first, so the banner view added later to the same vertical page sits
        // below it.
        FrameLayout splashBox = new FrameLayout(activity);
        page.addView(splashBox);
        activity.setContentView(page);

        boolean[] done = new boolean[2];
        UnionAdSlot splashSlot = new UnionAdSlot.Builder().setSlotId(2001).build();
        // The fallback gets the slot, the settings' waterfall list for 2001 and the listener;
        // loadAd starts the load.
        new SplashFallback(splashSlot, AdTool.getAdTool().getAdxManager().getWfSoList(2001), new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                System.out.println("splash onLoad: " + ad.getAdInfo().source + " cpm " + ad.getCpm() + ", valid " + ad.isValid());
                // The interaction listener is set before render, so the onAdShow raised by
                // rendering into splashBox is printed.
                ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        System.out.println("splash onAdShow");
                    }

                    @Override
                    public void onAdClick(View view) {
                        System.out.println("splash onAdClick");
                    }

                    @Override
                    public void onAdSkip() {
                        System.out.println("splash onAdSkip");
                        done[0] = true;
                    }

                    @Override
                    public void onAdTimeOver() {
                        System.out.println("splash onAdTimeOver");
                        done[0] = true;
                    }
                });
                // render's result is printed as is; this stage ends only on skip or time-over, not
                // on show.
                System.out.println("splash render: " + ad.render(splashBox));
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("splash onError " + code + " " + msg);
                done[0] = true;
            }
        }, 3000).loadAd("example");
        UnionTestHost.await("splash", () -> done[0]);

        UnionAdSlot bannerSlot = new UnionAdSlot.Builder().setSlotId(5001).build();
        // The settings list is copied into a new Vector, the type BannerFallback takes, so the
        // loader holds its own list object.
        new BannerFallback(bannerSlot, new Vector<>(AdTool.getAdTool().getAdxManager().getWfSoList(5001)), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                UnionBannerAd ad = ads.get(0);
                System.out.println("banner onLoad: " + ad.getAdInfo().source + " cpm " + ad.getCpm());
                ad.setInteractionListener(new UnionBannerAd.InteractionListener() {
                    @Override
                    public void onAdShow() {
                        System.out.println("banner onAdShow");
                        // The banner stage ends on exposure; the preload checked afterwards
                        // follows that exposure.
                        done[1] = true;
                    }

                    @Override
                    public void onAdClick() {
                        System.out.println("banner onAdClick");
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("banner onAdClose");
                    }
                });
                // The cast to BannerAdWrapper gives access to getBannerView, and the view goes
                // under the splash box on the page.
                page.addView(((BannerAdWrapper) ad).getBannerView(activity));
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("banner onError " + code + " " + msg);
                done[1] = true;
            }
        }).loadAd("example");
        UnionTestHost.await("banner", () -> done[1]);
        // Waiting on this key after the show means banners are stored for the slot before
        // takeBannerAd runs.
        UnionTestHost.await("banner preload", () -> BannerAdCache.bannerCache.containsKey(5001L));
        // Taken through AdCache, while the remaining count is read from BannerAdCache.bannerCache,
        // the map checked above.
        UnionBannerAd preloaded = AdCache.getInstance().takeBannerAd(5001L);
        System.out.println("banner preloaded after exposure, taken out: " + preloaded.getAdInfo().source + " cpm "
                + preloaded.getAdInfo().cpm + ", left cached " + BannerAdCache.bannerCache.get(5001L).size());
    }
}
