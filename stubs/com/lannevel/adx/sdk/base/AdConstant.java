// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): layout flags for express ads.
package com.lannevel.adx.sdk.base;

public final class AdConstant {
    // true: express ads take the full width / automatic height instead of the slot size
    public static boolean isAdFullWidth = false;
    public static boolean isAdAutoHeight = false;
}
