package app.imaging;

/**
 * Adds four value accessors to PathSegments, and each implementer decides what they return.
 */
public interface Readable extends PathSegments {

	/** Returns the boolean value.
	 * @return the boolean value
	 */
	public boolean isEnabled();
	
	/** Returns the short value.
	 * @return the short value
	 */
	public short getShortValue();
	
	/** Returns the int value.
	 * @return the int value
	 */
	public int getIntValue();
	
	/** Returns the byte value.
	 * @return the bytes
	 */	
	public byte[] getBytes();
}
