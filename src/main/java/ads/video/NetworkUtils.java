/*
 * Reads the app's identity: its package name, and its version code and name from the package
 * manager. It also keeps a random per-install id in private preferences. Failed package lookups
 * give 0 or an empty name instead of throwing.
 */
package ads.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.UUID;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** An id made on first use and kept for this install. */
    public static synchronized String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("org.fenveto.UID", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        // The synchronized method makes the check and the creation one step, so two first callers
        // cannot each create and store a different id.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory preferences update at once, so
            // later reads return the same id.
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
