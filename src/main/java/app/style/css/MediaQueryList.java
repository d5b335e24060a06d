/*
 * Collects media conditions in order and, alongside each one, keeps the CSS text captured when it
 * was added. cssText rebuilds the text from the conditions themselves and joins the parts with ',
 * '. size counts the captured texts, and add keeps that list in step with the conditions.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import css.mediaquery.MediaCondition;
import app.css.values.MediaListSource;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

public class MediaQueryList implements MediaListSource, Enumerable<MediaCondition> {

    private GrowableList<String> names;
    private GrowableList<MediaCondition> items;

    public MediaQueryList() {
        this.names = new GrowableList();
        this.items = new GrowableList();
    }

    /**
     * For conditions rendering as 'screen' and 'print' the result is 'screen, print'. An empty
     * list gives the empty string.
     */
    public String cssText() {
        if (size() == 0) {
            return StringHelper.EMPTY;
        }
        TextBuilder b = new TextBuilder();
        b.appendString(this.items.get(0).toCss());
        long count = size();
        for (int i = 1; i < count; i++) {
            b.appendString(", ");
            b.appendString(this.items.get(i).toCss());
        }
        return b.toString();
    }

    @Override
    public Enumerator<MediaCondition> enumerator() {
        return this.items.enumerator();
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    public void add(MediaCondition rule) {
        this.items.add(rule);
        // The text is taken at add time, so this stored copy reflects the condition as it was
        // then.
        this.names.add(rule.toCss());
    }

    public long size() {
        return this.names.size();
    }
}
