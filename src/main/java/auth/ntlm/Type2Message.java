/*
 * Parses the server's CHALLENGE message and can rebuild it with toBytes. The constructor checks
 * the header, then reads the flags at byte 20, the 8-byte challenge at byte 24 and the target name
 * described by the security buffer at byte 12. Type3Message takes the challenge from getNonce.
 */
package auth.ntlm;

import java.nio.charset.StandardCharsets;

/**
 * The CHALLENGE message (type 2, MS-NLMP 2.2.1.2) read from the server's token: flags, the
 * 8-byte server challenge and the target name.
 */
public class Type2Message extends NtlmBaseMessage
{
	private byte[] nonce = new byte[8];
	private String targetName;

	public Type2Message(byte[] message)
	{
		super(2);
		checkHeader(message, 2);
		if (message.length < 32)
			throw new IllegalArgumentException("Invalid NTLM type 2 message: too short");
		setFlags(readInt(message, 20));
		System.arraycopy(message, 24, nonce, 0, 8);
		int nameLength = readShort(message, 12);
		int nameOffset = readInt(message, 16);
		// A name whose buffer is empty or lies outside the message is skipped, leaving targetName
		// null; bit 0 of the flags selects UTF-16LE over US-ASCII.
		if (nameLength > 0 && nameOffset >= 0 && nameOffset + nameLength <= message.length)
		{
			targetName = new String(message, nameOffset, nameLength,
					(getFlags() & 1) != 0 ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
		}
	}

	public byte[] getNonce()
	{
		// Returns a copy so callers cannot change the stored challenge.
		return nonce.clone();
	}

	public String getTargetName()
	{
		return targetName;
	}

	@Override
	public byte[] toBytes()
	{
		byte[] name = (getFlags() & 1) != 0 ? unicode(targetName) : oem(targetName);
		byte[] message = prepareMessage(32 + name.length);
		writeSecurityBuffer(message, 12, name, 32);
		writeInt(message, 20, getFlags());
		System.arraycopy(nonce, 0, message, 24, 8);
		return message;
	}
}
