/*
 * Republishes the system facts inherited from LayoutFlags under a second set of names. Each
 * constant is a plain copy read once when the class is initialized, so the two names always hold
 * the same value and nothing here tests the system itself.
 */
package app.util.support;

import app.core.lib.runtime.compat.system.layout.LayoutFlags;

/**
 * The running system's facts (see LayoutFlags) under the names the platform description uses:
 * isNet for a Windows system, isRuntimeX_Y_Z for each Windows release, isPlatformN for the
 * other OS families (4 Solaris, 6 macOS, 7 Linux, 8 FreeBSD, 9 AIX).
 */
public final class PlatformConstants extends LayoutFlags {
    /**
     * isNet is exactly isWindows.
     */
    public static final boolean isNet = isWindows;
    /**
     * osExtra carries the inherited osArch string unchanged.
     */
    public static final String osExtra = osArch;

    /**
     * Each isRuntime flag copies the windows flag with the same digits; the Legacy names below
     * copy the fields ending in b.
     */
    public static final boolean isRuntime1_4_0 = windows1_4_0;
    public static final boolean isRuntime1_4_10 = windows1_4_10;
    public static final boolean isRuntime1_4_90 = windows1_4_90;
    public static final boolean isRuntime3_3_0 = windows3_3_0;
    public static final boolean isRuntime2_3_51 = windows2_3_51;
    public static final boolean isRuntime2_5_0 = windows2_5_0;
    public static final boolean isRuntime2_5_1 = windows2_5_1;
    public static final boolean isRuntime2_5_2 = windows2_5_2;
    public static final boolean isRuntime2_6_0 = windows2_6_0;
    public static final boolean isRuntime2_6_1 = windows2_6_1;
    public static final boolean isRuntime2_6_2 = windows2_6_2;
    public static final boolean isRuntime2_6_3 = windows2_6_3;
    public static final boolean isRuntime2_6_0Legacy = windows2_6_0b;
    public static final boolean isRuntime2_6_1Legacy = windows2_6_1b;
    public static final boolean isRuntime2_6_2Legacy = windows2_6_2b;

    /**
     * Each isPlatform flag copies one OS family flag, numbered as the class comment lists.
     */
    public static final boolean isPlatform4 = isSolaris;
    public static final boolean isPlatform6 = isMacOs;
    public static final boolean isPlatform7 = isLinux;
    public static final boolean isPlatform8 = isFreeBsd;
    public static final boolean isPlatform9 = isAix;

    /**
     * No instances; the class exists only for its static fields.
     */
    private PlatformConstants() {
    }
}
