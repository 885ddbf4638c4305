// Stand-in for the Noah ad SDK (com.noah); one bidder's result, sent along with a bid notice.
package com.noah.api;

public class BiddingInfo {

    BiddingInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The stand-in keeps no bidder details; the notice keeps the price given to sendNotification. */
    public static class Builder {
        public Builder setAdnName(String adnName) {
            return this;
        }

        public Builder setPrice(int price) {
            return this;
        }

        public Builder setBidType(String bidType) {
            return this;
        }

        public Builder setResult(String result) {
            return this;
        }

        public BiddingInfo build() {
            return new BiddingInfo();
        }
    }
}
