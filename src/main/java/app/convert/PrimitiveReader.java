/*
 * Contract for reading one value as each primitive type or as a Decimal, with every reader method
 * taking a ValueProvider2 argument.
 */
package app.convert;

public interface PrimitiveReader 
{
    public byte readByte(ValueProvider2 provider);
    public Decimal readValue(ValueProvider2 provider);
    public float readFloat(ValueProvider2 provider);
    public int readInt(ValueProvider2 provider);
    public char readChar(ValueProvider2 provider);
    public boolean readBoolean(ValueProvider2 provider);
    public double readDouble(ValueProvider2 provider);
    public long readLong(ValueProvider2 provider);
    public short readShort(ValueProvider2 provider);
}
