/*
 * Handler list whose constructor installs a LabelCompositeHandler over itself as the connection's
 * keyLookup, so handlers added later are consulted too.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ObjectList;

final class ExtensionHandlerList extends ObjectList<CertificateLookupBase>
{
    private Connection connection;

	ExtensionHandlerList(Connection connection)
	{
		super();
		this.connection = connection;
		connection.keyLookup = new LabelCompositeHandler(this);
	}
}
