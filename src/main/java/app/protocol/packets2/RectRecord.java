/*
 * Writes resource 1005 as eight 2-byte fields: topLeft high and low, x1, x2, bottomRight high and
 * low, y1, y2. The PackedId halves pass through ValueConverter.toUnsignedShortByType with type
 * code 9 before they are narrowed to two bytes. The coordinates are cast to short.
 */
package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding two packed values and four coordinates.
 */
public final class RectRecord extends ImageResource
{
    private PackedId topLeft;
    private PackedId bottomRight;
    private int x1;
    private int y1;
    private int x2;
    private int y2;
    
    public RectRecord() {
        setResourceId((short)1005);
    }

    /**
     * Gets the length of data block in bytes.
     * @return
     */
    @Override
    public final int getDataLength() 
    {
        // Eight 2-byte fields: 8 × 2 = 16.
        return 16;
    }

    /**
     * Writes resource data to a stream.
     * @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        // topLeft and bottomRight must be set before writing, because both are dereferenced here.
        // The order is interleaved: x1 and x2 follow topLeft, and y1 and y2 follow bottomRight.
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToShortBytes(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(this.topLeft.getHigh(), 9)));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToShortBytes(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(this.topLeft.getLow(), 9)));
        // The short cast keeps only the low 16 bits, so 70000 is written as 70000 - 65536 = 4464.
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes((short)this.x1));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes((short)this.x2));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToShortBytes(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(this.bottomRight.getHigh(), 9)));
        stream.writeBytes(app.geometry.util.BigEndianCodec.intToShortBytes(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(this.bottomRight.getLow(), 9)));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes((short)this.y1));
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes((short)this.y2));
    }

    public final void setTopLeft(
            PackedId value)
    {
        this.topLeft = value;
    }
    
    public final void setBottomRight(
            PackedId value)
    {
        this.bottomRight = value;
    }
    
    public final void setX1(int value) 
    {
        x1 = value;
    }
    
    public final void setY1(int value) 
    {
        y1 = value;
    }
    
    public final void setX2(int value) 
    {
        x2 = value;
    }
    
    public final void setY2(int value) 
    {
        y2 = value;
    }
}
