/*
 * Represents a media at-rule (kind 4) made of a media query list and a nested list of rules. Its
 * text puts the query list after '@media' and the nested rules, in their joined form, inside
 * braces.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import app.css.values.OffsetSource;
import app.css.values.TextKind;

public class MediaRule extends AtRule implements TextKind {

    private MediaList rules;
    private MediaQueryList mediaQueries;

    public MediaRule(Stylesheet sheet, TextKind parent) {
        super(sheet, parent, (short) 4);
        this.rules = new MediaList(sheet);
        this.mediaQueries = new MediaQueryList();
    }

    @Override
    public String getText() {
        return StringHelper.formatMessage("@media {0} {{ {1} }}", this.mediaQueries.cssText(), getRules());
    }

    public OffsetSource getRules() {
        return this.rules;
    }

    public MediaQueryList getMediaQueries() {
        return this.mediaQueries;
    }
}
