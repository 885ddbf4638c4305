// Replacement for the maker's ad exchange SDK (com.lannevel.adx.sdk): package names of the installed apps,
// from the PackageManager; none while the settings forbid collecting device data.
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.ArrayList;
import java.util.List;

public final class InstalledAppUtils {
    private static final InstalledAppUtils INSTANCE = new InstalledAppUtils();

    private InstalledAppUtils() {
    }

    public static InstalledAppUtils getInstance() {
        return INSTANCE;
    }

    public List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        if (context == null || AdTool.getAdTool().getAdxManager().isForbidPerm()) {
            return names;
        }
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                names.add(info.packageName);
            }
        } catch (RuntimeException e) {
            BLogger.e("UAD_LOG", "installed packages unavailable: " + e);
        }
        return names;
    }
}
