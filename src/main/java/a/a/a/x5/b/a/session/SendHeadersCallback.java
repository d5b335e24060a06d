/*
 * ActionNode step that hands the Result it runs with to its Http1Interaction's
 * handleResponseHeaders.
 */
package a.a.a.x5.b.a.session;

final class SendHeadersCallback extends app.fax.tasks.ActionNode
{
	private Http1Interaction owner;
	

	SendHeadersCallback(Http1Interaction m)
	{
		super();
		owner = m;
	}

	@Override
	public final void run(app.fax.tasks.Result d)
	{
		owner.handleResponseHeaders(d);
	}
}
