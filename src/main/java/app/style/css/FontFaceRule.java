/*
 * Represents a font-face at-rule (kind 5) whose body is a declaration block. Its text wraps that
 * block's CSS text in braces, and getNames exposes the same block so its values can be enumerated.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import app.css.values.StringEnumerable;
import app.css.values.NamedTarget;
import app.css.values.TextKind;

public class FontFaceRule extends AtRule implements NamedTarget {

    private Declarations declarations;

    public FontFaceRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 5);
        this.declarations = new ChildRule(this);
    }

    @Override
    public String getText() {
        return StringHelper.formatMessage("@font-face {{ {0} }}", this.declarations.cssText());
    }

    @Override
    public StringEnumerable getNames() {
        return this.declarations;
    }
}
