// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): answers lookups from the ad settings
// (asset ad_settings.json, what the maker's server would send) and serves the own exchange's ads.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lookups answer defaults (0, false, "", empty lists) while no settings are loaded or a slot is not
 * configured; lists handed out are fresh copies.
 */
public class AdxManager {
    static final String SETTINGS_ASSET = "ad_settings.json";

    private volatile AdSetting setting = new AdSetting();

    AdxManager() {
    }

    void loadSettings(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            setting = AdSetting.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            BLogger.d("UAD_LOG", "广告配置加载完成", true);
        } catch (IOException | JSONException | RuntimeException e) {
            BLogger.e("UAD_LOG", "广告配置加载失败 " + e, true);
        }
    }

    private AdSetting.Data.As as() {
        return setting.getData().getAs();
    }

    private AdSetting.Data.As.Wf wf(long slotId) {
        return as().getWf(slotId);
    }

    /** App id of a platform (gdt, tt, ks, ssp, noah, op, smb as "appId&appKey"); "" when unknown. */
    public String getAppId(String platform) {
        return setting.getData().getAppId(platform);
    }

    /** The slot's waterfall layers as configured; empty when none. */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        return wf != null ? new ArrayList<>(wf.getSo()) : new ArrayList<AdSetting.Data.As.Wf.So>();
    }

    public String getAdUnitId(long slotId, String sdk) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        String id = wf != null ? wf.getUnitId(sdk) : null;
        return id != null ? id : "";
    }

    /** videoType rw (reward) or fs (full-screen): the unit "sdk_videoType" if configured, else the slot's unit of sdk. */
    public String getAdUnitId(long slotId, String sdk, String videoType) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        String id = wf != null ? wf.getUnitId(sdk + "_" + videoType) : null;
        return id != null && !id.isEmpty() ? id : getAdUnitId(slotId, sdk);
    }

    /** Slot type of the network's layer in the slot, else the slot's. 1 = self-rendered. */
    public int getSlotType(long slotId, String sdk) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        if (wf == null) {
            return 0;
        }
        for (AdSetting.Data.As.Wf.So so : wf.getSo()) {
            if (so.getId().equals(sdk)) {
                return so.getSt();
            }
        }
        return wf.getSt();
    }

    public int getWfSlotType(long slotId) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        return wf != null ? wf.getSt() : 0;
    }

    public int getRetryCount(long slotId) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        return wf != null ? wf.getRty() : 0;
    }

    /** Floor cpm of the slot, yuan. */
    public int getLowestCpm(long slotId) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        return wf != null ? wf.getLow() : 0;
    }

    /** Average cpm of the slot, yuan. */
    public double getAvgCpm(long slotId) {
        AdSetting.Data.As.Wf wf = wf(slotId);
        return wf != null ? wf.getAvg() : 0;
    }

    /** Reward backup networks; one list for every type. */
    public List<String> getBackupSdkList(String type) {
        return new ArrayList<>(as().getBk());
    }

    /** Full-screen backup networks; one list for every waterfall. */
    public List<String> getFullScreenBackupSdkList(String wf) {
        return new ArrayList<>(as().getFbk());
    }

    public List<String> getNotSupportSdkList() {
        return new ArrayList<>(as().getNs());
    }

    public long getBiddingSlotId() {
        return as().getSlotId("bid");
    }

    public long getHighestSlotId() {
        return as().getSlotId("high");
    }

    public long getOtherAdSlotId() {
        return as().getSlotId("other");
    }

    public long getFullBiddingSlotId() {
        return as().getSlotId("fbid");
    }

    public long getFeedBiddingSlotId() {
        return as().getSlotId("feedbid");
    }

    public long getSplashBiddingSlotId() {
        return as().getSlotId("sbid");
    }

    /** ms */
    public long getSplashTimeout() {
        return as().getSto();
    }

    public boolean isForbidPerm() {
        return as().isOn("fp");
    }

    public boolean isLogoEnable() {
        return as().isOn("logo");
    }

    public boolean isVivoEnable() {
        return as().isOn("vivo");
    }

    public boolean isClose() {
        return as().isOn("close");
    }

    /** null when the ad type has no rule. */
    public AdSetting.Data.As.Ermr getReportErrorMsg(String adType) {
        return as().getErmr(adType);
    }

    /** The unit of the own exchange for the slot: the "adx" unit of the settings, else the request's. */
    private String adxUnitId(LiquidAdSlot slot) {
        String id = getAdUnitId(slot.getSlotId(), "adx");
        return !id.isEmpty() ? id : slot.getUnitId();
    }

    /** skipUpdateCount: a preload; this exchange keeps no request counts. */
    public void loadRewardVideoAd(final LiquidAdSlot slot, final LiquidRewardVideoAd.RewardVideoAdListener listener,
                                  boolean skipUpdateCount) {
        final String unitId = adxUnitId(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId.isEmpty()) {
                    listener.onError(-1, "adx广告位 " + slot.getSlotId() + " 未配置");
                } else {
                    listener.onLoad(new LiquidRewardVideoAd());
                }
            }
        });
    }

    public void loadFeedAd(final LiquidAdSlot slot, final LiquidFeedAd.FeedAdListener listener) {
        final String unitId = adxUnitId(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId.isEmpty()) {
                    listener.onError(-1, "adx广告位 " + slot.getSlotId() + " 未配置");
                } else {
                    listener.onLoad(new ArrayList<>(Collections.singletonList(new LiquidFeedAd())));
                }
            }
        });
    }

    public void loadDrawVideoAd(final LiquidAdSlot slot, final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        final String unitId = adxUnitId(slot);
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId.isEmpty()) {
                    listener.onError(-1, "adx广告位 " + slot.getSlotId() + " 未配置");
                } else {
                    LiquidDrawVideoAd ad = new LiquidDrawVideoAd(AdTool.getAdTool().getContext());
                    listener.onLoad(new ArrayList<>(Collections.singletonList(ad)));
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
