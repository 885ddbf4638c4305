// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a request to the maker's own exchange.
// Only slot and unit id are read; the other values callers set are not kept.
package com.lannevel.adx.sdk;

public class LiquidAdSlot {
    private long slotId;
    private String unitId = "";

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
    }

    public void setRpm(String rpm) {
    }

    public void setWf_sort(String wf_sort) {
    }

    public void setWf_switch(String wf_switch) {
    }

    public void setSource(String source) {
    }

    public void setIs_fs(String is_fs) {
    }

    public void setIs_force(boolean is_force) {
    }

    public void setRty_cn(int rty_cn) {
    }

    public void setReq_count(int req_count) {
    }

    public void setStartFetchTime(long startFetchTime) {
    }

    public void setValid_time(long valid_time) {
    }

    public void setCache_time(long cache_time) {
    }

    public static class Builder {
        private final LiquidAdSlot slot = new LiquidAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAppInfo(String appInfo) {
            return this;
        }

        public Builder setWebInfo(String webInfo) {
            return this;
        }

        public Builder setPlugin(boolean plugin) {
            return this;
        }

        public LiquidAdSlot build() {
            return slot;
        }
    }
}
