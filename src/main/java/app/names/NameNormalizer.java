/*
 * Maps a name to its prefix-free spelling by testing it against a fixed prefix table; tryNormalize
 * is the only entry point, and the class holds no state.
 */
package app.names;

/**
 * Brings a name to its standard spelling. For CSS names that is the name without the vendor
 * prefix CSS 2.1 (4.1.2.2) reserves: "-webkit-", "-moz-", "-ms-", "-o-" and the older "-khtml-",
 * "-xv-", "-wap-" and "mso-"; "-webkit-border-radius" becomes "border-radius".
 */
public final class NameNormalizer {
    /**
     * Tested case-insensitively in table order; the first match wins.
     */
    private static final String[] CSS_PREFIXES = {"-webkit-", "-moz-", "-ms-", "-o-", "-khtml-", "-xv-", "-wap-", "mso-"};

    private NameNormalizer() {
    }

    /**
     * True when the name has another spelling for one of the kinds; it is then put in result[0].
     * A name with nothing after its prefix is left as it is.
     */
    public static boolean tryNormalize(String name, NameKind[] kinds, String[] result) {
        if (name == null) {
            return false;
        }
        for (NameKind kind : kinds) {
            if (kind == NameKind.CSS) {
                // Only the comparison uses the lower-cased copy; the returned text is cut from the
                // original name, so "-WebKit-Border-Radius" gives "Border-Radius".
                String lower = name.toLowerCase(java.util.Locale.ROOT);
                for (String prefix : CSS_PREFIXES) {
                    // The length test skips a name that is exactly a prefix, such as "-moz-"; it
                    // then matches no other prefix, and the method returns false.
                    if (lower.startsWith(prefix) && name.length() > prefix.length()) {
                        // result needs room at index 0; it is left untouched whenever false is
                        // returned.
                        result[0] = name.substring(prefix.length());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
