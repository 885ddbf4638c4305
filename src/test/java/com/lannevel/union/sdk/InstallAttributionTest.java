/*
 * Loads one feed ad through GdtHelper and one splash through TtAdLoader, each tied to a known app
 * package, then taps the feed ad's action button and the splash view. It then broadcasts
 * ACTION_PACKAGE_ADDED for both packages twice, plus one unrelated package, and reads the
 * ad_install events that ReportHandler recorded. The expected list holds exactly one event per ad,
 * in the order the packages were first added, carrying that ad's slot, source and cpm. fields and
 * installs render both sides in the same text form, so the lists compare as strings.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.gdt.GdtHelper;
import com.lannevel.union.sdk.gdt.TtAdLoader;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Install attribution: the package-added receiver of the init reports installs of tapped or downloaded app ads. */
@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

    @Test
    public void theFirstInstallOfATappedOrDownloadedAppAdsPackageIsReportedOnce() {
        Activity activity = UnionTestHost.start();
        List<UnionFeedAd> feed = new ArrayList<>();
        UnionSplashAd[] splash = new UnionSplashAd[1];
        // The two packages are set before the loads so the loaded ads carry them, and the finally
        // block resets both fields so later tests don't inherit them.
        GDTAdSdk.standInAppPackage = "com.example.game";
        TTAdSdk.standInAppPackage = "com.example.chess";
        try {
            GdtHelper.loadFeedInfoAd(slot(96001, "7096001"), new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> list) {
                    feed.addAll(list);
                }

                @Override
                public void onError(int code, String msg) {
                    // A load error throws instead of being ignored, so a failed load is not
                    // mistaken for a slow one.
                    throw new AssertionError(code + ":" + msg);
                }
            }, null, "");
            TtAdLoader.loadSplash(slot(96002, "7096002"), new UnionSplashAd.UnionSplashAdListener() {
                @Override
                public void onLoad(UnionSplashAd ad) {
                    splash[0] = ad;
                }

                @Override
                public void onError(int code, String msg) {
                    throw new AssertionError(code + ":" + msg);
                }
            }, null, "", 3000, false);
            UnionTestHost.await("a GDT feed ad and a CSJ splash", () -> !feed.isEmpty() && splash[0] != null);
        } finally {
            GDTAdSdk.standInAppPackage = TTAdSdk.standInAppPackage = "";
        }

        // The feed ad is shown and tapped; a tap on the splash downloads its app.
        View view = feed.get(0).getView();
        activity.setContentView(view);
        feed.get(0).render();
        UnionTestHost.idle();
        // This click on btn_ad_action is the tap that makes the feed ad eligible for install
        // attribution.
        view.findViewById(R.id.btn_ad_action).performClick();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash[0].render(container);
        UnionTestHost.idle();
        // The container's first child is the view that the splash's render added.
        container.getChildAt(0).performClick();
        UnionTestHost.idle();

        // Each ad package is added twice and another package once; only the first add of each ad
        // package may produce an event, and idle after every broadcast lets the receiver run
        // before the next one.
        for (String pkg : Arrays.asList("com.example.game", "com.example.chess", "com.example.game", "com.example.chess",
                "com.example.other")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            UnionTestHost.idle();
        }
        assertEquals(Arrays.asList(fields(feed.get(0).getAdInfo()), fields(splash[0].getAdInfo())), installs());
    }

    /**
     * One ad per load, with a fixed unit id and cpm "12.50"; installs() filters events on these
     * unit ids.
     */
    private static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("12.50");
        return slot;
    }

    /**
     * Builds the same three-field text that installs() extracts from an event, so the expected and
     * reported lists compare directly.
     */
    private static String fields(AdInfo info) {
        return "slot_id=" + info.slotId + " source=" + info.source + " cpm=" + info.cpm;
    }

    /** The ad_install events of this test's units, as their slot, source and cpm. */
    private static List<String> installs() {
        List<String> found = new ArrayList<>();
        for (String e : ReportHandler.recentEvents()) {
            // Keeps only ad_install events whose unit_id is exactly 7096001 or 7096002; the brace,
            // space, comma or closing brace around the id stops longer ids from matching.
            if (e.startsWith("ad_install {") && e.matches(".*[{ ]unit_id=709600[12][,}].*")) {
                // Each replaceAll keeps one key's value: an event such as "ad_install
                // {slot_id=96001, source=gdt, cpm=12.50}" becomes "slot_id=96001 source=gdt
                // cpm=12.50"; if a key were absent, its replaceAll would leave the whole event
                // text in place.
                found.add(e.replaceAll(".*[{ ]slot_id=([^,}]*).*", "slot_id=$1")
                        + e.replaceAll(".*[{ ]source=([^,}]*).*", " source=$1")
                        + e.replaceAll(".*[{ ]cpm=([^,}]*).*", " cpm=$1"));
            }
        }
        return found;
    }
}
