/*
 * Compiles the pattern anew on every call and returns a Matcher already advanced to its first
 * match in the input, so callers read its groups directly.
 */
package a.a.a.x5.b.a.render2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression search over a font size text.
 */
final class FontPatternMatcher {

    private FontPatternMatcher() {
    }

    /**
     * The matcher positioned on the first match of the pattern in the input; group() then throws
     * IllegalStateException when there was none.
     */
    static Matcher match(String input, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        matcher.find();
        return matcher;
    }
}
