/*
 * Checks which report events a GDT feed express load produces through show, click and failure, by
 * parsing the strings from ReportHandler.recentEvents into parameter maps. Events are matched by
 * name, slot_id and unit_id, so only events of slots 95001 and 95002 count. The first test expects
 * exactly one each of request, load, cache load, exposure, click and error, carrying the slot's
 * source, cpm and wf_sort. The second expects a load made with isBuff true to report its exposure
 * but no cache load and no error.
 */
package com.lannevel.union.sdk.report;

import static org.junit.Assert.assertEquals;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionTestHost;
import com.lannevel.union.sdk.gdt.GdtHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Load, show, click and error events reach the report handler with their parameters. */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    @Test
    public void loadShowClickAndErrorEventsReachTheReportHandler() {
        UnionTestHost.start();
        UnionFeedAd ad = load(95001, "7095001", false);
        // The view is taken before render, as a host does, and performClick on the same view later
        // produces the ad_click event.
        ad.getView();
        ad.render();
        UnionTestHost.idle();
        ad.getView().performClick();
        UnionTestHost.idle();
        // A load with an empty unit fails and produces the ad_error event for unit "" checked
        // below.
        load(95001, "", false);

        Map<String, String> request = only("ad_request", "95001", "7095001");
        assertEquals("gdt", request.get("source"));
        // is_buff is "0" because this load passed isBuff false.
        assertEquals("0", request.get("is_buff"));
        for (String event : new String[]{"ad_load", "ad_load_cache", "ad_exposure", "ad_click"}) {
            Map<String, String> params = only(event, "95001", "7095001");
            assertEquals(event, "gdt", params.get("source"));
            assertEquals(event, "5.00", params.get("cpm"));
            // cpm 5.00 and wf_sort 3 come from the slot's setters in load, and each of the four
            // events must carry them.
            assertEquals(event, "3", params.get("wf_sort"));
        }
        Map<String, String> error = only("ad_error", "95001", "");
        assertEquals("60007", error.get("error_code"));
        // The error event carries code 60007, with the inner code and text joined as "4001:posId
        // is empty".
        assertEquals("4001:posId is empty", error.get("error_message"));
    }

    @Test
    public void aBufferLoadReportsNeitherItsErrorNorACacheLoad() {
        UnionTestHost.start();
        // This isBuff load with an empty unit fails. The checks below expect its single
        // ad_request, but no ad_error.
        load(95002, "", true);
        UnionFeedAd ad = load(95002, "7095003", true);
        ad.getView();
        ad.render();
        UnionTestHost.idle();

        assertEquals(1, events("ad_exposure", "95002", "7095003").size());
        assertEquals(0, events("ad_load_cache", "95002", "7095003").size());
        // Unit "" matches only the failed load's request, so this counts the failed load's request
        // alone.
        assertEquals(1, events("ad_request", "95002", "").size());
        assertEquals(0, events("ad_error", "95002", "").size());
    }

    /** A GDT feed load at cpm 5.00, layer 3; an empty unit fails (null). */
    private static UnionFeedAd load(long slotId, String unitId, boolean isBuff) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("5.00");
        slot.setWf_sort("3");
        List<UnionFeedAd> ads = new ArrayList<>();
        // An array so the anonymous listener can mark the failure for the await predicate.
        boolean[] failed = {false};
        GdtHelper.loadFeedExpressAd(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                failed[0] = true;
            }
        }, null, "", isBuff);
        UnionTestHost.await("a feed load of unit " + unitId, () -> failed[0] || !ads.isEmpty());
        // The load must fail exactly when the unit is empty, so a loaded empty unit or a failed
        // real unit both fail the test.
        assertEquals(unitId.isEmpty(), failed[0]);
        return failed[0] ? null : ads.get(0);
    }

    private static Map<String, String> only(String event, String slotId, String unitId) {
        List<Map<String, String>> found = events(event, slotId, unitId);
        // More than one match also fails, which catches a duplicated event.
        assertEquals(event + " of unit " + unitId, 1, found.size());
        return found.get(0);
    }

    /** The recent events of that name, slot and unit, each as its parameters ("name {k=v, ...}"). */
    static List<Map<String, String>> events(String event, String slotId, String unitId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String line : ReportHandler.recentEvents()) {
            if (!line.startsWith(event + " {")) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            // Cutting event.length() + 2 drops the "name {" prefix, and the last character drops
            // "}". For example "ad_click {slot_id=95001, cpm=5.00}" yields slot_id→95001 and
            // cpm→5.00.
            for (String pair : line.substring(event.length() + 2, line.length() - 1).split(", ")) {
                // Splitting at the first '=' leaves any later '=' inside the value.
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            // Events without a slot_id or unit_id give null here, which never equals the strings
            // asked for, so they are left out.
            if (slotId.equals(params.get("slot_id")) && unitId.equals(params.get("unit_id"))) {
                found.add(params);
            }
        }
        return found;
    }
}
