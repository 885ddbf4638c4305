/*
 * Reads a slot's waterfall layers from the ADX manager and orders copies of them for requesting. A
 * shared, thread-safe map records when each unit id last failed, and toSortedCopy uses it so that
 * a unit which failed within the last minute sinks below the others whatever its price. Callers
 * record failures with recordFailure and sort later; only lists sorted after a failure see the
 * demotion. A separate shared list holds slot ids that are set before each preload and read within
 * the package.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 瀑布流配置及排序
 */
public final class WaterfallSorter {
    /**
     * 代码位无填充后排到队尾的时长
     */
    private static final long NO_AD_DEMOTE_TIME = 60 * 1000L;
    /**
     * Maps a unit id to the wall-clock ms of its latest failure; entries are overwritten, not
     * removed, and stop mattering once older than NO_AD_DEMOTE_TIME.
     */
    private static final Map<String, Long> failTimes = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so readers of getAdsorbSlotIds can iterate while setAdsorbSlotIds replaces the
     * contents.
     */
    private static final List<Long> adsorbSlotIds = new CopyOnWriteArrayList<>();

    /**
     * 广告位的瀑布流配置（副本），未配置时为空列表
     */
    public static List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        return AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
    }

    /**
     * 排序后的副本：cpm 从高到低，同价按 pos；最近无填充的代码位排到后面
     */
    public static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> toSortedCopy(List<AdSetting.Data.As.Wf.So> wfSoList) {
        // Sorting a new list leaves the caller's list untouched; a null input gives an empty
        // result.
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
        if (wfSoList != null) {
            list.addAll(wfSoList);
        }
        // One timestamp for the whole sort, so a layer's demotion cannot flip between comparisons
        // and break the comparator's consistency.
        final long now = System.currentTimeMillis();
        Collections.sort(list, new Comparator<AdSetting.Data.As.Wf.So>() {
            @Override
            public int compare(AdSetting.Data.As.Wf.So a, AdSetting.Data.As.Wf.So b) {
                // false orders before true, so recently failed layers go last: A (cpm "5", failed
                // 30 s ago) and B (cpm "2", never failed) come out B, A.
                int r = Boolean.compare(failedRecently(a.getSi(), now), failedRecently(b.getSi(), now));
                if (r == 0) {
                    // b before a gives descending price; an empty or unparsable cpm counts as 0
                    // and ranks with the cheapest.
                    r = Double.compare(parseCpm(b.getCpm()), parseCpm(a.getCpm()));
                }
                // Equal price falls back to ascending pos, e.g. two layers at "3.0" with pos 2 and
                // pos 1 come out pos 1 first.
                return r != 0 ? r : Integer.compare(a.getPos(), b.getPos());
            }
        });
        return new CopyOnWriteArrayList<>(list);
    }

    /**
     * 激励视频展示时一起比价的广告位（每次预加载前设置）
     */
    public static void setAdsorbSlotIds(List<Long> slotIds) {
        adsorbSlotIds.clear();
        // A null argument leaves the list empty rather than keeping the previous ids.
        if (slotIds != null) {
            adsorbSlotIds.addAll(slotIds);
        }
    }

    static List<Long> getAdsorbSlotIds() {
        return adsorbSlotIds;
    }

    /**
     * 记录代码位请求失败，排序时降级
     */
    public static void recordFailure(UnionAdSlot slot, int code, String msg, String source) {
        // Failures without a unit id are not recorded, since the map is keyed by it.
        if (slot == null || TextUtils.isEmpty(slot.getUnitId())) {
            return;
        }
        failTimes.put(slot.getUnitId(), System.currentTimeMillis());
        BLogger.d("UAD_WF_LOG", slot.getSlotId() + " " + source + " 请求失败 unitId=" + slot.getUnitId() + " code=" + code + " msg=" + msg);
    }

    private static boolean failedRecently(String unitId, long now) {
        Long time = unitId == null ? null : failTimes.get(unitId);
        // Strictly less than 60 000 ms: a failure exactly one minute old no longer demotes.
        return time != null && now - time < NO_AD_DEMOTE_TIME;
    }

    /**
     * 价格字符串（元）转数值，无效时为 0
     */
    static double parseCpm(String cpm) {
        try {
            // Text such as "abc" throws NumberFormatException, which is caught below and also
            // yields 0.
            return TextUtils.isEmpty(cpm) ? 0 : Double.parseDouble(cpm);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
