package a.a.a.x5.b.a.session;

/**
 * Predicate over an exchange; MatchingCallback answers it by asking Http1Interaction. It is the
 * step CompletableTask.execute starts: true when the step went on asynchronously.
 */
abstract class ResponseMatcher extends app.fax.tasks.Node2 implements Operation
{
	public abstract boolean matches(CompletableTask exchange);

	/** matches under the name CompletableTask.execute uses. */
	@Override
	public boolean start(CompletableTask task)
	{
		return matches(task);
	}
}
