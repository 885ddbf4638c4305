/*
 * Implements KsVideoPlayConfig as a no-op: each setter discards its argument, and each getter
 * returns a fixed default, false for the landscape, sound and skip flags and null for the scene.
 */
package com.lannevel.union.sdk.gdt;

import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsEmptyPlayConfig implements KsVideoPlayConfig {
    @Override
    public void setShowLandscape(boolean showLandscape) {

    }

    @Override
    public boolean isShowLandscape() {
        return false;
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {

    }

    @Override
    public boolean isVideoSoundEnable() {
        return false;
    }

    @Override
    public void setSkipThirtySecond(boolean skip) {

    }

    @Override
    public boolean isSkipThirtySecond() {
        return false;
    }

    @Override
    public void setShowScene(String scene) {

    }

    @Override
    public String getShowScene() {
        return null;
    }
}
