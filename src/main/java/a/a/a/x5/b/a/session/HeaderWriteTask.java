/*
 * Task step that writes an Http1Interaction's request headers and then completes or fails the
 * exchange. A request with no body and a content length of zero is marked closed after the write.
 * Transport errors fail the exchange unchanged, while encoding errors are wrapped in a
 * TransportException first.
 */
package a.a.a.x5.b.a.session;

final class HeaderWriteTask extends app.fax.tasks.ActionNode
{
	private Http1Interaction owner;
	private CompletableTask exchange;

	HeaderWriteTask(Http1Interaction m, CompletableTask y)
	{
		super();
		owner = m;
		exchange = y;
	}

	@Override
	public final void run(app.fax.tasks.Result d)
	{
		try
		{
			owner.connection.writeHeaders(owner.request, true, d);
			// The headersSent flag, also checked by BodyWriter, makes sure the connection is
			// released only once per interaction.
			if (!owner.headersSent)
			{
				owner.setHeadersSent(true);
				Dispatcher.release(owner.connection);
			}
			long contentLength = owner.request.getContentLength();
			if ((!owner.hasBody) && (contentLength == 0L))
			{
				owner.setClosed(true);
			}
			exchange.complete(false);
		}
		catch (app.lib.core.runtime.base.system.exceptions.web.TransportException sTransportFailure)
		{
			exchange.fail(false, sTransportFailure);
		}
		catch (app.convert.EncodingException hExceptionHead)
		{
			exchange.fail(false, new app.lib.core.runtime.base.system.exceptions.web.TransportException("Error writing headers", hExceptionHead, 4));
		}
	}
}
