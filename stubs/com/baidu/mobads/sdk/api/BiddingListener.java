// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api); bidding result callback.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String token, HashMap<String, Object> ext);
}
