/*
 * Implements Baidu's BiddingListener with an onBiddingResult that ignores every bidding result it
 * receives.
 */
package com.lannevel.union.sdk.gdt;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

final class NoOpBiddingListener implements BiddingListener {
    @Override
    public void onBiddingResult(boolean success, String token, HashMap<String, Object> ext) {

    }
}
