/*
 * Reads the operating system name and the user home once, at class load, and exposes platform
 * tests as constants.
 */
package font.cache;

import java.util.Locale;

/**
 * What the running platform is, for choosing the font folders.
 */
final class LayoutFlags {
    /**
     * Lower-cased with Locale.ROOT so the prefix tests do not depend on the default locale; a
     * missing property becomes empty and makes both flags false.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    static final boolean isMac = OS_NAME.startsWith("mac");
    /**
     * Any name that passes this test also passes isMac, since "mac os x" starts with "mac".
     */
    static final boolean isMacOsX = OS_NAME.startsWith("mac os x");
    static final String userHome = System.getProperty("user.home", "");

    private LayoutFlags() {
    }
}
