package app.fonts.render;

import a.a.a.x5.collections.MutableDictionary;
import pdf.markers.MethodAnnotation;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.calendar.Locale2;
import app.convert.InvalidStateException;
import app.io.PathUtils;
import app.serial.SystemInfo;
import app.util.BinaryUtils;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.util.thread.ManagedThread;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contains methods for working with fonts and text.
 */
public final class FontUtils {
    /**
     * Determines an antialiasing mode appropriate for the current platform.
     *
     * @return An enumeration value of AntialiasMode.
     */
    public static int getAntialiasMode() {
        // Platform ids 0 to 3 give mode 0, id 6 gives mode 2, and every other id gives mode 1.
        int platformId = UserDirectories.detectPlatform().getPlatformId();
        if (platformId == 0 || platformId == 1 || platformId == 2 ||
            platformId == 3) return 0;
        if (platformId != 6) {
            return 1;
        }
        return 2;
    }

    /**
     * Loads a class-path resource as a stream.
     *
     * @param name Must not be {@code null}.
     * @return A stream for the specified resource.
     */
    public static Stream loadResource(String name) {
        // Names are resolved by Class.getResourceAsStream relative to MethodAnnotation's package
        // unless they start with a slash.
        InputStream s = MethodAnnotation.class.getResourceAsStream(name);
        if (s == null) throw new InvalidStateException(
            StringUtils2.formatMessage(
                "Cannot find resource '{0}'.",
                name));
        // A read failure is reported with the same message as a missing resource, so callers see
        // InvalidStateException in both cases.
        ByteArraySource result = null;
        try {
            result = ByteArraySource.fromStream(s);
        } catch (app.convert.IOException2 ex) {
        }
        if (result == null) {
            throw new InvalidStateException(StringUtils2.formatMessage(
                "Cannot find resource '{0}'.",
                name));
        }
        return result;
    }

    /**
     * Adds all known system fonts to the dictionary passed as argument.
     *
     * @param fonts Not {@code null}.
     */
    public static void addSystemFonts(MutableDictionary<String, String> fonts) {
        String dir = FontUtils.getWindowsFontsDir();
        // Nothing is added when the fonts directory is empty, for example when environment access
        // was denied.
        if (!BinaryUtils.isNonEmpty(dir)) {
            return;
        }
        // A SecurityException stops enumeration silently; entries already set stay in the
        // dictionary.
        try {
            SystemInfo fontOps = new SystemInfo();
            for (String fontName : fontOps.fontNames()) {
                // Relative names are joined onto the fonts directory, and the full path is used as
                // both key and value.
                String actual = PathUtils.isRooted(fontName) ? fontName :
                    PathUtils.joinPaths(dir, fontName);
                fonts.set(actual, actual);
            }
        } catch (SecurityException ex) {
        }
    }

    /**
     * Gets the path of the system fonts directory.
     *
     * @return System fonts directory.
     */
    public static String getWindowsFontsDir() {
        // Environment access denied yields an empty string rather than an exception.
        try {
            return PathUtils.joinPaths(UserDirectories.getEnv("WINDIR"),
                "Fonts");
        } catch (SecurityException ex) {
        }
        return StringUtils2.EMPTY;
    }

    private static final Locale2 fontLocale = ManagedThread.current()
        .getCulture();
    private static final Locale2 nzLocale = new Locale2("en-nz");

}
