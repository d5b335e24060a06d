/*
 * Plain holder pairing a count with an array of Entry objects. The count is set separately and
 * nothing ties it to the array's length, so callers must check both.
 */
package app.model;



/**
 * A counted array of rectangles.
 */
public class EntryCollection {
    private int count;
    private app.engine.core.lib.shared.base.data.Entry[] entries;

    public EntryCollection() {
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final app.engine.core.lib.shared.base.data.Entry[] getEntries() {
        return this.entries;
    }

    public final void setEntries(app.engine.core.lib.shared.base.data.Entry[] value) {
        this.entries = value;
    }
}
