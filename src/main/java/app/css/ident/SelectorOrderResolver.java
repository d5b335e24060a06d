/*
 * Rule hook whose apply forwards the rule, index and context unchanged to the static
 * CssEscapes.escapeAt and returns its result.
 */
package app.css.ident;

import app.lib.core.engine.render.text.tokens.CssContext;
import app.lib.core.engine.render.text.tokens.CssRule;

final class SelectorOrderResolver extends CssRule.Hook {

    private CssEscapes escapes;

    @Override
    public final int apply(CssRule rule, int index, CssContext context) {
        return CssEscapes.escapeAt(rule, index, context);
    }

    SelectorOrderResolver(CssEscapes escapes) {
        super();
        this.escapes = escapes;
    }
}
