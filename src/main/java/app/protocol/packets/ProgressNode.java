/*
 * Progress record holding a maximum, a current value and a ResponseFrame indicator, built only
 * from an existing record. The setters store values as given, so nothing keeps the value between 0
 * and the maximum; both start at 0.
 */
package app.protocol.packets;

import app.protocol.records.ResponseFrame;

public final class ProgressNode extends SizedRecordBase {
    private int maxValue;
    private int value;
    private ResponseFrame indicator;

    public ProgressNode(BaseRecord other) {
        super(other);
    }
    public final int getMaxValue() {
        return this.maxValue;
    }
    public final int getValue() {
        return this.value;
    }
    public final ResponseFrame getIndicator() {
        return this.indicator;
    }
    public final void setIndicator(ResponseFrame v) {
        this.indicator = v;
    }
    public final void setValue(int v) {
        this.value = v;
    }
    public final void setMaxValue(int v) {
        this.maxValue = v;
    }
}
