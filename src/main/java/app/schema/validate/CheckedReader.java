/*
 * Reads characters from a stream through an encoding-detecting reader, closes that reader when
 * this one is marked closed, and reports argument errors from reads as InvalidDataException.
 */
package app.schema.validate;

import app.io.files.Stream;
import app.convert.ArgumentException;
import app.schema.system.xml.InvalidDataException;

final class CheckedReader
extends BaseCharReader
{
    private EncodingDetectingReader source;

    static
    {
        new InvalidDataException("invalid data.");
    }

    private CheckedReader(EncodingDetectingReader source)
    {
        // When detection yields null, EncodingDetectingReader.defaultEncoding is used instead.
        super(source, (source.getEncoding() != null ? source.getEncoding() : EncodingDetectingReader.defaultEncoding));
        this.source = source;
    }

    public CheckedReader(Stream stream)
    {
        // Builds the detecting reader once, so the same instance feeds the base class and the
        // field that finish closes.
        this(new EncodingDetectingReader(stream));
    }

    @Override
    public final void finish()
    {
        source.close();

    } //finish

    @Override
    protected final void setClosed(boolean value)
    {
        super.setClosed(value);

        // Only a close (value true) releases the detecting reader; setting false leaves it open.
        if (value)
        finish();

    } //setClosed

    @Override
    public final int read(char[] buffer, int bufferIndex, int dataLength)
    {
        try
        {
            return super.read(buffer, bufferIndex, dataLength);
        }
        catch (ArgumentException ae)
        {
            throw new InvalidDataException("Invalid data", ae);
        }

    } // read
}
