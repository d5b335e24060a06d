/*
 * Holds a box header's IntRect buffer and four ints, where size can only become 32 and type only
 * 1, so each stays 0 until its setter runs.
 */
package xmp.model;

import app.convert.ArgumentOutOfRangeException;
import app.imaging.IntRect;

public final class BoxHeader extends BaseItem
{
    private IntRect buffer = new IntRect();
    private int size;
    private int type;
    private int length;
    private int extraLength;

    public final IntRect getBuffer() { return this.buffer; }
    public final int getSize() { return this.size; }
    public final int getType() { return this.type; }
    public final int getLength() { return this.length; }
    public final int getExtraLength() { return this.extraLength; }

    public final void setLength(int value) { this.length = value; }
    public final void setExtraLength(int value) { this.extraLength = value; }
    public final void setSize(int value) { 
        // Any other value throws before assignment, so size is always 0 or 32.
        if (value != 32) { throw new ArgumentOutOfRangeException("value"); }
        this.size = value; 
    }
    public final void setType(int value) { 
        if (value != 1) { throw new ArgumentOutOfRangeException("value"); }
        this.type = value; 
    }
    
    /**
     * Passes this header's own buffer to target.copyTo; the buffer field itself is never replaced.
     */
    public final void copyBufferTo(IntRect target) { target.copyTo(this.buffer); }
}
