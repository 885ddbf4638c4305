/*
 * Builds a JSON string with the app id, the slot and unit ids, the device id and the current time
 * in milliseconds, for use as reward-callback custom data.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;

/** Custom data of server-side reward callbacks (TT media extra, KS extraData, BD extra info). */
public final class ExtraParamsUtils {
    public static String getExtraParams(String appId, UnionAdSlot slot) {
        try {
            JSONObject json = new JSONObject();
            json.put("app_id", appId == null ? "" : appId);
            // A null slot leaves slot_id and unit_id out entirely rather than writing empty
            // values.
            if (slot != null) {
                json.put("slot_id", slot.getSlotId());
                json.put("unit_id", slot.getUnitId() == null ? "" : slot.getUnitId());
            }
            json.put("device_id", GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            json.put("ts", System.currentTimeMillis());
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
