/*
 * Orders full-screen ads by cpm, highest first, by passing b before a to Double.compare.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import java.util.Comparator;

/** Cached full-screen ads by cpm, highest first. */
public class FullComparatorSort implements Comparator<UnionFullScreenVideoAd> {
    @Override
    public int compare(UnionFullScreenVideoAd a, UnionFullScreenVideoAd b) {
        return Double.compare(cpm(b == null ? null : b.getCpm()), cpm(a == null ? null : a.getCpm()));
    }

    /**
     * Parses a cpm string, with null and unparsable text mapped to 0. For example, "12.5" gives
     * 12.5 and "abc" gives 0. ComparatorSort reuses it.
     */
    static double cpm(String cpm) {
        try {
            return cpm == null ? 0 : Double.parseDouble(cpm);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
