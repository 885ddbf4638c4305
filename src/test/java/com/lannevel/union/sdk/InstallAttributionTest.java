package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.gdt.GdtHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Install attribution: the package-added receiver of the init reports installs of clicked app ads. */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

    @Test
    public void theInstallOfAClickedAdsPackageIsReported() {
        UnionTestHost.start();
        clickAppAd("7096001", "com.example.game");

        install("com.example.game");
        assertEquals(1, events("ad_install", "7096001"));
        assertEquals(1, events("ad_first_click", "7096001"));
    }

    @Test
    public void onlyTheFirstInstallOfATrackedPackageIsReported() {
        UnionTestHost.start();
        clickAppAd("7096002", "com.example.chess");

        install("com.example.other");
        install("com.example.chess");
        install("com.example.chess");
        assertEquals(1, events("ad_install", "7096002"));
    }

    /** Shows a GDT feed ad that the SDK gave as an app download of pkg, and taps it. */
    private static void clickAppAd(String unitId, String pkg) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(96001).setAdCount(1).build();
        slot.setUnitId(unitId);
        List<UnionFeedAd> ads = new ArrayList<>();
        GdtHelper.loadFeedExpressAd(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        }, null, "", false);
        UnionTestHost.await("a feed ad", () -> !ads.isEmpty());
        // No AdInfo factory reads an app ad's package from the SDKs; the stand-in ad is made one here.
        AdInfo info = ads.get(0).getAdInfo();
        info.needInstallTrack = true;
        info.packageName = pkg;
        View view = ads.get(0).getView();
        ads.get(0).render();
        UnionTestHost.idle();
        view.performClick();
        UnionTestHost.idle();
    }

    private static void install(String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        UnionTestHost.idle();
    }

    static int events(String name, String unitId) {
        int n = 0;
        for (String e : ReportHandler.recentEvents()) {
            if (e.startsWith(name + " {") && e.matches(".*[{ ]unit_id=" + unitId + "[,}].*")) {
                n++;
            }
        }
        return n;
    }
}
