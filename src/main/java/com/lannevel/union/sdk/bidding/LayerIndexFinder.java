/*
 * Finds how far down a waterfall a starting price reaches.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.List;

/**
 * 高价请求的层级查找
 */
final class LayerIndexFinder {

    /**
     * 从顶部起价格（分）不低于 startValue 的最深一层的下标；起始点无效或第一层已低于它时为 -1
     */
    static int findLayerIndex(long startValue, List<AdSetting.Data.As.Wf.So> wf) {
        if (startValue < 0 || wf == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < wf.size(); i++) {
            // Each layer's cpm is rounded to hundredths before the comparison; with layers 5.0,
            // 3.0, 1.0 and startValue 300, the loop keeps indexes 0 and 1, stops at 100, and
            // returns 1.
            if (Math.round(WaterfallSorter.parseCpm(wf.get(i).getCpm()) * 100) < startValue) {
                break;
            }
            index = i;
        }
        return index;
    }
}
