// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a reward video of the maker's own
// exchange. Own ads here carry no payload and no backup list; showing one plays through to the reward.
package com.lannevel.adx.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LiquidRewardVideoAd {
    private final String uuid = UUID.randomUUID().toString();

    LiquidRewardVideoAd() {
    }

    /** Networks to try instead of this ad ("__sdk__gdt", ...); empty for an own ad. */
    public List<String> getAdxBackupList() {
        return new ArrayList<>();
    }

    /** Empty for an own ad; otherwise the fallback to load from. */
    public String getPayload() {
        return "";
    }

    public String getUuid() {
        return uuid;
    }

    public String getExtraInfo() {
        return "adx";
    }

    public boolean isApp() {
        return false;
    }

    /** Answers show, video complete, reward and close on the main looper. */
    public void show(Activity activity, final RewardAdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true);
                listener.onAdClose();
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(LiquidRewardVideoAd ad);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verify);
    }
}
