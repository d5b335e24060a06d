package app.protocol.packets2;

import app.psd.document.ImageResource;

/**
 * Represents an image resource holding a kind and three float values.
 */
public final class Vector3Record extends ImageResource
{
    private float x;
    private float y;
    private float z;
    private short kind;
    
    public Vector3Record() 
    {
        setResourceId((short)1062);
    }

    @Override
    public final int getDataLength() {
        // A 2-byte kind plus three 4-byte floats: 2 + 12 = 14.
        return 14;
    }

    /**
     *  Writes resource data to a stream.
     * @param stream A stream to write data to.
     */
    @Override
    protected final void writeData(app.imaging.SeekableStream stream)
    {
        // Kind comes first, then x, y and z. The output layout follows this write order, not the
        // order the fields are declared in.
        stream.writeBytes(app.geometry.util.BigEndianCodec.shortToBytes(kind));
        stream.writeBytes(app.geometry.util.BigEndianCodec.floatToBytes(x));
        stream.writeBytes(app.geometry.util.BigEndianCodec.floatToBytes(y));
        stream.writeBytes(app.geometry.util.BigEndianCodec.floatToBytes(z));
    }

    public final void setX(float x) {
        this.x = x;
    }
    
    public final void setY(float y) {
        this.y = y;
    }
    
    public final void setZ(float z) {
        this.z = z;
    }
    
    public final void setKind(short kind) {
        this.kind = kind;
    }
}
