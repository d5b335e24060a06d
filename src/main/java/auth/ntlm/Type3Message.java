/*
 * Builds the AUTHENTICATE message from a parsed challenge and the caller's credentials. The
 * constructor copies the challenge and picks Unicode or OEM strings from the server's flags, and
 * the setters store credentials with null as empty. toBytes encodes the names, computes both
 * responses through NtlmResponses and packs everything after a 64-byte header.
 */
package auth.ntlm;

import java.util.Locale;

/**
 * The AUTHENTICATE message (type 3, MS-NLMP 2.2.1.3) answering a type 2 challenge with the
 * LM and NTLM v1 responses computed from the password.
 */
public class Type3Message extends NtlmBaseMessage
{
	private byte[] challenge;
	private String domain = "";
	private String user = "";
	private String password = "";
	private String workstation = "";

	public Type3Message(Type2Message type2)
	{
		super(3);
		this.challenge = type2.getNonce();
		// Unicode strings when the server offers them, else OEM; NTLM authentication.
		setFlags(((type2.getFlags() & 1) != 0 ? 0x00000001 : 0x00000002) | 0x00000200);
	}

	public void setDomain(String domain)
	{
		this.domain = domain == null ? "" : domain;
	}

	public void setUser(String user)
	{
		this.user = user == null ? "" : user;
	}

	public void setPassword(String password)
	{
		this.password = password == null ? "" : password;
	}

	public void setWorkstation(String workstation)
	{
		this.workstation = workstation == null ? "" : workstation;
	}

	@Override
	public byte[] toBytes()
	{
		boolean unicode = (getFlags() & 1) != 0;
		// Domain and workstation are uppercased here, while the user name is sent as given.
		byte[] domainBytes = unicode ? unicode(domain.toUpperCase(Locale.ROOT)) : oem(domain.toUpperCase(Locale.ROOT));
		byte[] userBytes = unicode ? unicode(user) : oem(user);
		byte[] hostBytes = unicode ? unicode(workstation.toUpperCase(Locale.ROOT)) : oem(workstation.toUpperCase(Locale.ROOT));
		// Each response is 24 bytes, so the message is 112 bytes plus the three strings.
		byte[] lm = NtlmResponses.lmResponse(password, challenge);
		byte[] nt = NtlmResponses.ntlmResponse(password, challenge);
		byte[] message = prepareMessage(64 + domainBytes.length + userBytes.length + hostBytes.length + lm.length + nt.length);
		// Data follows the header in the order domain, user, workstation, LM, NT, and offset
		// tracks the next free byte; e.g. Unicode "D", "u", "H" put the user at 66, the
		// workstation at 68, LM at 70 and NT at 94, ending at 118.
		int offset = 64;
		writeSecurityBuffer(message, 28, domainBytes, offset);
		offset += domainBytes.length;
		writeSecurityBuffer(message, 36, userBytes, offset);
		offset += userBytes.length;
		writeSecurityBuffer(message, 44, hostBytes, offset);
		offset += hostBytes.length;
		writeSecurityBuffer(message, 12, lm, offset);
		offset += lm.length;
		writeSecurityBuffer(message, 20, nt, offset);
		offset += nt.length;
		// No session key.
		writeSecurityBuffer(message, 52, new byte[0], offset);
		writeInt(message, 60, getFlags());
		return message;
	}
}
