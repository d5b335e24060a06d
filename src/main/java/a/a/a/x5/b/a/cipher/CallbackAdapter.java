/*
 * Action node that hands each Result it runs with, together with the Connection it was built for,
 * to Connection.handleResult.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;

final class CallbackAdapter extends ActionNode
{
	private Connection connection;

	CallbackAdapter(Connection connection)
	{
		super();
		this.connection = connection;
	}

	@Override
	public final void run(Result d)
	{
		Connection.handleResult(this.connection, d);
	}
}
