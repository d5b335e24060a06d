/*
 * Builds the NEGOTIATE message that opens the exchange, carrying fixed flags plus an uppercased
 * domain and workstation name. toBytes lays out a 32-byte header followed by the workstation bytes
 * and then the domain bytes, each described by a security buffer in the header.
 */
package auth.ntlm;

import java.util.Locale;

/**
 * The NEGOTIATE message (type 1, MS-NLMP 2.2.1.1) with the domain and workstation supplied.
 */
public class NtlmType1Message extends NtlmBaseMessage
{
	private String domain = "";
	private String workstation = "";

	public NtlmType1Message()
	{
		super(1);
		// Negotiate Unicode, OEM, Request Target, NTLM, Domain Supplied, Workstation Supplied,
		// Always Sign (MS-NLMP 2.2.2.5).
		setFlags(0x0000b207);
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		// Null becomes empty and the name is uppercased, so toBytes can always encode it.
		this.domain = domain == null ? "" : domain.toUpperCase(Locale.ROOT);
	}

	public String getWorkstation()
	{
		return workstation;
	}

	public void setWorkstation(String workstation)
	{
		this.workstation = workstation == null ? "" : workstation.toUpperCase(Locale.ROOT);
	}

	@Override
	public byte[] toBytes()
	{
		byte[] domainBytes = oem(domain);
		byte[] hostBytes = oem(workstation);
		// E.g. domain "AB" and workstation "PC1" give 37 bytes, with the workstation at 32 and the
		// domain at 35.
		byte[] message = prepareMessage(32 + domainBytes.length + hostBytes.length);
		writeInt(message, 12, getFlags());
		writeSecurityBuffer(message, 16, domainBytes, 32 + hostBytes.length);
		writeSecurityBuffer(message, 24, hostBytes, 32);
		return message;
	}
}
