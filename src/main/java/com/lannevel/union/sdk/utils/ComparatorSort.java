/*
 * Orders reward ads by cpm, highest first, by passing b before a to Double.compare. Null ads, null
 * cpm and unparsable cpm all rank as 0 through FullComparatorSort.cpm.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.Comparator;

/** Cached reward ads by cpm, highest first. */
public class ComparatorSort implements Comparator<UnionRewardVideoAd> {
    @Override
    public int compare(UnionRewardVideoAd a, UnionRewardVideoAd b) {
        return Double.compare(FullComparatorSort.cpm(b == null ? null : b.getCpm()),
                FullComparatorSort.cpm(a == null ? null : a.getCpm()));
    }
}
