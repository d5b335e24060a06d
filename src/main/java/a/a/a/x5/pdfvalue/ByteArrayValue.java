/*
 * Value with type code 4 that holds a byte array.
 */
package a.a.a.x5.pdfvalue;

public final class ByteArrayValue extends PdfValue
{

    private byte[] data;

    @Override
    public final int type()
    {
        return 4;
    }

    public final byte[] getData()
    {
        return this.data;
    }

    public final void setData(final byte[] value)
    {
        this.data = value;
    }

    @Override
    public final Object copy()
    {
        // The copy shares the same array reference, so changes to the array's contents show in
        // both instances.
        final ByteArrayValue result = new ByteArrayValue();
        result.data = this.data;
        return result;
    }
}
