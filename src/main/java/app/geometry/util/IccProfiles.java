/*
 * Loads built-in ICC colour profiles by resource name from the System.Drawing resource set and
 * wraps each stream in a ScratchStreamSource.
 */
package app.geometry.util;

import app.io.files.Stream;
import app.psd.stream.ScratchStreamSource;
import app.resources.ResourcePath;
import xmp.error.XmpBaseException;

public final class IccProfiles {
    public static ScratchStreamSource loadSwopProfile() {
        return new ScratchStreamSource(loadIccResource("rswop.icm"));
    }

    private static Stream loadIccResource(String name) {
        try {
            return ResourcePath.load("System.Drawing", name);
        } catch (RuntimeException ex) {
            throw new XmpBaseException("Error loading icc profile resource", ex);
        }
    }

    public static ScratchStreamSource loadSrgbProfile() {
        return new ScratchStreamSource(loadIccResource("sRGB_v4_ICC_preference_displayclass.icc"));
    }
}
