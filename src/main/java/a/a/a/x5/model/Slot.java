/*
 * Holds a PatternState and a Holder, which in turn reaches a Binding through getRef; both are
 * stored as references.
 */
package a.a.a.x5.model;

public final class Slot extends Value
{
	private PatternState pattern;
	private Holder holder;
	public final void setPattern(PatternState value)
	{
		pattern = value;
	}
	public final void setHolder(Holder value)
	{
		holder = value;
	}
	public final PatternState getPattern()
	{
		return pattern;
	}
	public final Holder getHolder()
	{
		return holder;
	}
}
