/*
 * Represents an @charset at-rule that stores a charset name through the string setter, starting
 * empty, and renders it as rule text.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.StringSetter;
import app.css.values.TextKind;

final class CharsetRule extends AtRule implements StringSetter {

    private String charset = StringUtils2.EMPTY;

    public CharsetRule(Stylesheet owner, TextKind kind) {
        super(owner, kind, (short) 2);
    }

    @Override
    public final void set(String value) {
        charset = value;
    }

    @Override
    public final String getText() {
        // With the charset set to UTF-8, the {0} placeholder yields the text @charset "UTF-8";
        // including the quotes and semicolon.
        return StringUtils2.formatMessage("@charset \"{0}\";", charset);
    }
}
