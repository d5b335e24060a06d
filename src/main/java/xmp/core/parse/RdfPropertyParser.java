/*
 * Walks the rdf:Description children of the element that RdfHeaderLocator.findRdf returns, reading
 * first each description's attributes and then its child elements into a PackageList. Every write
 * goes through packageFor, which finds or adds the node for a namespace URI. So several
 * descriptions of one schema share one node, and the list grows in the order namespaces are first
 * seen.
 */
package xmp.core.parse;

import app.convert.ArgumentNullException;
import app.rdf.PackageList;
import app.rdf.XmpArray;
import app.rdf.XmpNode;
import app.schema.validate.Attribute;
import app.schema.validate.Document;
import app.schema.validate.Element2;
import app.schema.validate.Node3;

/**
 * Reads the properties of the rdf:Description elements of an XMP packet (RDF/XML as XMP uses it)
 * into one package (XmpNode) per schema namespace, in the order the namespaces first appear:
 * a property attribute or a simple property element becomes a string property under its
 * qualified name, and a property whose value is an rdf:Bag, rdf:Seq or rdf:Alt becomes an array
 * of the texts of its rdf:li items. Any other structured value is kept as its text.
 */
public class RdfPropertyParser extends XmpPartBase implements PropertyParser {
	private final RdfLocator rdfLocator;

	public RdfPropertyParser(RdfLocator rdfLocator) {
		super();
		this.rdfLocator = rdfLocator;
	}

	@Override
	public PackageList parseProperties(Document xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}
		PackageList packages = new PackageList();
		Element2 rdf = RdfHeaderLocator.findRdf(xmlDocument);
		if (rdf == null) {
			// When there is no single rdf:RDF element, the result is an empty list, not null.
			return packages;
		}
		for (Node3 node = rdf.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only direct children named rdf:Description are read; other children and deeper
			// descriptions are ignored.
			if (node instanceof Element2 && "rdf:Description".equals(node.getNodeName())) {
				readDescription((Element2) node, packages);
			}
		}
		return packages;
	}

	private static void readDescription(Element2 description, PackageList packages) {
		if (description.hasAttributes()) {
			for (Object item : description.getAttributes()) {
				Attribute attribute = (Attribute) item;
				String name = attribute.getNodeName();
				if (name == null) {
					continue;
				}
				if (name.startsWith("xmlns:")) {
					// A declaration on its own adds its package, even when it has no properties,
					// and this fixes that namespace's place in the list order.
					packageFor(packages, name.substring(6), attribute.getValue());
				} else if (name.indexOf(':') > 0 && !name.startsWith("rdf:") && !name.startsWith("xml:")) {
					XmpNode node = packageFor(packages, attribute.getPrefix(), attribute.getNamespaceURI());
					if (node != null) {
						node.setStringProperty(name, attribute.getValue());
					}
				}
			}
		}
		for (Node3 child = description.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element2)) {
				continue;
			}
			Element2 property = (Element2) child;
			XmpNode node = packageFor(packages, property.getPrefix(), property.getNamespaceUri());
			// A child element without a prefix or a namespace is skipped.
			if (node == null) {
				continue;
			}
			// An element whose first element child is a container becomes an array. Any other
			// element keeps its whole text content, with nested markup flattened into it.
			XmpArray array = readArray(property);
			if (array != null) {
				node.setNestedNode(property.getNodeName(), array);
			} else {
				node.setStringProperty(property.getNodeName(), property.getTextContent());
			}
		}
	}

	/** The rdf:Bag (0), rdf:Seq (1) or rdf:Alt (2) value of a property, or null. */
	private static XmpArray readArray(Element2 property) {
		// Only the first element child decides. If it is not a container, the method returns null
		// without looking at later children.
		for (Node3 child = property.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element2)) {
				continue;
			}
			String name = child.getNodeName();
			int type = "rdf:Bag".equals(name) ? 0 : "rdf:Seq".equals(name) ? 1 : "rdf:Alt".equals(name) ? 2 : -1;
			if (type < 0) {
				return null;
			}
			XmpArray array = new XmpArray(type);
			for (Node3 li = child.getFirstChild(); li != null; li = li.getNextSibling()) {
				// Only rdf:li children count, each stored as its text content, so any structure
				// nested inside an item is flattened.
				if (li instanceof Element2 && "rdf:li".equals(li.getNodeName())) {
					array.addItem(li.getTextContent());
				}
			}
			return array;
		}
		return null;
	}

	/** The package of the namespace, added when it is new; null without a prefix or URI. */
	private static XmpNode packageFor(PackageList packages, String prefix, String namespaceUri) {
		if (prefix == null || prefix.length() == 0 || namespaceUri == null || namespaceUri.length() == 0) {
			return null;
		}
		// The lookup is by URI only, so when one URI appears under two prefixes the node keeps the
		// prefix seen first.
		XmpNode node = packages.findByUri(namespaceUri);
		if (node == null) {
			node = new XmpNode(prefix, namespaceUri);
			packages.add(node);
		}
		return node;
	}
}
