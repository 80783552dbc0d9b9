/*
 * Holds the library's version string as a constant; the private constructor keeps the class from
 * being instantiated.
 */
package ads.video;

public final class VersionInfo {

    /** The version of this ad library, sent with config requests. */
    public static final String versionCode = "0.9.884";

    private VersionInfo() {
    }
}
