/*
 * Pairs an int index with a BaseStreamState target held by reference; target starts null and
 * setTarget accepts null.
 */
package app.protocol.records;

import app.stream3.BaseStreamState;

public class ReferenceEntry extends RecordBase {
    private int index;
    private BaseStreamState target;

    public final void setTarget(BaseStreamState baseStreamState) {
        this.target = baseStreamState;
    }

    public final int getIndex() {
        return this.index;
    }

    public final BaseStreamState getTarget() {
        return this.target;
    }

    public final void setIndex(int i) {
        this.index = i;
    }
}
