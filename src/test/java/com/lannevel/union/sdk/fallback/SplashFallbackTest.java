/*
 * Loads a splash ad for slot 2001 through SplashFallback for each of gdt, tt, ks, noah, ssp and
 * smb, then checks the ad's source and that rendering into a FrameLayout leads to a show callback.
 * It also holds the layers helper, which turns a "net:unit,net:unit" spec into parsed waterfall
 * entries; the other fallback tests in this package use it too. One seen list gathers load errors
 * and "net show"-style callbacks for the whole test, so the final check covers every network.
 */
package com.lannevel.union.sdk.fallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashFallbackTest {
    private final List<String> seen = new ArrayList<>();

    /** Waterfall layers "net:unit,net:unit" of a splash slot. */
    static List<AdSetting.Data.As.Wf.So> layers(String spec) throws Exception {
        StringBuilder so = new StringBuilder();
        // Positions count from 1 in spec order, so "gdt:,tt:9002001" gives gdt pos 1 and tt pos 2.
        int pos = 1;
        for (String layer : spec.split(",")) {
            // Limit -1 keeps the trailing empty string: "gdt:" yields ["gdt", ""]. A plain split
            // would drop it and p[1] would throw.
            String[] p = layer.split(":", -1);
            // Each layer becomes an object with id, si, pos, a vt of 600000 and cpm "5.00", with a
            // comma only before the second and later entries.
            so.append(so.length() == 0 ? "" : ",").append("{\"id\":\"").append(p[0]).append("\",\"si\":\"").append(p[1])
                    .append("\",\"pos\":").append(pos++).append(",\"vt\":600000,\"cpm\":\"5.00\"}");
        }
        // The layers are wrapped as the "so" list of a waterfall with sid 1 and read back with
        // getWf(1). They are copied into a new ArrayList so each caller gets its own list.
        return new ArrayList<>(AdSetting.parse("{\"data\":{\"as\":{\"wf\":[{\"sid\":1,\"so\":[" + so + "]}]}}}")
                .getData().getAs().getWf(1).getSo());
    }

    private UnionSplashAd[] load(String spec) throws Exception {
        // A one-element array lets the anonymous listener store the ad, which the caller then
        // polls through ad[0].
        UnionSplashAd[] ad = new UnionSplashAd[1];
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(2001).build();
        new SplashFallback(slot, layers(spec), new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd a) {
                ad[0] = a;
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error");
            }
        }, 3000).loadAd("splash");
        return ad;
    }

    @Test
    public void eachNetworkLoadsItsSplashAndShowsIt() throws Exception {
        Activity activity = UnionTestHost.start();
        for (String layer : new String[]{"gdt:7002001", "tt:9002001", "ks:8002001", "noah:4002001", "ssp:6002001", "smb:3002001"}) {
            // The network name labels the callbacks, so each pass waits for its own "net show".
            String net = layer.split(":")[0];
            UnionSplashAd[] ad = load(layer);
            UnionTestHost.await(net + " splash", () -> ad[0] != null);
            assertEquals(net, ad[0].getAdInfo().source);
            ad[0].setInteractionListener(new UnionSplashAd.InteractionListener() {
                @Override
                public void onAdShow(View view) {
                    seen.add(net + " show");
                }

                @Override
                public void onAdClick(View view) {
                    seen.add(net + " click");
                }

                @Override
                public void onAdSkip() {
                    seen.add(net + " skip");
                }

                @Override
                public void onAdTimeOver() {
                    seen.add(net + " over");
                }
            });
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // render must report success with true before the show is awaited.
            assertTrue(ad[0].render(container));
            UnionTestHost.await(net + " show", () -> seen.contains(net + " show"));
        }
        // After all six networks, no load reported an error.
        assertTrue(seen.toString(), !seen.contains("error"));
    }

    @Test
    public void aFailingLayerHandsOnAndNothingLeftIsAnError() throws Exception {
        UnionTestHost.start();
        // The gdt layer has no unit, so the tt layer must supply the splash.
        UnionSplashAd[] ad = load("gdt:,tt:9002001");
        UnionTestHost.await("tt after gdt", () -> ad[0] != null);
        assertEquals("tt", ad[0].getAdInfo().source);

        // The returned array is ignored. Only the error mark in seen matters.
        load("ks:,gdt:");
        UnionTestHost.await("error", () -> seen.contains("error"));
    }
}
