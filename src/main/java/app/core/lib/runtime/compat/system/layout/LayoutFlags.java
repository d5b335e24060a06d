/*
 * Reads the JVM's system properties once, when the class initializes, into public constants, then
 * derives OS-family flags and exact Windows-release flags from the OS name. Nothing is read again
 * afterwards, so a property changed later at run time is not seen here.
 */
package app.core.lib.runtime.compat.system.layout;

/**
 * What the running system is, read once from the Java system properties: the OS name, version
 * and architecture, which OS family it belongs to, which Windows release it is, and the user's
 * name, home and current directories.
 */
public class LayoutFlags {
    /**
     * Static fields initialize in textual order, so osName must stay above every flag that tests
     * it.
     */
    public static final String osName = property("os.name");
    public static final String osVersion = property("os.version");
    public static final String osArch = property("os.arch");
    public static final String lineSeparator = System.lineSeparator();
    public static final String homeDirectory = property("user.home");
    public static final String defaultLocation = property("user.dir");
    public static final String defaultName = property("user.name");

    /**
     * Family flags are prefix tests; with os.name unset, osName is empty and every flag is false.
     */
    public static final boolean isWindows = osName.startsWith("Windows");
    public static final boolean isMacOs = osName.startsWith("Mac");
    public static final boolean isSolaris = osName.startsWith("SunOS") || osName.startsWith("Solaris");
    public static final boolean isLinux = osName.startsWith("Linux") || osName.startsWith("LINUX");
    public static final boolean isFreeBsd = osName.startsWith("FreeBSD");
    public static final boolean isAix = osName.startsWith("AIX");

    // Windows releases: (platform, major, minor) as the version flags name them.
    public static final boolean windows1_4_0 = osName.equals("Windows 95");
    public static final boolean windows1_4_10 = osName.equals("Windows 98");
    public static final boolean windows1_4_90 = osName.equals("Windows Me");
    public static final boolean windows3_3_0 = osName.equals("Windows CE");
    public static final boolean windows2_3_51 = osName.equals("Windows NT");
    public static final boolean windows2_5_0 = osName.equals("Windows 2000");
    public static final boolean windows2_5_1 = osName.equals("Windows XP");
    public static final boolean windows2_5_2 = osName.equals("Windows 2003");
    public static final boolean windows2_6_0 = osName.equals("Windows Vista");
    public static final boolean windows2_6_1 = osName.equals("Windows 7");
    public static final boolean windows2_6_2 = osName.equals("Windows 8");
    public static final boolean windows2_6_3 = osName.equals("Windows 8.1");
    /**
     * Release flags need an exact match: an os.name of "Windows Server 2008 R2" sets only
     * windows2_6_1b, and a Windows name not listed here sets none of them while isWindows is still
     * true.
     */
    public static final boolean windows2_6_0b = osName.equals("Windows Server 2008");
    public static final boolean windows2_6_1b = osName.equals("Windows Server 2008 R2");
    public static final boolean windows2_6_2b = osName.equals("Windows Server 2012");

    protected LayoutFlags() {
    }

    /**
     * Turns a missing property into an empty string, so the tests above never see null.
     */
    private static String property(String name) {
        String value = System.getProperty(name);
        return value == null ? "" : value;
    }

    /** The current directory. */
    public static java.io.File getDirectory() {
        // Built from the user.dir value captured at class initialization, not from the property's
        // current value.
        return new java.io.File(defaultLocation);
    }
}
