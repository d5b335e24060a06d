/*
 * Fixed array of a match's groups; an index past its end throws ArrayIndexOutOfBoundsException.
 */
package app.text.regex;

/**
 * The groups of a match, by index.
 */
public class PatternGroups {

    private final PatternGroup[] groups;

    PatternGroups(PatternGroup[] groups) {
        this.groups = groups;
    }

    public PatternGroup group(int index) {
        return groups[index];
    }

    public PatternGroup getGroup(int index) {
        return group(index);
    }

    public int groupCount() {
        // Counts every entry, including group 0 when the pattern has no named groups, unlike
        // Matcher.groupCount.
        return groups.length;
    }

    public int size() {
        return groupCount();
    }
}
