package a.a.a.x5.model;

public final class Tag extends Node2
{
	private int kind;
	private Base content;
	public final void setContent(Base value)
	{
		content = value;
	}
	public final Base getContent()
	{
		return content;
	}
	public final void setKind(int value)
	{
		kind = value;
	}
	/**
	 * Reports the kind set through setKind, since there is no other type field.
	 */
	public final int getType()
	{
		return kind;
	}
	/**
	 * The recorder's name for setParent: the header (graphics version) of the object.
	 */
	public final void setPaint(Header value)
	{
		setParent(value);
	}
}
