/*
 * Immutable snapshot of one capture: its text, or null when the group did not take part, and its
 * start index. The text accessors turn null into an empty string, and isMatched is the only way to
 * tell the two cases apart.
 */
package app.text.regex;

/**
 * A group of a match: its text (empty when the group took part in no match) and its captures.
 */
public class PatternGroup {

    private final String value;
    /**
     * Comes from Matcher.start, which gives -1 for a group that did not take part; a failed
     * PatternResult stores 0 here.
     */
    private final int index;

    PatternGroup(String value, int index) {
        this.value = value;
        this.index = index;
    }

    /** True when the group took part in the match. */
    public boolean isMatched() {
        return value != null;
    }

    public String getValue() {
        return value != null ? value : "";
    }

    public String value() {
        return getValue();
    }

    /** Where the text starts in the input. */
    public int getIndex() {
        return index;
    }

    public int getLength() {
        // 0 for an unmatched group, because getValue then gives an empty string.
        return getValue().length();
    }

    /** The texts the group captured: the last one, or none when it took part in no match. */
    public MatchGroupList getCaptures() {
        MatchGroupList captures = new MatchGroupList();
        if (value != null) {
            captures.add(this);
        }
        return captures;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
