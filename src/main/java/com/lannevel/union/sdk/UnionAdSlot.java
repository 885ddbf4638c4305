/*
 * Mutable data holder for one ad request, built with the Builder (slot id, type and count) and
 * then filled through setters for unit, app id, size, price and waterfall fields. clone makes a
 * field-by-field copy; because every field is a primitive or an immutable String, setters on the
 * copy leave the original untouched, which is what lets loaders change a copy per waterfall layer.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the union slot and, while a waterfall runs, the layer being requested.
 * Loaders clone it before changing unit id, price or waterfall fields.
 */
public class UnionAdSlot implements Cloneable {
    /**
     * Set only through the Builder; there is no setter.
     */
    private long slotId;
    private String unitId;
    private String appId;
    /**
     * Defaults to 1, so a slot built without setAdCount requests one ad.
     */
    private int adCount = 1;
    private int slotType;
    private float expressViewWidth;
    /**
     * Has a setter, unlike expressViewHeight, which has only a getter.
     */
    private float expressViewHeight;
    /**
     * orientation, scene, screenType, template, appInfo, webInfo, plugin, cache_time, is_force,
     * rty_cn, req_count and ad_online_staus have getters but no setter or builder method here, so
     * in this class they keep Java defaults (0, false, null).
     */
    private int orientation;
    private int scene;
    private int screenType;
    private int template;
    private String appInfo;
    private String webInfo;
    private boolean plugin;
    /**
     * Price is kept as text, as set by the caller, and copied unchanged into clones.
     */
    private String cpm;
    private String rpm;
    private String wf_sort;
    // "1" waterfall request, "2" bidding (price from the SDK's eCPM)
    private String wf_switch;
    private long valid_time;
    private long cache_time;
    private String is_fs;
    private boolean is_force;
    private int rty_cn;
    private int req_count;
    private long startFetchTime;
    private String ad_online_staus;
    private boolean bidding;
    /**
     * Has only a setter, as does placementId.
     */
    private boolean biddingSlot;
    private boolean high;
    private boolean otherAD;
    private String placementId;

    /**
     * Object.clone copies every field, including the bidding and waterfall values, so a clone
     * starts identical to its source.
     */
    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so super.clone does not throw here, yet the declared
        // exception still forces callers to catch it.
        return (UnionAdSlot) super.clone();
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getScene() {
        return scene;
    }

    public int getScreenType() {
        return screenType;
    }

    public int getTemplate() {
        return template;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public boolean isPlugin() {
        return plugin;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getCache_time() {
        return cache_time;
    }

    public String getIs_fs() {
        return is_fs;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public int getReq_count() {
        return req_count;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public String getAd_online_staus() {
        return ad_online_staus;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public void setBiddingSlot(boolean biddingSlot) {
        this.biddingSlot = biddingSlot;
    }

    /** 05 high-price slot. */
    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    /** 06 "other ad" slot. */
    public boolean isOtherAD() {
        return otherAD;
    }

    public void setOtherAD(boolean otherAD) {
        this.otherAD = otherAD;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Writes fields directly on one instance it owns.
     */
    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * Returns that same instance every time, so further setter calls on the Builder change a
         * slot already returned.
         */
        public UnionAdSlot build() {
            return slot;
        }
    }
}
