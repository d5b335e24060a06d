/*
 * Holds an option's name, an int level and three flags: required, hidden and enabled. name stays
 * null until setName is called.
 */
package app.option;

public final class Option
{
	private String	name;
	private boolean	enabled;
	private int		level;
	private boolean	required;
	private boolean hidden;

	public final boolean isRequired()
	{
		return required;
	}

	public final int getLevel()
	{
		return level;
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setRequired(boolean required)
	{
		this.required = required;
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/** Font view of the flags: bold is required, italic is hidden, strikeout is enabled. */
	public final void setBold(boolean bold)
	{
		// These aliases share storage with the plain setters, so the last call wins:
		// setRequired(true) followed by setBold(false) leaves isRequired() false.
		this.required = bold;
	}

	public final void setItalic(boolean italic)
	{
		this.hidden = italic;
	}

	public final void setStrikeout(boolean strikeout)
	{
		this.enabled = strikeout;
	}
}
