/*
 * Handler list whose constructor installs a CompositeHandler over itself as the connection's
 * keyProvider, so handlers added later are consulted too.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ObjectList;

final class HandlerList extends ObjectList<KeyProvider>
{
    private Connection connection;

	HandlerList(Connection connection)
	{
		super();
		this.connection = connection;
		connection.keyProvider = new CompositeHandler(this);
	}
}
