/*
 * Creates a ParseContext for the given source context and owner, returned as a SheetLoader.
 */
package app.style.css;

import app.css.values.SourceContext;

public class ParseContextFactory {

    public SheetLoader create(SourceContext state, Owner node) {
        return new ParseContext(state, node);
    }
}
