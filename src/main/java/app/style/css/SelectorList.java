/*
 * Ordered list of selectors belonging to one rule, rendered as a comma-separated selector string.
 * add links each selector to the owning rule through setEvaluator before storing it, so every
 * stored selector is linked at insertion. get returns null for out-of-range indexes.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import css.selector.pseudo.AbstractSelector;
import css.selector.pseudo.SelectorText;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

public class SelectorList implements Enumerable<SelectorText> {

    private AtRule parent;
    private GrowableList<SelectorText> items;

    public SelectorList(AtRule parent) {
        this.items = new GrowableList();
        this.parent = parent;
    }

    public SelectorText get(int indx) {
        if (indx >= 0 && indx <= size() - 1) {
            return this.items.get(indx);
        }
        return null;
    }

    @Override
    public Enumerator<SelectorText> enumerator() {
        return this.items.enumerator();
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    public void add(AbstractSelector selector) {
        // Linking happens before the selector is stored, so no selector sits in the list without
        // its rule set.
        selector.setEvaluator(this.parent);
        this.items.add(selector);
    }

    public int size() {
        return this.items.size();
    }

    /**
     * For selectors rendering as 'p' and 'div' the result is 'p, div'. An empty list gives the
     * empty string.
     */
    @Override
    public String toString() {
        if (size() == 0) {
            return StringHelper.EMPTY;
        }
        TextBuilder b = new TextBuilder();
        b.appendString(get(0).toSelectorString());
        int count = size();
        for (int i = 1; i < count; i++) {
            b.appendString(", ");
            b.appendString(get(i).toSelectorString());
        }
        return b.toString();
    }
}
