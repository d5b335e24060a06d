/*
 * Holds one PaletteRecord entry: an offset, which PaletteRecord writes shifted left by 5, and a
 * flags byte that is written unchanged.
 */
package app.protocol.packets2;

public final class PaletteEntry
{

    private int offset;
    private byte flags;    
    
    public PaletteEntry()
    {        
    }
    
    public final int getOffset()
    {
        return offset;
    }
    
    public final byte getFlags()
    {
        return flags;
    }

    public final void setFlags(byte value)
    {
        this.flags = value;
    }
    
    public final void setOffset(int value)
    {
        this.offset = value;
    }
}
