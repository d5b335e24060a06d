/*
 * Exposes VersionInfo.VERSION as the public constant NAME.
 */
package app.imaging;

import app.geometry.util.VersionInfo;

public final class ImagingConstants {
   public static final String NAME = VersionInfo.VERSION;
}
