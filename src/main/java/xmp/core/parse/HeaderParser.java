/*
 * Contract for reading the XMP packet header from a parsed XML document, optionally accepting a
 * missing byte order mark.
 */
package xmp.core.parse;

import app.rdf.XmpPacketHeader;
import app.schema.validate.Document;

/** Reads the xpacket begin processing instruction that opens an XMP packet. */
public interface HeaderParser {
	XmpPacketHeader parseHeader(Document xmlDocument, boolean allowMissingBom);
}
