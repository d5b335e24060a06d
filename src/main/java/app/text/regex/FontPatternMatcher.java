/*
 * Compiles a java.util.regex Pattern from option bits and records the names of its named groups by
 * scanning the pattern source. It then hands out PatternResult snapshots for a first match, for
 * every match, and for handler-driven replacement. The recorded names decide how PatternResult
 * numbers its groups.
 */
package app.text.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression (the library's Regex). The option bits are the Regex options:
 * 1 ignore case, 2 multi-line, 16 single-line (dot matches new lines), 32 ignore pattern white
 * space; the other bits change nothing here.
 */
public class FontPatternMatcher {

    /**
     * Matches "(?<name>" openings only; a letter must follow '<', so lookbehinds such as "(?<="
     * and "(?<!" are not taken as names.
     */
    private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");

    final Pattern pattern;
    /** The names of the named groups, in the order they appear in the pattern. */
    final List<String> groupNames = new ArrayList<String>();

    public FontPatternMatcher(String pattern) {
        this(pattern, 0);
    }

    public FontPatternMatcher(String pattern, int options) {
        int flags = 0;
        if ((options & 1) != 0) {
            // UNICODE_CASE makes case-insensitive matching fold non-ASCII letters as well as ASCII
            // ones.
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        // A malformed pattern throws PatternSyntaxException here, before any group names are
        // recorded.
        this.pattern = Pattern.compile(pattern, flags);
        Matcher names = GROUP_NAME.matcher(pattern);
        while (names.find()) {
            groupNames.add(names.group(1));
        }
    }

    /** True when the pattern occurs somewhere in input. */
    public boolean matches(String input) {
        // This uses find, not a whole-input match, so pattern "b" against "abc" gives true.
        return pattern.matcher(input).find();
    }

    /** The first match in input; isMatch() tells whether there was one. */
    public PatternResult match(String input) {
        Matcher matcher = pattern.matcher(input);
        return new PatternResult(this, matcher, matcher.find());
    }

    /** Every match in input, left to right. */
    public List<PatternResult> matchAll(String input) {
        List<PatternResult> result = new ArrayList<PatternResult>();
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            // Each PatternResult copies the match text and positions when it is built, so the next
            // find leaves earlier results unchanged.
            result.add(new PatternResult(this, matcher, true));
        }
        return result;
    }

    public static List<PatternResult> findAll(String input, String pattern, int options) {
        // Compiles the pattern anew on every call.
        return new FontPatternMatcher(pattern, options).matchAll(input);
    }

    /** input with every match replaced by what the handler gives for it. */
    public String replace(String input, PatternHandler handler) {
        Matcher matcher = pattern.matcher(input);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement makes '$' and '\' in the handler's text literal rather than group
            // references or escapes.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(handler.replacement(new PatternResult(this, matcher, true))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public String replaceAll(String input, PatternHandler handler) {
        return replace(input, handler);
    }

    @Override
    public String toString() {
        return pattern.pattern();
    }
}
