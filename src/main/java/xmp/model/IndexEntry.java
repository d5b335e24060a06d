/*
 * Three-int index record, start, end and step, with no ordering checks, so start may exceed end
 * and step may be zero; copy only defers to the base copy.
 */
package xmp.model;

import document.render.CopyableState;

public final class IndexEntry extends BaseItem
{
    private int startIndex;
    private int endIndex;
    private int stepIndex;

    @Override
    public final CopyableState copy() {
        return super.copy();
    }

    public final int getEndIndex() { return this.endIndex; }
    public final int getStartIndex() { return this.startIndex; }
    public final int getStepIndex() { return this.stepIndex; }

    public final void setEndIndex(int value) { this.endIndex = value; }
    public final void setStartIndex(int value) { this.startIndex = value; }
    public final void setStepIndex(int value) { this.stepIndex = value; }
}
