/*
 * Value subtype holding one Link; getSource returns that same Link, so both getters always agree.
 */
package a.a.a.x5.model;

public final class Entry extends Value
{
	private Link link;
	public final void setLink(Link v)
	{
		link = v;
	}
	public final Link getLink()
	{
		return link;
	}
	/** The player's name for getLink. */
	public final Link getSource()
	{
		return getLink();
	}
}
