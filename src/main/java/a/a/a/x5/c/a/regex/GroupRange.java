/*
 * Start and end offsets into a pattern, both -1 until set.
 */
package a.a.a.x5.c.a.regex;

class GroupRange
{
    int start = -1;
    int end = -1;

    private GroupRange(Match match) {
    }

    GroupRange(Match match, byte marker) {
        this(match);
    }
}
