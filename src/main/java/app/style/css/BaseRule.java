/*
 * Common base for stylesheet rules. It stores the owning sheet, the parent and a short kind code,
 * and bases equality and hashing on that kind plus the text each subclass renders through getText.
 * Text cannot be set at this level, because setText always throws.
 */
package app.style.css;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ShortConversions;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import app.css.values.TextKind;

public abstract class BaseRule implements TextKind {

    private TextKind parent;
    private short type;
    private Stylesheet owner;

    @Override
    public abstract String getText();

    BaseRule(Stylesheet sheet, TextKind parent, short type) {
        this.owner = sheet;
        this.parent = parent;
        this.type = type;
    }

    public Stylesheet getOwner() {
        return this.owner;
    }

    @Override
    public boolean equals(Object obj) {
        // A null result from the coercion makes the objects unequal at the next check.
        BaseRule value = ValueConverter.coerce(obj, BaseRule.class);
        if (ArrayUtil.refEquals(null, value)) {
            return false;
        }
        if (ArrayUtil.refEquals(this, value)) {
            return true;
        }
        if (value.type != this.type) {
            return false;
        }
        // Two distinct rules of the same kind are equal when their rendered texts match, so each
        // comparison builds the text of both rules.
        boolean result = ArrayUtil.equalNullSafe(getText(), value.getText()) && this.type == value.type;
        return result;
    }

    @Override
    public int hashCode() {
        String text = getText();
        int result = ShortConversions.toInt(this.type);
        // Mixes the text hash with the kind. For kind 1 and a text hash of 10, the result is (10 *
        // 397) ^ 1 = 3971. Null text contributes 0, which leaves just the kind.
        int result2 = ((text != null ? text.hashCode() : 0) * 397) ^ result;
        return result2;
    }

    /**
     * Only value rules take new text; the other rules are built by the parser.
     */
    @Override
    public void setText(String value) {
        throw new NotSupportedException();
    }

    @Override
    public short getKind() {
        return this.type;
    }
}
