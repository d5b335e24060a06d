/*
 * Represents a page at-rule (kind 6) with an optional selector list and a declaration block.
 * selectorText writes a bare '@page' when there are no selectors and '@page' followed by the
 * selectors otherwise. getText appends the declarations inside braces without the padding spaces
 * StyleRule uses.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import app.css.values.StringEnumerable;
import app.css.values.TextKind;
import app.css.values.ValueTarget;

public class PageRule extends AtRule implements ValueTarget {

    private SelectorList selectors;
    private ChildRule declarations;

    public PageRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 6);
        this.selectors = new SelectorList(this);
        this.declarations = new ChildRule(this);
    }

    @Override
    public String getText() {
        return StringHelper.formatMessage("{0} {{{1}}}", selectorText(), getValues());
    }

    public String selectorText() {
        if (this.selectors.size() == 0) {
            return "@page";
        }
        // With one selector rendering as ':first', the header becomes '@page :first'.
        return StringHelper.formatMessage("{0} {1}", "@page", this.selectors);
    }

    public SelectorList getSelectors() {
        return this.selectors;
    }

    @Override
    public StringEnumerable getValues() {
        return this.declarations;
    }
}
