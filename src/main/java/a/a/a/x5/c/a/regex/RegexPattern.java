/*
 * The constructor compiles the Pattern once, and every method then makes a fresh Matcher or Match
 * from it, so calls do not share search state; findAll restarts the search at each new offset.
 */
package a.a.a.x5.c.a.regex;

import java.util.regex.Pattern;

/**
 * A compiled regular expression with .NET-style option bits: 1 ignore case, 2 multiline,
 * 16 single line (dot matches newline), 32 ignore pattern whitespace. Other bits (compiled,
 * right-to-left, culture) do not change matching here.
 */
public class RegexPattern
{
    private final Pattern pattern;

    public RegexPattern(String pattern)
    {
        this(pattern, 0);
    }

    public RegexPattern(String pattern, int options)
    {
        int flags = 0;
        if ((options & 1) != 0)
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        if ((options & 2) != 0)
            flags |= Pattern.MULTILINE;
        if ((options & 16) != 0)
            flags |= Pattern.DOTALL;
        if ((options & 32) != 0)
            flags |= Pattern.COMMENTS;
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** The first match in input (isMatched() tells whether there is one). */
    public Match match(String input)
    {
        return new Match(this.pattern, input);
    }

    public static Match match(String input, String pattern)
    {
        return new RegexPattern(pattern).match(input);
    }

    public Match matcher(String input)
    {
        return match(input);
    }

    /** The first match at or after start. */
    public Match find(String input, int start)
    {
        return new Match(this.pattern, input, start);
    }

    public boolean matches(String input)
    {
        // This uses find rather than Matcher.matches, so a match anywhere counts: the pattern a
        // accepts cat.
        return this.pattern.matcher(input).find();
    }

    public boolean isMatch(String input)
    {
        return matches(input);
    }

    /** Every non-overlapping match, left to right. */
    public Matches findAll(String input)
    {
        Matches result = new Matches();
        java.util.regex.Matcher m = this.pattern.matcher(input);
        int offset = 0;
        // find(offset) throws past the end of the input, hence the bound; an offset equal to the
        // length is still tried, so an empty match at the very end is found.
        while (offset <= input.length() && m.find(offset))
        {
            result.add(new Match(this.pattern, input, offset));
            // An empty match moves the offset one further so the search cannot stop on the same
            // spot: x* over ab gives empty matches at 0, 1 and 2, then ends.
            offset = m.end() > m.start() ? m.end() : m.end() + 1;
        }
        return result;
    }

    public Matches matchGroups(String input)
    {
        return findAll(input);
    }

    @Override
    public String toString()
    {
        return this.pattern.pattern();
    }
}
