// Stand-in for the Noah ad SDK (com.noah); the bidder results sent along with a bid notice.
package com.noah.api;

public class BiddingInfoList {

    BiddingInfoList() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder add(BiddingInfo info) {
            return this;
        }

        public BiddingInfoList build() {
            return new BiddingInfoList();
        }
    }
}
