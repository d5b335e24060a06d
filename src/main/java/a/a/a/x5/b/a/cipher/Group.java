package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ObjectList;

/**
 * The server certificate validation handlers of a connection; all of them are asked in turn
 * through the CompositeCheck it installs on the connection.
 */
final class Group extends ObjectList<CipherSuiteFilter>
{
	private Connection connection;

	Group(Connection connection)
	{
		super();
		this.connection = connection;
		connection.certificateCheck = new CompositeCheck(this);
	}
}
