package app.text.regex;

import java.util.ArrayList;

/**
 * The captures of a group.
 */
public class MatchGroupList extends ArrayList<PatternGroup> {
}
