// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): a feed ad of the maker's own exchange,
// rendered by the host. Own ads here are landing-page ads (type 0) without images; their payload is standInPayload.
package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.UUID;

public class LiquidFeedAd {
    /** Payload of the feed ads: empty or "ownflow" for an own ad, else the source the host should load instead. */
    public static String standInPayload = "";

    private final String uuid = UUID.randomUUID().toString();

    LiquidFeedAd() {
    }

    public String getPayload() {
        return standInPayload;
    }

    public String getUuid() {
        return uuid;
    }

    public String getExtraInfo() {
        return "adx";
    }

    public String getTitle() {
        return "";
    }

    public String getDescreption() {
        return "";
    }

    /** 5 = app download, else landing page. */
    public int getType() {
        return 0;
    }

    /** 1 large image, 5 three images, else small image. */
    public int getMode() {
        return 0;
    }

    public String getImageUrl() {
        return "";
    }

    public String getimageUrl2() {
        return "";
    }

    public String getImageUrl3() {
        return "";
    }

    public Bitmap getLogo() {
        return null;
    }

    /** Clicks on clickView answer onAdClick; the ad counts as shown once registered. */
    public void registerInteraction(ViewGroup container, View clickView, final ADXInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
        }
        listener.onAdShow();
    }

    /** Only download ads (type 5) report progress; own ads here have none. */
    public void setDownloadListener(ADXDownloadListener listener) {
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onLoad(List<LiquidFeedAd> ads);
    }

    public interface ADXInteractionListener {
        void onAdClick();

        void onAdDismissed();

        void onAdShow();
    }

    public interface ADXDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }
}
