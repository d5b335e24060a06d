/*
 * Turns a generic family code into two candidate font names and returns the first family that
 * FontUtil.loadFontOrNull loads.
 */
package font.fallback;

import a.a.a.x5.b.a.paint.FontFamily;

/**
 * Resolves a generic family (0 serif, 1 sans-serif, anything else monospace) through the logical
 * font names of the platform: the Java logical fonts (Serif, SansSerif, Monospaced), then the
 * generic aliases that fontconfig and Android know (serif, sans-serif, monospace). Returns null
 * when none of them loads.
 */
final class LogicalFontLookup {

    private LogicalFontLookup() {
    }

    static FontFamily findFamily(int genericFamily) {
        String[] names;
        // Any code other than 0 or 1 falls to monospace, negatives included; for example, 2 and -1
        // both try Monospaced and then monospace.
        switch (genericFamily) {
            case 0:
                names = new String[] {"Serif", "serif"};
                break;
            case 1:
                names = new String[] {"SansSerif", "sans-serif"};
                break;
            default:
                names = new String[] {"Monospaced", "monospace"};
                break;
        }
        // The order matters: the Java logical name is tried first, and the lowercase alias is
        // loaded only when that returns null.
        for (String name : names) {
            FontFamily family = FontUtil.loadFontOrNull(name);
            if (family != null) {
                return family;
            }
        }
        // Reached only after both candidates return null, so the caller gets null rather than an
        // exception.
        return null;
    }
}
