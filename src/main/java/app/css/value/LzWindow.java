/*
 * A PatternHandler whose replacement text for each match is whatever CssTerm.unescapeMatch returns
 * for it.
 */
package app.css.value;

import app.text.regex.PatternHandler;
import app.text.regex.PatternResult;

/**
 * Replaces each escape sequence found in a url() text by the escaped character (the match without
 * its backslash).
 */
final class LzWindow extends PatternHandler {

    @Override
    public final String replacement(PatternResult match) {
        return CssTerm.unescapeMatch(match);
    }
}
