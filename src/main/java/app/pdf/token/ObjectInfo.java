package app.pdf.token;

/**
 * Plain holder for an object's name, index, length and enabled flag. Only the name can be read
 * back here.
 */
public class ObjectInfo
{
	/** The name of the object.
	 */
	private String name;

	/** The index.
	 */
	private int index;

	/** The length.
	 */
	private int length;

	/** enabled flag.
	 */
	private boolean enabled;

	/** get name.
	 */
	public String getName() { return name; }

	/** Set index.
	 *  @param value index.
	 */
	public void setIndex(int value)
	{
		this.index = value;
	}

	/** Set name.
	 *  @param value name.
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/** Set enabled flag.
	 *  @param value enabled flag.
	 */
	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	/** Set length.
	 *  @param value length.
	 */
	public void setLength(int value)
	{
		this.length = value;
	}
}
