/*
 * Contract for reading an XMP packet's trailer from a parsed XML document.
 */
package xmp.core.parse;

import app.rdf.XmpTrailer;
import app.schema.validate.Document;

/** Reads the xpacket end processing instruction that closes an XMP packet. */
public interface PacketReader {
	XmpTrailer readTrailer(Document xmlDocument);
}
