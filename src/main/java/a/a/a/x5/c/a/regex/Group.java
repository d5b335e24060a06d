/*
 * Carries a captured text, whether it matched, and an optional name and pattern. EMPTY is the
 * shared unmatched group returned for groups that are absent or out of range.
 */
package a.a.a.x5.c.a.regex;

public class Group extends TextNode
{
    static Group EMPTY = new Group("", false);
    private String groupText;
    private boolean matched;
    private String pattern;
    protected String name;

    public Group(String groupText, String pattern, String name, boolean matched, int position) {
        super(groupText);
        this.groupText = groupText;
        this.matched = matched;
        this.pattern = pattern;
        this.name = name;
    }

    /**
     * Match calls this with the regex pattern as the name, and groups() later parses that pattern.
     */
    Group(String groupText, String name, boolean matched) {
        super(groupText);
        this.groupText = groupText;
        this.matched = matched;
        this.name = name;
    }

    public Group(String groupText, boolean matched) {
        this(groupText, "", matched);
    }

    @Override
    public String value() {
        return groupText;
    }

    public boolean isMatched() {
        return matched;
    }

    public String getValue() {
        return value();
    }

    public boolean isSuccess() {
        return isMatched();
    }
}
