/*
 * Runs one regex search on a string and exposes the result as a Group whose value is the matched
 * text. Its name field holds the pattern source. groups() scans that source for top-level
 * capturing parentheses, and the labels go to a Groups built on first use.
 */
package a.a.a.x5.c.a.regex;

import app.collections4.ObjectList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Match extends Group {

    private Matcher matcher;
    private boolean found;
    private Groups groups;
    private int startOffset;

    Match(Pattern p, String s) {
        super(s, p.pattern(), false);
        matcher = p.matcher(s);
        found = matcher.find();
    }

    /**
     * find(offset) resets the matcher and searches from offset; startOffset stays 0, so start()
     * reports positions in the whole string.
     */
    Match(Pattern p, String s, int offset) {
        this(p, s, offset, 0);
    }

    private Match(Pattern p, String s, int offset, int nothing) {
        super(s, p.pattern(), false);
        matcher = p.matcher(s);
        startOffset = 0;
        found = matcher.find(offset);
    }


    /**
     * Counts the backslashes just before index; one preceding backslash marks it escaped, two do
     * not, three do again.
     */
    private static boolean isEscaped(String str, int index)
    {
        int count = 0;

        while (--index >= 0)
        {
            if (str.charAt(index) == '\\')
            {
                count = count == 0 ? 1 : 0;

            }
            else {

                break;
            }
        }

        return count != 0;
    }

    public static Matcher matcherOf(Match match)
    {
        return match != null ? match.matcher : null;
    }

    @Override
    public String value()
    {
        // Matcher.group() throws IllegalStateException when no match was found.
        return matcher.group();
    }

    @Override
    public boolean isMatched() {
        return found;
    }

    public Groups groups()
    {
        if (groups == null) {

            String str = name;

            ObjectList<String> names = new ObjectList<String>();
            ObjectList<GroupRange> ranges = new ObjectList<GroupRange>();

            GroupRange r = new GroupRange(this, (byte)0);

            // nested tracks character-class depth and i1 tracks parenthesis depth. Only an
            // unescaped ( at depth 1 not followed by ? starts a range, and the ) that brings depth
            // back to 0 ends it. For (a+)-(b) the ranges give a+ and b.
            int nested = 0;
            int i1 = 0;

            // Collect the source of each top-level capturing group outside character classes.
            for (int i = 0; i < str.length(); i++)
            {
                if ((str.charAt(i) == '[') && (!isEscaped(str, i)))
                    nested++;
                else if ((str.charAt(i) == ']') && (!isEscaped(str, i)))
                    nested--;
                else if (nested <= 0)
                {
                    if (str.charAt(i) == '(')
                    {
                        i1++;
                        if ((i1 <= 1) && ((i <= 0) || (str.charAt(i - 1) != '\\')))
                        {
                            if ((str.charAt(i + 1) != '?') && ((i <= 0) || (str.charAt(i - 1) != '\\') || (i <= 1) || (str.charAt(i - 2) == '\\')))
                            {
                                r.start = (i + 1);

                            }

                        }

                    }
                    else if (str.charAt(i) == ')')
                    {
                        i1--;
                        if ((i1 <= 0) && ((str.charAt(i - 1) != '\\') || ((i > 1) && (str.charAt(i - 2) == '\\'))) && (r.start >= 0))
                        {
                            r.end = i;
                            ranges.add(r);

                            r = new GroupRange(this, (byte)0);
                        }

                    }

                }

            }
            // The whole pattern is entry 0, lining up with group 0.
            names.addItem(str);

            Iterator iterator = ranges.iterator();

            while (iterator.hasNext()) {
                GroupRange curr = (GroupRange)iterator.next();
                names.add(str.substring(curr.start, curr.end));
            }

            groups = new Groups(this, names);

        }
        return groups;
    }

    public int start() {
        return matcher.start() + startOffset;
    }

    public int length() {
        return matcher.end() - matcher.start();
    }


    @Override
    public String toString() {
        return value();
    }

    public Groups getGroups() {
        return groups();
    }
}
