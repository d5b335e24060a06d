/*
 * Container2 subtype holding a raw byte payload; the array is stored and returned as the same
 * reference.
 */
package a.a.a.x5.model;

public final class Bytes extends Container2
{
	private byte[] payload;
	public final byte[] getPayload()
	{
		return payload;
	}	
	public final void setPayload(byte[] value)
	{
		payload = value;
	}
}
