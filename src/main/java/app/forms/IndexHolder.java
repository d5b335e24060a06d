package app.forms;

/** 
 Holds an index value.
*/
public final class IndexHolder extends Placeholder
{
	/** 
	 Gets the index value.
	*/
	private int value;
	public final int getValue()
	{
		return value;
	}

	private int count = 0;

	/** 
	 Initializes a new instance of class.
	 
	 @param value Index value.
	*/
	public IndexHolder(int value)
	{
		// Assigned only here; no setter is shown.
		this.value = value;
	}
}
