package app.callerid;

/**
 * Tells whether a package is one of the SDK maker's own caller-ID apps ("CIA"), which get the
 * maker's branding and settings. Also reached as core.PackageChecker.
 */
public class PackageChecker {

    private static final String CIA_PACKAGE_PREFIX = "com.ciamedia.";

    public static boolean isCia(String packageName) {
        return packageName != null && packageName.startsWith(CIA_PACKAGE_PREFIX);
    }
}
