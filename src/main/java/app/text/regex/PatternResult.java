/*
 * A match snapshot built by FontPatternMatcher. Its own value and index are the whole match. Its
 * group list is copied from the Matcher at once: numbered by named groups when the pattern has
 * any, otherwise by position.
 */
package app.text.regex;

import java.util.regex.Matcher;

/**
 * One match of a FontPatternMatcher: its text and its groups, fixed when the match was found.
 */
public class PatternResult extends PatternGroup {

    private final PatternGroups groups;

    PatternResult(FontPatternMatcher owner, Matcher matcher, boolean success) {
        // A failed find gives a null value, index 0 and an empty group list.
        super(success ? matcher.group() : null, success ? matcher.start() : 0);
        PatternGroup[] list;
        if (!success) {
            list = new PatternGroup[0];
        } else if (!owner.groupNames.isEmpty()) {
            // With named groups, group i is the i-th named group of the pattern.
            list = new PatternGroup[owner.groupNames.size()];
            for (int i = 0; i < list.length; i++) {
                String name = owner.groupNames.get(i);
                list[i] = new PatternGroup(matcher.group(name), matcher.start(name));
            }
        } else {
            // Without, group 0 is the whole match and group i the i-th parenthesis.
            list = new PatternGroup[matcher.groupCount() + 1];
            for (int i = 0; i < list.length; i++) {
                list[i] = new PatternGroup(matcher.group(i), matcher.start(i));
            }
        }
        this.groups = new PatternGroups(list);
    }

    public boolean isMatch() {
        return isMatched();
    }

    public boolean matches() {
        return isMatched();
    }

    public String getText() {
        return getValue();
    }

    public PatternGroups groups() {
        return groups;
    }

    public PatternGroups getGroups() {
        return groups;
    }
}
