/*
 * Callback whose returned text is inserted literally in place of each match.
 */
package app.text.regex;

/**
 * Gives the replacement text for each match (FontPatternMatcher.replace).
 */
public abstract class PatternHandler {

    public abstract String replacement(PatternResult match);
}
