/*
 * Splits a box payload into a leading 16-byte UUID and the remaining content bytes; getUuid hands
 * out a copy of the UUID.
 */
package app.image.box;

import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils2;
import app.error.PathException;
import app.convert.NullArgumentException;

public class UuidBox extends RawBox
{
	private Guid uuid = null;
	protected byte[] content;

	public UuidBox(int type, byte[] boxData)
	{
	// RawBox gets no payload here; uuid and content keep the bytes.
	super(type);

	if (boxData == null)
		throw new NullArgumentException("boxData");

	if (boxData.length < 16)
		throw new PathException(StringUtils2.formatMessage("Invalid UUID box contents length = {0}", boxData.length));

	byte[] uuidData = new byte[16];

	System.arraycopy(boxData, 0, uuidData, 0, 16);

	this.uuid = new Guid(uuidData);

	// A 20-byte payload leaves 4 content bytes, and exactly 16 leaves none.
	content = new byte[boxData.length - 16];

	System.arraycopy(boxData, 16, content, 0, content.length);
	}

	public Guid getUuid()
	{
	if (this.uuid == null)
		throw new PathException("There is no UUID value");

	return this.uuid.copy();
	}
}
