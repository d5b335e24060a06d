/*
 * Finds the rdf:RDF element by its literal qualified name and checks its namespace. locateRdf then
 * collects that element's xmlns: declarations into an RdfHeader. RdfPropertyParser reuses findRdf.
 */
package xmp.core.parse;

import app.convert.ArgumentNullException;
import app.rdf.RdfHeader;
import app.schema.validate.Attribute;
import app.schema.validate.Document;
import app.schema.validate.Element2;
import app.schema.validate.NodeList;

/**
 * Finds the one rdf:RDF element (namespace http://www.w3.org/1999/02/22-rdf-syntax-ns#) of an XMP
 * packet and keeps the namespace prefixes it declares; null when there is not exactly one.
 */
public class RdfHeaderLocator extends XmpPartBase implements RdfLocator {
	static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	public RdfHeaderLocator() {
		super();
	}

	/** The rdf:RDF element, or null. */
	static Element2 findRdf(Document xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}
		// The search is by qualified name, so an RDF element under any other prefix is not found.
		// Zero matches or several matches both give null.
		NodeList nodes = xmlDocument.getElementsByTagName("rdf:RDF");
		if (nodes.getLength() != 1 || !(nodes.item(0) instanceof Element2)) {
			return null;
		}
		Element2 rdf = (Element2) nodes.item(0);
		return RDF_NAMESPACE.equals(rdf.getNamespaceUri()) ? rdf : null;
	}

	@Override
	public RdfHeader locateRdf(Document xmlDocument) {
		Element2 rdf = findRdf(xmlDocument);
		if (rdf == null) {
			return null;
		}
		RdfHeader header = new RdfHeader();
		if (rdf.hasAttributes()) {
			for (Object item : rdf.getAttributes()) {
				Attribute attribute = (Attribute) item;
				String name = attribute.getNodeName();
				// Only prefixed declarations are kept; a default xmlns has no colon and is
				// skipped. "xmlns:dc" gives the prefix "dc", with the six characters of "xmlns:"
				// removed.
				if (name != null && name.startsWith("xmlns:")) {
					header.addPrefix(name.substring(6), attribute.getValue());
				}
			}
		}
		return header;
	}
}
