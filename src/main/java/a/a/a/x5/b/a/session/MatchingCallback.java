/*
 * ResponseMatcher that forwards matches to its Http1Interaction together with the flag fixed at
 * construction.
 */
package a.a.a.x5.b.a.session;

final class MatchingCallback extends ResponseMatcher
{
	
	private Http1Interaction owner;
	private boolean enabled;
	
	MatchingCallback(Http1Interaction m, boolean y)
	{
		super();
		owner = m;
		enabled = y;
	}

	@Override
	public final boolean matches(CompletableTask exchange)
	{
		return owner.matches(exchange, enabled);
	}
}
