/*
 * Keeps raw record bytes; the inherited toBytes returns that same array.
 */
package app.records;

/**
 * GenericRecord class.
 */
public final class GenericRecord extends Record
{
    public GenericRecord(byte[] recordData)
    {
        data = recordData;
    }
}
