/*
 * Holds one shared font configuration, reached only through getInstance, with an empty folder list
 * and an empty alias map that nothing shown fills.
 */
package font.cache;

import java.util.HashMap;

/**
 * The font settings: the folders to read fonts from (none: the platform folders are used) and
 * the font name aliases (none).
 */
final class FontSettings {
    private static final FontSettings instance = new FontSettings();

    private final String[] folders = new String[0];
    private final HashMap<String, String> aliases = new HashMap<String, String>();

    private FontSettings() {
    }

    static FontSettings getInstance() {
        return instance;
    }

    String[] getFolders() {
        // Returns a copy, so a caller that changes the returned array leaves the shared one
        // unchanged; with zero folders the copy is also empty.
        return folders.clone();
    }

    HashMap<String, String> getAliases() {
        // The map itself is returned, not a copy, so a put by one caller changes the aliases that
        // every other caller sees.
        return aliases;
    }
}
