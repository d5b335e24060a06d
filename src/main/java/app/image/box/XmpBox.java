/*
 * Holds an XMP RDF document and rebuilds the box payload from it on every getData call, as the 16
 * UUID bytes followed by the document as UTF-8 XML. Parsed boxes decode and parse the content
 * after the UUID. A null document is replaced by a fresh one carrying a basic schema.
 */
package app.image.box;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.Guid;
import app.image.uuid.BoxUuids;
import pdf.values.DateValue;
import pdf.xmp.XmpBasicSchema;
import app.rdf.RdfDocument;
import app.rdf.XmpMetadata;
import app.rdf.XmpPacketHeader;
import app.rdf.XmpTrailer;
import app.text.buffer.Encoding;
import app.xmp2.XmpKeys;
import xmp.core.parse.XmpParser;

public class XmpBox extends UuidBox
{
	private RdfDocument xmp;

	public XmpBox()
	{
	this((RdfDocument)null);

	setXmp(null);
	}

	public XmpBox(int type, byte[] boxData)
	{
	super(type, boxData);

		String xmpString = Encoding.utf8().decode(content, 0, content.length);

	setXmp(new XmpParser(xmpString, false).parse());
	}

	public XmpBox(RdfDocument xmp)
	{
	// BoxUuids.XMP serves as the payload, so its first 16 bytes become the UUID.
	super(0x75756964, BoxUuids.XMP);

	setXmp(xmp);
	}

	@Override
	protected final byte[] getData()
	{
	return toBytes();
	}

	public void setXmp(RdfDocument xmp)
	{
	if (xmp == null)
	{
	// The default document gets a new GUID in its packet header and the current UTC time as its
	// create date.
	XmpPacketHeader header = new XmpPacketHeader(Guid.newGuid().toString());
	XmpTrailer trailer = new XmpTrailer(true);
	XmpMetadata metadata = new XmpMetadata();
	xmp = new RdfDocument(header, trailer, metadata);

	XmpBasicSchema basicSchema = new XmpBasicSchema();
	DateTime captureDate = DateTime.utcNow();
	basicSchema.setStream(captureDate);
	basicSchema.setNestedValue(XmpKeys.CREATE_DATE, new DateValue(captureDate));
	xmp.addPackage(basicSchema);
	}

	this.xmp = xmp;
	}

	public byte[] toBytes()
	{
	String xmlString = xmp.build();

	byte[] xmpData = Encoding.utf8().encode(xmlString);

	byte[] data = new byte[16 + xmpData.length];

	System.arraycopy(this.getUuid().toByteArray(), 0, data, 0, 16);

	System.arraycopy(xmpData, 0, data, 16, xmpData.length);

	return data;
	}

	public RdfDocument getXmp()
	{
		return this.xmp;
	}
}
