// Stand-in for the Noah ad SDK (com.noah); handed to SplashAd.AdListener.onAdReward, which the stand-in never calls.
package com.noah.replace;

public interface ISplashRewardListener {
}
