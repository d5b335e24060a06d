/*
 * Represents a style rule (kind 1) made of a selector list and a declaration block. Its text is
 * the comma-joined selectors followed by the declarations inside braces, each padded by single
 * spaces.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import app.css.values.StringEnumerable;
import app.css.values.TextKind;

public class StyleRule extends AtRule implements TextKind {

    private SelectorList selectors;
    private Declarations declarations;

    public StyleRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 1);
        this.selectors = new SelectorList(this);
        this.declarations = new ChildRule(this);
    }

    @Override
    public String getText() {
        return StringHelper.formatMessage("{0} {{ {1} }}", selectorText(), getDeclarations());
    }

    public String selectorText() {
        return this.selectors.toString();
    }

    public SelectorList getSelectors() {
        return this.selectors;
    }

    public StringEnumerable getDeclarations() {
        return this.declarations;
    }
}
