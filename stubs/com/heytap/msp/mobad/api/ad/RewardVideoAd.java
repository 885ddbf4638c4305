// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api); a load answers on the main looper, showAd answers start, complete, reward and close.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAd {
    public final List<String> notices = new ArrayList<>();
    private final String posId;
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The only failure here is an empty posId, while the SDK also fails on a failed request or
     * when there is no ad to fill.
     */
    public void loadAd(RewardVideoAdParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed("posId is empty");
            } else {
                listener.onAdSuccess();
            }
        });
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0);
        });
    }

    public int getECPM() {
        return MobAdManager.standInEcpm;
    }

    /**
     * Both notices are only recorded in notices, where the SDK reports them.
     */
    public void notifyRankWin(int price) {
        notices.add("win:" + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        notices.add("loss:" + price);
    }
}
