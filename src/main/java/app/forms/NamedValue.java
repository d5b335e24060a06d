/*
 * Abstract holder of a fixed, non-empty description and a changeable string value.
 */
package app.forms;

import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;

/** 
 Represents a named value.
 
*/
public abstract class NamedValue
{
	private final String description;
	public String getDescription()
	{
		return this.description;
	}
	private String value;
	public String getValue()
	{
		return this.value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Throws ArgumentNullException, naming the argument, for a null or empty description or a null
	 * value.
	 */
	protected NamedValue(String value, String description)
	{
		if (StringUtil.isNullOrEmpty(description))
		{
			throw new ArgumentNullException("description");
		}
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		this.description = description;
		this.value = value;
	}


}
