/*
 * Immutable holder of two strings, a Macintosh name and a Windows name for one language, set by
 * the constructor and returned unchanged.
 */
package fenroro;

/**
 * A pair of names of a font: the Macintosh name and the Windows name under the same language.
 */
public class LzWindow {

    private final String macName;
    private final String windowsName;

    public LzWindow(String macName, String windowsName) {
        this.macName = macName;
        this.windowsName = windowsName;
    }

    public final String getMacName() {
        return macName;
    }

    public final String getWindowsName() {
        return windowsName;
    }
}
