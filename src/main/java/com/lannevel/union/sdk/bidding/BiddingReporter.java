/*
 * Builds the price data for a bidding result report from the competing ad: the runner-up on a win,
 * the winner on a loss. Both routes share build, which returns an empty report unless the
 * competitor is a real-time bidding ad with a positive ecpm.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * 竞价结果上报的价格：对手是实时竞价（wf_switch "2"）的广告时，按它的 SDK 出价上报并记下对手平台；
 * 否则 source 为空，调用方按 cpm 上报
 */
public final class BiddingReporter {

    /**
     * 竞胜：first 为本平台胜出的广告，second 为第二名
     */
    public static BiddingReportData buildWinReport(String network, UnionRewardVideoAd first, UnionRewardVideoAd second) {
        return build(network, second);
    }

    /**
     * 竞败：first 为胜出的广告，second 为本平台竞败的广告
     */
    public static BiddingReportData buildLossReport(String network, UnionRewardVideoAd first, UnionRewardVideoAd second) {
        return build(network, first);
    }

    private static BiddingReportData build(String network, UnionRewardVideoAd other) {
        AdInfo info = other == null ? null : other.getAdInfo();
        // A null competitor or a null AdInfo also leads to the empty report.
        if (info == null || !"2".equals(info.wfSwitch) || info.ecpm <= 0) {
            return new BiddingReportData();
        }
        BLogger.d("UAD_BIDDING_LOG", network + " 按对手出价上报 source=" + info.source + " ecpm=" + info.ecpm);
        // ecpm is divided by 100, so 1250 is reported as 12.5.
        return new BiddingReportData(info.source, info.ecpm / 100.0);
    }
}
