/*
 * Ordered, growable list of rules with bounds-checked access and a comma-separated text form built
 * from each rule's getText. getOffset reports the rule count as a long. The sheet passed to the
 * constructor is not kept.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import app.css.values.OffsetSource;
import app.css.values.TextKind;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

public class MediaList implements OffsetSource {

    private GrowableList<TextKind> rules;

    public MediaList(Stylesheet sheet) {
        this.rules = new GrowableList();
    }

    public TextKind get(int indx) {
        // Indexes that are negative or at least the size return null instead of throwing.
        if (indx >= 0 && indx <= this.rules.size() - 1) {
            return this.rules.get(indx);
        }
        return null;
    }

    @Override
    public Enumerator<TextKind> enumerator() {
        return this.rules.enumerator();
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    public void add(TextKind rule) {
        this.rules.add(rule);
    }

    @Override
    public long getOffset() {
        return this.rules.size();
    }

    /**
     * Joins the rule texts with ', ', so rules rendering as 'a {}' and 'b {}' give 'a {}, b {}'.
     * No rules give the empty string.
     */
    @Override
    public String toString() {
        if (getOffset() == 0) {
            return StringHelper.EMPTY;
        }
        TextBuilder b = new TextBuilder();
        b.appendString(get(0).getText());
        long len = getOffset();
        for (int i = 1; i < len; i++) {
            b.appendString(", ");
            b.appendString(get(i).getText());
        }
        return b.toString();
    }
}
