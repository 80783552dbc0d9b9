/*
 * Asks the package manager two questions: whether a package is installed, and whether this app's
 * recorded installer matches a given name.
 */
package com.fennolia.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app was installed by the given installer package. */
    public static boolean check(Context context, String installerPackage) {
        // Calling equals on the argument lets a null installer name yield false, while a null
        // argument throws NullPointerException.
        return installerPackage.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
