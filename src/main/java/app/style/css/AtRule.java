/*
 * Abstract base for at-rules that passes the sheet, parent and kind code straight to BaseRule.
 */
package app.style.css;

import app.css.values.TextKind;

public abstract class AtRule extends BaseRule {

    protected AtRule(Stylesheet sheet, TextKind parent, short type) {
        super(sheet, parent, type);
    }
}
