package a.a.a.x5.b.a.session;

/**
 * Predicate over an exchange; MatchingCallback answers it by asking Interaction.
 */
abstract class ResponseMatcher extends app.fax.tasks.Node2
{
	public abstract boolean matches(CompletableTask exchange);
}
