/*
 * Holds the version text built from three numbers in major.minor.patch form, giving 19.11.0.
 */
package app.geometry.util;

public final class VersionInfo {
    
    public static final String VERSION = String.format("%d.%d.%d", 19, 11, 0);
}
