package app.style.css;

import app.array.StringHelper;
import app.css.values.DeclarationSource;
import app.css.values.TextKind;

/**
 * Type code 1. Selectors are bound to this rule when they are added.
 */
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
        // Prints the declarations through their toString (cssText), for example "h1, p { color:
        // red; }".
        return StringHelper.formatMessage("{0} {{ {1} }}", selectorText(), getDeclarations());
    }

    public String selectorText() {
        return this.selectors.toString();
    }

    public SelectorList getSelectors() {
        return this.selectors;
    }

    public DeclarationSource getDeclarations() {
        return this.declarations;
    }
}
