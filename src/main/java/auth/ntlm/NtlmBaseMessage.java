/*
 * Holds the header shared by the NTLM message classes: the fixed eight-byte signature, the message
 * type set once by each subclass constructor, and the negotiate flags. Subclasses build output by
 * calling prepareMessage for a buffer that already carries the signature and type, then fill their
 * fields with writeInt, writeShort and writeSecurityBuffer. Parsers call checkHeader before
 * reading fields with readShort and readInt. Multi-byte integers are always little-endian, and
 * strings become bytes through oem (US-ASCII) or unicode (UTF-16LE), with null turning into an
 * empty array.
 */
package auth.ntlm;

import java.nio.charset.StandardCharsets;

/**
 * Common part of the three NTLM authentication messages (MS-NLMP 2.2.1): the "NTLMSSP\0"
 * signature, the message type and the negotiate flags.
 */
public abstract class NtlmBaseMessage
{
	private static final byte[] SIGNATURE = { 0x4e, 0x54, 0x4c, 0x4d, 0x53, 0x53, 0x50, 0x00 };

	/**
	 * Fixed per subclass; prepareMessage writes it at byte 8, where checkHeader also compares it.
	 */
	private int type;
	private int flags;

	protected NtlmBaseMessage(int messageType)
	{
		this.type = messageType;
	}

	public int getMessageType()
	{
		return type;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public abstract byte[] toBytes();

	/** A buffer of the given size that starts with the signature and the message type. */
	protected byte[] prepareMessage(int messageSize)
	{
		// messageSize must be at least 12 or the header writes run past the end; the remaining
		// bytes start at zero, so fields a subclass never writes read back as zero.
		byte[] message = new byte[messageSize];
		System.arraycopy(SIGNATURE, 0, message, 0, 8);
		writeInt(message, 8, type);
		return message;
	}

	/** Checks the signature and the type of a received message. */
	protected static void checkHeader(byte[] message, int expectedType)
	{
		// Twelve bytes covers the signature plus the four-byte type, so the checks below never
		// index past the array.
		if (message == null || message.length < 12)
			throw new IllegalArgumentException("Invalid NTLM message: too short");
		for (int i = 0; i < 8; i++)
		{
			if (message[i] != SIGNATURE[i])
				throw new IllegalArgumentException("Invalid NTLM message signature");
		}
		if (readInt(message, 8) != expectedType)
			throw new IllegalArgumentException("Invalid NTLM message type, expected " + expectedType);
	}

	protected static void writeShort(byte[] buffer, int offset, int value)
	{
		// Only the low 16 bits are kept, low byte first; e.g. 0x1234 is stored as 0x34, 0x12.
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >>> 8);
	}

	protected static void writeInt(byte[] buffer, int offset, int value)
	{
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >>> 8);
		buffer[offset + 2] = (byte) (value >>> 16);
		buffer[offset + 3] = (byte) (value >>> 24);
	}

	protected static int readShort(byte[] buffer, int offset)
	{
		// Masking with 0xff stops sign extension of Java's signed bytes, so the result is in
		// 0..65535.
		return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8);
	}

	protected static int readInt(byte[] buffer, int offset)
	{
		// Bytes are combined least significant first; a top byte of 0x80 or more gives a negative
		// int.
		return (buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8)
				| ((buffer[offset + 2] & 0xff) << 16) | ((buffer[offset + 3] & 0xff) << 24);
	}

	/** Writes a security buffer (length, maximum length, offset) at field and its data at dataOffset. */
	protected static void writeSecurityBuffer(byte[] buffer, int field, byte[] data, int dataOffset)
	{
		// Length and maximum length are both the data length, cut to 16 bits; the caller must size
		// the buffer so that dataOffset plus data.length fits.
		writeShort(buffer, field, data.length);
		writeShort(buffer, field + 2, data.length);
		writeInt(buffer, field + 4, dataOffset);
		System.arraycopy(data, 0, buffer, dataOffset, data.length);
	}

	protected static byte[] oem(String value)
	{
		return value == null ? new byte[0] : value.getBytes(StandardCharsets.US_ASCII);
	}

	protected static byte[] unicode(String value)
	{
		return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_16LE);
	}
}
