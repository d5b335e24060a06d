/*
 * At-rule whose text is a plain stored string: setText replaces it, and getText returns it, or
 * null until the first set.
 */
package app.style.css;

import app.css.values.TextKind;

final class ValueRule extends AtRule implements TextKind {

    private String value;

    public ValueRule(Stylesheet owner, TextKind kind) {
        super(owner, kind, (short) 2);
    }

    @Override
    public final String getText() {
        return value;
    }

    @Override
    public final void setText(String text) {
        value = text;
    }
}
