/*
 * A Checkable whose isEmpty reports true on every call, with no state.
 */
package app.font.cid;

public final class AcceptAllFilter implements Checkable
{
	@Override
	public final boolean isEmpty()
	{
		return true;
	}
}
