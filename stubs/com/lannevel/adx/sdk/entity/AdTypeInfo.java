// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): one waterfall request, taken from a
// layer (So) of the ad settings.
package com.lannevel.adx.sdk.entity;

public class AdTypeInfo {
    private final String source;
    private final String unitId;
    private final String cpm;
    private final int wf_sort;
    private final long valid_time;
    private final String placementId;
    private final String rpm;
    private final String videoAdType;

    public AdTypeInfo(AdSetting.Data.As.Wf.So so) {
        source = so.getId();
        unitId = so.getSi();
        cpm = so.getCpm();
        wf_sort = so.getPos();
        valid_time = so.getVt();
        placementId = so.getPlacementId();
        rpm = so.getRpm();
        videoAdType = so.getVideoAdType();
    }

    public String getSource() {
        return source;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getCpm() {
        return cpm;
    }

    public int getWf_sort() {
        return wf_sort;
    }

    public long getValid_time() {
        return valid_time;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRpm() {
        return rpm;
    }

    public String getVideoAdType() {
        return videoAdType;
    }
}
