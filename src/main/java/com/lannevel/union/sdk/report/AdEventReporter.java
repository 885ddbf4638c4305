/*
 * Turns ad lifecycle events into string maps and passes them to ReportHandler under fixed event
 * names. Every map starts from buildBaseParams with a timestamp; ad events add the AdInfo's fields
 * through buildEventParams, while request and error events add the slot's fields through
 * slotParams. put skips null values, so a missing field is an absent key, not a null. Public
 * methods catch their own exceptions and send catches those from ReportHandler, logging them, so a
 * failed report does not reach the caller.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.bidding.ErrorReportFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报: one method per event, params built from the AdInfo or slot (both may be null)
 * and handed to ReportHandler. Never throws, callers are mostly SDK callbacks.
 */
public final class AdEventReporter {

    /** Common fields, plus slot and source of the ad when there is one. */
    public static Map<String, String> buildBaseParams(AdInfo info) {
        // A fresh map per call, so callers may add keys without affecting other reports.
        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        if (info != null) {
            // slot_id is written whenever info is given, unlike source, which is left out when
            // null.
            params.put("slot_id", String.valueOf(info.slotId));
            put(params, "source", info.source);
        }
        return params;
    }

    /** All fields of one ad. */
    public static Map<String, String> buildEventParams(AdInfo info) {
        // Builds on the base map, so ts, slot_id and source are joined by the ad-specific keys.
        Map<String, String> params = buildBaseParams(info);
        if (info != null) {
            put(params, "unit_id", info.unitId);
            put(params, "cpm", info.cpm);
            put(params, "wf_sort", info.wfSort);
            put(params, "wf_switch", info.wfSwitch);
            // ad_type and load_duration are primitives and are always written, even when zero.
            params.put("ad_type", String.valueOf(info.adType));
            params.put("load_duration", String.valueOf(info.loadDuration));
        }
        return params;
    }

    private static Map<String, String> slotParams(UnionAdSlot slot, String source) {
        // With null only ts is present; source and the slot's fields are added below.
        Map<String, String> params = buildBaseParams(null);
        put(params, "source", source);
        if (slot != null) {
            params.put("slot_id", String.valueOf(slot.getSlotId()));
            put(params, "unit_id", slot.getUnitId());
            put(params, "cpm", slot.getCpm());
            put(params, "wf_sort", slot.getWf_sort());
            put(params, "wf_switch", slot.getWf_switch());
            // Retry and request counts are always written for a slot, unlike the string fields
            // that put may skip.
            params.put("rty_cn", String.valueOf(slot.getRty_cn()));
            params.put("req_count", String.valueOf(slot.getReq_count()));
        }
        return params;
    }

    /**
     * Keeps null out of the map; a null value also leaves any earlier entry under that key in
     * place.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private static void send(String event, Map<String, String> params) {
        try {
            // Catches failures from ReportHandler so one bad report only logs.
            ReportHandler.onEvent(event, params);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "上报失败 " + event + " " + e.getMessage());
        }
    }

    private static void sendAd(String event, AdInfo info) {
        try {
            // This catch also covers failures while building the params from info.
            send(event, buildEventParams(info));
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "上报失败 " + event + " " + e.getMessage());
        }
    }

    // ---------- request ----------

    public static void reportRequest(UnionAdSlot slot, String source) {
        reportRequest(slot, source, false);
    }

    /** isBuff: a cache (preload) request rather than one for direct use. */
    public static void reportRequest(UnionAdSlot slot, String source, boolean isBuff) {
        try {
            Map<String, String> params = slotParams(slot, source);
            // is_buff is "1" for cache (preload) requests and "0" otherwise.
            params.put("is_buff", isBuff ? "1" : "0");
            send("ad_request", params);
        } catch (Exception ignored) {
        }
    }

    /** Request or show error with one of the union codes (60001, 60006-60009). */
    public static void reportError(UnionAdSlot slot, String source, int code, String msg) {
        try {
            Map<String, String> params = slotParams(slot, source);
            params.put("error_code", String.valueOf(code));
            put(params, "error_message", msg);
            send("ad_error", params);
        } catch (Exception ignored) {
        }
    }

    public static void reportError(long slotId, String source, int code, String msg) {
        try {
            // Used when only the slot id is known; it is written after slotParams, so slot_id is
            // always set.
            Map<String, String> params = slotParams(null, source);
            params.put("slot_id", String.valueOf(slotId));
            params.put("error_code", String.valueOf(code));
            put(params, "error_message", msg);
            send("ad_error", params);
        } catch (Exception ignored) {
        }
    }

    /** The SDK's own error code, sent only when ErrorReportFilter lets it through. */
    public static void reportFail(UnionAdSlot slot, String source, int code, String msg) {
        try {
            // Filtered-out errors are neither built nor sent; the filter sees source, code and
            // message.
            if (!ErrorReportFilter.shouldReportError(source, code, msg)) {
                return;
            }
            Map<String, String> params = slotParams(slot, source);
            params.put("error_code", String.valueOf(code));
            put(params, "error_message", msg);
            send("ad_sdk_error", params);
        } catch (Exception ignored) {
        }
    }

    // ---------- load ----------

    public static void reportLoadSuccess(AdInfo info) {
        sendAd("ad_load", info);
    }

    /** Loaded for direct use (not a buffer load); some formats send it at first show. */
    public static void reportCached(AdInfo info) {
        sendAd("ad_load_cache", info);
    }

    /** Buffer load dropped: the same creative is already cached. */
    public static void reportDuplicate(AdInfo info) {
        sendAd("ad_duplicate", info);
    }

    // ---------- show ----------

    public static void onRender(AdInfo info) {
        sendAd("ad_render", info);
    }

    public static void reportShow(AdInfo info) {
        sendAd("ad_show", info);
    }

    public static void reportExposure(AdInfo info) {
        sendAd("ad_exposure", info);
    }

    public static void reportShowFail(AdInfo info, String source) {
        try {
            // A non-null source here replaces the one taken from info; a null keeps info's.
            Map<String, String> params = buildEventParams(info);
            put(params, "source", source);
            send("ad_show_fail", params);
        } catch (Exception ignored) {
        }
    }

    public static void reportClick(AdInfo info) {
        sendAd("ad_click", info);
    }

    /** First tracked click of an app ad (the install listener is added with it). */
    public static void reportFirstClick(AdInfo info) {
        sendAd("ad_first_click", info);
    }

    public static void reportClose(AdInfo info) {
        sendAd("ad_close", info);
    }

    /** Time shown, ms. */
    public static void reportDisplayDuration(AdInfo info, long duration) {
        sendDuration("ad_duration", info, duration);
    }

    /** Paused after playing for duration ms. */
    public static void reportVideoPause(AdInfo info, long duration) {
        sendDuration("ad_video_pause", info, duration);
    }

    private static void sendDuration(String event, AdInfo info, long duration) {
        try {
            Map<String, String> params = buildEventParams(info);
            // The duration is written as given, in ms.
            params.put("duration", String.valueOf(duration));
            send(event, params);
        } catch (Exception ignored) {
        }
    }

    public static void reportSkip(AdInfo info) {
        sendAd("ad_skip", info);
    }

    public static void reportVideoComplete(AdInfo info) {
        sendAd("ad_video_complete", info);
    }

    public static void reportReward(AdInfo info) {
        sendAd("ad_reward", info);
    }

    public static void reportDownloadStart(AdInfo info) {
        sendAd("ad_download_start", info);
    }

    public static void reportDownloadFinish(AdInfo info) {
        sendAd("ad_download_finish", info);
    }

    public static void reportInstall(AdInfo info) {
        sendAd("ad_install", info);
    }

    // ---------- sdk / bidding ----------

    /** code 1 = started, 0 = exception, else the SDK's code. */
    public static void reportInit(String source, int code, String msg) {
        try {
            // No AdInfo is involved, so the map holds ts plus source, code and message.
            Map<String, String> params = buildBaseParams(null);
            put(params, "source", source);
            params.put("code", String.valueOf(code));
            put(params, "error_message", msg);
            send("ad_sdk_init", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * event: "third_bidding_win" / "third_bidding_loss"; source: the platform told. The callers pass the winner's
     * AdInfo as own (null or a bare price when unknown) and the losing Union*Ad as other (null without a runner-up):
     * their fields go under "win_" and "loss_" keys.
     */
    public static void reportBidding(String source, long slotId, AdInfo own, Object other, String event) {
        try {
            Map<String, String> params = buildBaseParams(null);
            put(params, "source", source);
            params.put("slot_id", String.valueOf(slotId));
            // Example: own with slotId 7 and cpm "2.5" yields win_slot_id 7 and win_cpm 2.5 next
            // to the event's own ts.
            putAd(params, "win_", own);
            // other may be any Union ad type or a bare AdInfo; null or any other type adds no
            // loss_ keys.
            putAd(params, "loss_", adInfoOf(other));
            send(event, params);
        } catch (Exception ignored) {
        }
    }

    private static void putAd(Map<String, String> params, String prefix, AdInfo info) {
        if (info != null) {
            for (Map.Entry<String, String> e : buildEventParams(info).entrySet()) {
                // Each copied ad's ts is skipped so the event carries a single, unprefixed
                // timestamp.
                if (!"ts".equals(e.getKey())) {
                    params.put(prefix + e.getKey(), e.getValue());
                }
            }
        }
    }

    public static void reportBiddingError(String source, long slotId, String event, String msg) {
        try {
            Map<String, String> params = buildBaseParams(null);
            put(params, "source", source);
            params.put("slot_id", String.valueOf(slotId));
            // bidding_event names which bidding step failed, since the event name itself is fixed.
            put(params, "bidding_event", event);
            put(params, "error_message", msg);
            send("third_bidding_error", params);
        } catch (Exception ignored) {
        }
    }

    /** Slot state after a 04 bidding run. */
    public static void reportSlot(UnionAdSlot slot) {
        try {
            // Null source, so the map has no source key; the bidding flag is added only when there
            // is a slot.
            Map<String, String> params = slotParams(slot, null);
            if (slot != null) {
                params.put("bidding", slot.isBidding() ? "1" : "0");
            }
            send("ad_bidding_slot", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Checked in order and the first match wins; each Union ad type supplies its own AdInfo.
     */
    private static AdInfo adInfoOf(Object ad) {
        if (ad instanceof UnionRewardVideoAd) {
            return ((UnionRewardVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getAdInfo();
        } else if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).getAdInfo();
        } else if (ad instanceof UnionInteractionAd) {
            return ((UnionInteractionAd) ad).getAdInfo();
        } else if (ad instanceof UnionBannerAd) {
            return ((UnionBannerAd) ad).getAdInfo();
        } else if (ad instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) ad).getAdInfo();
        } else if (ad instanceof AdInfo) {
            return (AdInfo) ad;
        }
        return null;
    }
}
