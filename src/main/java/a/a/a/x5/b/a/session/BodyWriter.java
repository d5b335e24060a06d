/*
 * Continues an Http1Interaction exchange from the CompletableTask handed to onResponse. An error
 * fails the exchange, and a response status other than 0 or 100 (Continue) completes it without
 * sending the body. Otherwise it marks the headers sent, releasing the connection only on the
 * first send. It then completes the exchange when the body length is zero, or writes the body with
 * a ReadCallback that wraps this writer.
 */
package a.a.a.x5.b.a.session;

final class BodyWriter extends ResponseHandler
{
	
	final Http1Interaction owner;
	final CompletableTask exchange;

	private int bodyLength;
	private byte[] body;

	BodyWriter(Http1Interaction m, CompletableTask y, int l, byte[] d)
	{
		super();
		owner = m;
		exchange = y;
		bodyLength = l;
		body = d;
	}

	@Override
	public final void onResponse(CompletableTask result)
	{
		if (result.hasError())
		{
			exchange.fail(result.isRetryable(), result.getError());
		}
		else if ((owner.connection.response.code != 0) && (owner.connection.response.code != 100))
		{
			exchange.complete(result.isRetryable());
		}
		else
		{
			if (!owner.headersSent)
			{
				owner.setHeadersSent(true);
				Dispatcher.release(owner.connection);
			}
			if (bodyLength == 0)
			{
				owner.finished = true;
				exchange.complete(result.isRetryable());
			}
			else
			{
				owner.connection.write(owner.request, body, 0, bodyLength, new ReadCallback(this), null);
			}
		}
	}
}
