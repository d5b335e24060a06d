/*
 * One decoding-table slot: a positive bitLength gives a code's length with value its symbol, a
 * negative one a sub-table's width with value its offset.
 */
package app.huffman;

public class TableEntry
{
	private short value;
	private short bitLength;
	
	public TableEntry() {
	}
	
	public short getValue()
	{
		return value;
	}
	
	public void setValue(short value)
	{
		this.value = value;
	}
	
	public short getBitLength()
	{
		return bitLength;
	}
	
	public void setBitLength(short bitLength)
	{
		this.bitLength = bitLength;
	}
}
