/*
 * Collects prefix-to-URI namespace declarations in insertion order, keeping one entry per prefix,
 * and reports their count.
 */
package xml.schema.model;

import java.util.LinkedHashMap;

/**
 * The namespace declarations (prefix to namespace URI) that a schema object carries
 * (XmlSerializerNamespaces); a reader and its entity expansions share one. The default namespace
 * is stored under the empty prefix.
 */
public class LocationInfo {

	private final LinkedHashMap<String, String> namespaces = new LinkedHashMap<String, String>();

	public LocationInfo() {
	}

	public void add(String prefix, String namespaceUri) {
		// A null prefix is stored as "", so add(null, a) then add("", b) leaves one entry mapped
		// to b.
		namespaces.put(prefix == null ? "" : prefix, namespaceUri);
	}

	public int getCount() {
		return namespaces.size();
	}
}
