/*
 * A two-step contract: test whether the x:xmpmeta element is present, then read its attributes
 * into XmpMetadata.
 */
package xmp.core.parse;

import app.rdf.XmpMetadata;
import app.schema.validate.Document;

/** Finds the x:xmpmeta element of an XMP packet and reads its attributes. */
public interface MetaLocator {
	boolean hasXmpMeta(Document xmlDocument);

	XmpMetadata extractProperties(Document xmlDocument);
}
