/*
 * Holds one symbol with its code length and code bits, left-aligned in 32 bits by prepareTable;
 * both setBits and getBits go through copy(), so changing a code takes setBits.
 */
package app.huffman;

public class SymbolCode
{

    private byte length;
    private app.numeric.UnsignedInt bits;
    private short symbol;

    public SymbolCode()
    {
		bits = new app.numeric.UnsignedInt();
    }

	public byte getLength()
	{
		return length;
	}
	
	public void setLength(byte length)
	{
		this.length = length;
	}
	
    public void setBits(app.numeric.UnsignedInt value)
    {
		bits = value.copy();
    }

	public void setSymbol(short symbol)
	{
		this.symbol = symbol;
	}
	
	public short getSymbol()
	{
		return symbol;
	}
	
	public app.numeric.UnsignedInt getBits()
	{
		return bits.copy();
	}
}
