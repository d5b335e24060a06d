/*
 * Flag-byte resource that differs from its base only in the identifier it reports.
 */
package app.psd.resource;

public final class CompactResource extends FlagByteResource
{

    public CompactResource(byte data[])
    {
        super(data);
    }

    public final int getId()
    {
        return 1668047468;
    }
}
