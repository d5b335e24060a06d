/*
 * Holder of one ParseContext and two byte arrays; ProtocolState keeps four of these and moves them
 * between its pending and current slots.
 */
package a.a.a.x5.b.a.cipher;

// Security parameters of one state (RFC 2246 6.1): the cipher suite, and the MAC secrets;
// writeBuffer holds client_write_MAC_secret, readBuffer server_write_MAC_secret.
public class KeyBuffers
{

	private ParseContext keys;

	private byte[] readBuffer;

	private byte[] writeBuffer;




	public ParseContext getKeys()
	{
		return this.keys;
	}

	public void setKeys(ParseContext value)
	{
		this.keys = value;
	}



	public void setReadBuffer(byte[] value)
	{
		this.readBuffer = value;
	}

	public void setWriteBuffer(byte[] value)
	{
		this.writeBuffer = value;
	}

	public byte[] getReadBuffer()
	{
		return this.readBuffer;
	}

	public byte[] getWriteBuffer()
	{
		return this.writeBuffer;
	}

	/**
	 * Drops only the ParseContext and keeps both buffers; advanceStates calls this on the
	 * KeyBuffers it displaces.
	 */
	public void clearKeys()
	{
		this.keys = null;
	}
}
