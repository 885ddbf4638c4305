/*
 * Decides whether an ad error for an ad type gets reported, using the per-type config from the ADX
 * manager when one exists and a fixed list of codes otherwise.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

//判断错误是否需要上报
public final class ErrorReportFilter {

    public static boolean shouldReportError(String adType, int code, String message) {
        boolean report;
        AdSetting.Data.As.Ermr errorConfig = AdTool.getAdTool().getAdxManager().getReportErrorMsg(adType);
        // Example with no config: code 20001 with message "timeout" reports, 20001 with a null or
        // empty message does not, and 109502 reports whatever the message.
        if (errorConfig == null) {
            //未配置时：20001（信息不含"设置了底价"）、109502、112001 需要上报
            report = (code == 20001 && !TextUtils.isEmpty(message) && !message.contains("设置了底价")) || code == 109502 || code == 112001;
        } else {
            // A config that lists no codes reports nothing.
            if (errorConfig.getEr_cd() == null || errorConfig.getEr_cd().size() <= 0) {
                report = false;
            } else {
                report = errorConfig.getEr_cd().contains(String.valueOf(code));
                if (report) {
                    if (errorConfig.getEr_ms() != null && errorConfig.getEr_ms().size() > 0) {
                        // Every keyword is checked and one match is enough to stop the report; a
                        // null or empty message never matches.
                        for (int i = 0; i < errorConfig.getEr_ms().size(); i++) {
                            //错误信息中含有配置的关键字时不上报
                            if (!TextUtils.isEmpty(message) && message.contains(errorConfig.getEr_ms().get(i))) {
                                report = false;
                            }
                        }
                    }
                }
            }
        }
        return report;
    }
}
