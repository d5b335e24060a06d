/*
 * Stores an Accessor range with columns, rows, capacity, an int array and a ResponseFrame, with no
 * check tying the counts to the array's length.
 */
package xmp.model;

import app.protocol.records.ResponseFrame;
import document.render.CopyableState;

public final class ArrayDescriptor extends Accessor
{
    private int start; 
    private int end;
    
    private int columns; 
    private int rows; 
    private int capacity;
    private int[] data;
    private ResponseFrame extra;

    @Override
    public final CopyableState copy() {
        // Relies on super.copy() returning an ArrayDescriptor; data is then given a fresh array so
        // the clone's writes do not reach this one.
        ArrayDescriptor new_desc = (ArrayDescriptor) super.copy();
        // Derin Kopya Prensibi
        new_desc.data = data != null ? data.clone() : null;
        // Extra becomes whatever extra.copy() returns, cast back to ResponseFrame; a null extra
        // stays null.
        new_desc.extra = extra != null ? (ResponseFrame) extra.copy() : null;
        return new_desc;
    }
    
    // Getters
    @Override
    public final int getStart() { return this.start; }
    @Override
    public final int getEnd() { return this.end; }
    public final int getColumns() { return this.columns; }
    public final int getRows() { return this.rows; }
    public final int getCapacity() { return this.capacity; }
    /**
     * Returns the stored array itself, so caller writes change this descriptor's data.
     */
    public final int[] getData() { return this.data; }
    public final ResponseFrame getExtra() { return this.extra; }

    // Setters
    @Override
    public final void setStart(int value) { this.start = value; }
    @Override
    public final void setEnd(int value) { this.end = value; }
    public final void setColumns(int value) { this.columns = value; }
    public final void setRows(int value) { this.rows = value; }
    public final void setCapacity(int value) { this.capacity = value; }
    public final void setData(int[] value) { this.data = value; }
    public final void setExtra(ResponseFrame value) { this.extra = value; }
}
