package xmp.core.parse;

import app.rdf.RdfHeader;
import app.schema.validate.Document;

/** Finds the rdf:RDF element of an XMP packet; null when there is none. */
public interface RdfLocator {
	RdfHeader locateRdf(Document xmlDocument);
}
