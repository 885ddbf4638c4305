// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api); play options passed to a video show.
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {
    void setShowLandscape(boolean showLandscape);

    boolean isShowLandscape();

    void setVideoSoundEnable(boolean enable);

    boolean isVideoSoundEnable();

    void setSkipThirtySecond(boolean skip);

    boolean isSkipThirtySecond();

    void setShowScene(String scene);

    String getShowScene();
}
