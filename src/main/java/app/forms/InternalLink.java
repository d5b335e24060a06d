/*
 * A cache-owning link target that holds an element reference and a numeric id, each read through a
 * getter.
 */
package app.forms;

/**
 * Link target inside the document: the element jumped to, or, while that element is not laid out
 * yet, its id.
 */
public final class InternalLink extends CacheOwner
{
	private BaseElement target;
	/**
	 * As an int field, an id that was never assigned reads as 0.
	 */
	private int targetId;

	public final BaseElement getTarget()
	{
		return target;
	}

	public final int getTargetId()
	{
		return targetId;
	}
}
