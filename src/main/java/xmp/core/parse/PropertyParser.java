/*
 * Contract that turns a parsed XMP document into a PackageList of property nodes, one per
 * namespace.
 */
package xmp.core.parse;

import app.rdf.PackageList;
import app.schema.validate.Document;

/** Reads the rdf:Description properties of an XMP packet into one package per schema. */
public interface PropertyParser {
	PackageList parseProperties(Document xmlDocument);
}
