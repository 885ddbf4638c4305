// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a request to the maker's own exchange.
package com.lannevel.adx.sdk;

public class LiquidAdSlot {
    private long slotId;
    private int orientation;
    private String appInfo;
    private String webInfo;
    private boolean plugin;
    private String unitId = "";
    private String cpm;
    private String rpm;
    private String wf_sort;
    private String wf_switch;
    private String source;
    private String is_fs;
    private boolean is_force;
    private int rty_cn;
    private int req_count;
    private long startFetchTime;
    private long valid_time;
    private long cache_time;

    private LiquidAdSlot() {
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId != null ? unitId : "";
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    /** "1" = a waterfall request. */
    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    /** "adx", or "ctest" for a test request. */
    public void setSource(String source) {
        this.source = source;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setCache_time(long cache_time) {
        this.cache_time = cache_time;
    }

    public static class Builder {
        private final LiquidAdSlot slot = new LiquidAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            slot.appInfo = appInfo;
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            slot.webInfo = webInfo;
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            slot.plugin = plugin;
            return this;
        }

        public LiquidAdSlot build() {
            return slot;
        }
    }
}
