/*
 * Pairs a kind code with an int array; setKind accepts only 0x0300 and throws otherwise, so kind
 * stays 0 until that value is set.
 */
package xmp.model;

import app.convert.ArgumentOutOfRangeException;

public final class TableInfo extends BaseItem
{
    private short kind;
    private int[] values;
    
    // Getters
    public final short getKind() { return this.kind; }
    public final int[] getValues() { return this.values; }

    // Setters
    public final void setKind(short value) { 
        if (value == 0x0300) {
             this.kind = value;
             return;
        }
        throw new ArgumentOutOfRangeException("value");
    }
    /**
     * Stores the array reference as passed.
     */
    public final void setValues(int[] value) { this.values = value; }
}
