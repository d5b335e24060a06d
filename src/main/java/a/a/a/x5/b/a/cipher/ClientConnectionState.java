/*
 * Client-side protocol state that keeps its Connection and a cipher suite value, and fills the new
 * handshake settings with the certificate chain and protocol name at construction.
 */
package a.a.a.x5.b.a.cipher;

import app.security.cert.CertificateList;

public class ClientConnectionState extends ProtocolState
{

	private Connection connection;

	private short cipherSuite;




	public ClientConnectionState(Connection connection, int version, String name, CertificateList chain)
	{
		super(version);
		this.connection = connection;
		// The ProtocolState constructor has already created these settings, but reset replaces
		// them, so the chain and name do not survive a reset.
		getHandshake().setParams(chain);
		getHandshake().setProtocolName(name);
	}

	@Override
	public void reset()
	{
		this.cipherSuite = 0;
		super.reset();
	}


	public Connection getConnection()
	{
		return this.connection;
	}

	/**
	 * The protocol version the ClientHello offered (for example 0x0301); a pre-master secret starts
	 * with it.
	 */
	public void setCipherSuite(short value)
	{
		this.cipherSuite = value;
	}

	public short getCipherSuite()
	{
		return this.cipherSuite;
	}

}
