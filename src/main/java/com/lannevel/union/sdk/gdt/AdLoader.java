/*
 * Requests draw-video, feed and reward-video ads from the Liquid ADX manager reached through
 * AdTool. It turns each result into the union SDK's own ad types or hands the request to a
 * fallback loader. Each method first rejects a null slot and copies slot fields into a
 * LiquidAdSlot before starting the ADX request. The draw and feed methods send one request per
 * getAdCount(), while the reward method sends exactly one. A returned payload that is empty or
 * "ownflow" is wrapped and given to the listener. Any other payload, an error or an empty result
 * goes to the fallback loader when one is given, and otherwise to listener.onError.
 */
package com.lannevel.union.sdk.gdt;

import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.FeedAdWrapper;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Liquid ADX 广告加载类
 */
public final class AdLoader {

    /**
     * When a fallback loader is passed, every failure goes to its loadAdFrom and the listener is
     * not told. Only with a null fallback does listener.onError receive the failure.
     */
    public static void loadDrawVideoAd(UnionAdSlot unionAdSlot,
                                 final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                 final com.lannevel.union.sdk.fallback.AdLoader adLoader) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }

        LiquidAdSlot adSlot = new LiquidAdSlot
                .Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin())
                .build();
        // Each iteration sends its own request with its own callback, so the caller's listener may
        // get onLoad or onError once per request. A count of zero or less sends nothing and calls
        // neither callback.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(adSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    //主动触发保底逻辑
                    if (adLoader != null) {
                        // An outright error has no payload to route by, so the fallback is asked
                        // for the fixed "__sdk__tt" source with "adx" as its extra info.
                        adLoader.loadAdFrom("__sdk__tt", "adx");
                    } else {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }

                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidDrawVideoAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        //主动触发保底逻辑
                        if (adLoader != null) {
                            adLoader.loadAdFrom("__sdk__tt", "adx");
                        } else {
                            if (listener != null) {
                                listener.onError(-1, "请求Liquid视频流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }

                    List<UnionDrawVideoAd> unionDrawVideoAds = new ArrayList<>();
                    // Entries are handled in order, and null entries are skipped without any
                    // error.
                    for (int i2 = 0; i2 < ads.size(); i2++) {
                        LiquidDrawVideoAd drawVideoAd = ads.get(i2);
                        if (drawVideoAd == null) {
                            continue;
                        }

                        String payload = drawVideoAd.getPayload();

                        // This test is the only one that separates ADX ads from placeholders,
                        // which carry the source name the fallback should load.
                        if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {

                            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            // Each wrapper gets its own AdInfo that carries the slot id and the
                            // express view size taken from the caller's slot.
                            UnionDrawVideoAdImpl unionDrawVideoAd = new UnionDrawVideoAdImpl(ads.get(i2), adInfo, unionAdSlot);

                            // Ads are collected only when a listener exists, so with a null
                            // listener the list stays empty and is never delivered.
                            if (listener != null) {
                                unionDrawVideoAds.add(unionDrawVideoAd);
                            }
                        } else {
                           //主动触发保底逻辑
                            if (adLoader != null) {
                                // The placeholder's payload and extra info tell the fallback which
                                // source to load next.
                                adLoader.loadAdFrom(payload, drawVideoAd.getExtraInfo());
                            } else {
                                if (listener != null) {
                                    listener.onError(-1, "请求Liquid视频流广告返回占位符");
                                }
                            }

                            // The first placeholder ends the whole batch, and ADX ads collected
                            // before it are dropped. For example, payloads ["", "x"] wrap the
                            // first ad, then hand "x" to the fallback and return, so onLoad is
                            // never called.
                            return;
                        }
                    }

                    // If every entry was null, onLoad still runs, with an empty list.
                    if (listener != null) {
                        listener.onLoad(unionDrawVideoAds);
                    }
                }
            });
        }
    }

    /**
     * Follows the same routing as loadDrawVideoAd, including one request per ad count and the
     * first placeholder ending the batch. It wraps results in FeedAdWrapper instead.
     */
    public static void loadFeedAd(UnionAdSlot unionAdSlot,
                            final UnionFeedAd.UnionFeedAdListener listener,
                            final com.lannevel.union.sdk.fallback.AdLoader adLoader) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }

        LiquidAdSlot adSlot = new LiquidAdSlot
                .Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin())
                .build();
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(adSlot, new LiquidFeedAd.FeedAdListener() {

                @Override
                public void onError(int code, String message) {
                    //主动触发保底逻辑
                    if (adLoader != null) {
                        adLoader.loadAdFrom("__sdk__tt", "adx");
                    } else {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }

                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + message);
                }

                @Override
                public void onLoad(List<LiquidFeedAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        //主动触发保底逻辑
                        if (adLoader != null) {
                            adLoader.loadAdFrom("__sdk__tt", "adx");
                        } else {
                            if (listener != null) {
                                listener.onError(-1, "请求Liquid信息流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }

                    List<UnionFeedAd> unionFeedAds = new ArrayList<>();
                    for (int i2 = 0; i2 < ads.size(); i2++) {
                        LiquidFeedAd feedAd = ads.get(i2);
                        if (feedAd == null) {
                            continue;
                        }

                        String payload = feedAd.getPayload();

                        // As in the draw and reward paths, an empty payload or "ownflow" marks an
                        // ad of this ADX; any other payload names the source the fallback loads.
                        if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                            AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                            adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                            adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                            // Only the feed path copies the slot's template and retry count into
                            // AdInfo.
                            adInfo.template = unionAdSlot.getTemplate();
                            adInfo.rtyCount = unionAdSlot.getRty_cn();
                            FeedAdWrapper unionFeedAd = new FeedAdWrapper(ads.get(i2), adInfo);

                            if (listener != null) {
                                unionFeedAds.add(unionFeedAd);
                            }
                        } else {
                            //主动触发保底逻辑
                            if (adLoader != null) {
                                // The fallback receives the placeholder's own source and extra
                                // info rather than the fixed "__sdk__tt" pair.
                                adLoader.loadAdFrom(payload, feedAd.getExtraInfo());
                            } else {
                                if (listener != null) {
                                    listener.onError(-1, "请求Liquid信息流广告返回占位符");
                                }
                            }

                            // Returning here discards any feed ads already wrapped in this batch.
                            return;
                        }
                    }

                    if (listener != null) {
                        listener.onLoad(unionFeedAds);
                    }
                }
            });
        }
    }

    /**
     * Sends a single request whatever getAdCount() returns; the count is only logged. A fallback
     * is used only when it is non-null and isReady() is false, and in every other failure case the
     * listener gets the error.
     */
    public static void loadRewardVideoAd(UnionAdSlot unionAdSlot, final String source,
                                   final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                   final com.lannevel.union.sdk.fallback.AdLoader adLoader,
                                   boolean skipUpdateCount) {
        if (unionAdSlot == null) {
            if (listener != null) {
                listener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }

        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());

        LiquidAdSlot adSlot = new LiquidAdSlot
                .Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin())
                .build();


        // The builder sets only id, orientation, app and web info and the plugin flag. The
        // waterfall, timing, retry and count fields are copied through setters afterwards.
        adSlot.setCache_time(unionAdSlot.getCache_time());
        adSlot.setCpm(unionAdSlot.getCpm());
        adSlot.setRpm(unionAdSlot.getRpm());
        // The waterfall sort value is turned into a String by concatenating it with "".
        adSlot.setWf_sort(unionAdSlot.getWf_sort() + "");
        adSlot.setValid_time(unionAdSlot.getValid_time());
        adSlot.setWf_switch(unionAdSlot.getWf_switch());
        adSlot.setSource(source);
        adSlot.setIs_fs(unionAdSlot.getIs_fs());
        adSlot.setIs_force(unionAdSlot.isIs_force());
        adSlot.setUnitId(unionAdSlot.getUnitId());
        adSlot.setRty_cn(unionAdSlot.getRty_cn());
        adSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        adSlot.setReq_count(unionAdSlot.getReq_count());

        // skipUpdateCount is passed to the ADX manager as well as being checked locally before the
        // reward counter is updated.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(adSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                //主动触发保底逻辑
                if (adLoader != null && !adLoader.isReady()) {
                    // Unlike the draw and feed paths, an error asks the fallback to load the
                    // caller's own source.
                    adLoader.loadAd(source);
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd rewardVideoAd) {
                if (rewardVideoAd == null) {
                    //主动触发保底逻辑
                    if (adLoader != null && !adLoader.isReady()) {
                        // An onLoad with a null ad is handled the same way as an error.
                        adLoader.loadAd(source);
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求Liquid激励视频广告无返回数据");
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }

                List<String> adxBackupList = rewardVideoAd.getAdxBackupList();
                String payload = rewardVideoAd.getPayload();

                BLogger.d("UAD_LOG", "choose payload=" + (adxBackupList != null ? adxBackupList.size() : 0));


                // A non-empty backup list takes precedence over the payload. The payload is not
                // examined at all in that case, even when it is empty or "ownflow".
                if (adxBackupList != null && adxBackupList.size() != 0) {
                    if (adLoader != null && !adLoader.isReady()) {
                        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                        adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                        RewardVideoAdWrapper unionRewardVideoAd = new RewardVideoAdWrapper(rewardVideoAd, adInfo);

                        //这里传入的是adx的后备列表
                        adLoader.setRewardAd(adxBackupList, unionRewardVideoAd);
                        // After the backup list and the wrapped ADX ad are handed over,
                        // onSourceFail is called with the ad's extra info.
                        adLoader.onSourceFail(rewardVideoAd.getExtraInfo());
                    } else {
                        if (listener != null) {
                            // Here the fallback is missing or already ready, so the wrapped ad is
                            // not delivered and the listener gets only an error.
                            listener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                        }
                    }
                    return;
                }

                if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                    AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                    adInfo.expressViewWidth = unionAdSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = unionAdSlot.getExpressViewHeight();
                    adInfo.cpm = unionAdSlot.getCpm();
                    adInfo.rpm = unionAdSlot.getRpm();
                    adInfo.wfSwitch = unionAdSlot.getWf_switch();
                    adInfo.wfSort = unionAdSlot.getWf_sort();
                    adInfo.validTime = unionAdSlot.getValid_time();
                    adInfo.source = source;
                    // The load duration is measured from the slot's fetch start time to now. For
                    // example, a start at 1000 ms and a load at 1450 ms give 450.
                    adInfo.loadDuration = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adInfo.reqCount = unionAdSlot.getReq_count();
                    adInfo.rtyCount = unionAdSlot.getRty_cn();
                    adInfo.isForce = unionAdSlot.isIs_force();
                    // Install tracking is flagged only for ads that report isApp().
                    adInfo.needInstallTrack = rewardVideoAd.isApp();
                    RewardVideoAdWrapper unionRewardVideoAd = new RewardVideoAdWrapper(rewardVideoAd, adInfo);

                    if (listener != null) {
                        listener.onLoad(unionRewardVideoAd);
                        // The reward counter is incremented only after the ad reaches a listener
                        // and skipUpdateCount is false. With a null listener the ad is neither
                        // delivered nor counted.
                        if (!skipUpdateCount) {
                            UnionRewardAdCountUtils.addRewardAdCount();
                        }
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + unionRewardVideoAd.toString());

                    // The fallback is released after every successful ADX load, whether or not it
                    // was ready and whether or not a listener existed.
                    if (adLoader != null) {
                        adLoader.release();
                    }
                } else {

                    //主动触发保底逻辑
                    if (adLoader != null && !adLoader.isReady()) {
                        // The placeholder payload names the source the fallback should load, and
                        // its extra info is passed along with it.
                        adLoader.loadAdFrom(payload, rewardVideoAd.getExtraInfo());
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                        }
                    }

                    // This log line runs on both branches, whether the fallback was asked to load
                    // or the listener got the error.
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                }
            }
        }, skipUpdateCount);
    }

}
