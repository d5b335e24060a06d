/*
 * Holds a notation's name, split into prefix and local name, together with its public and system
 * ids.
 */
package app.schema.validate;

/**
 * A notation declared in a document type definition. getName is its local name, getPrefix its
 * prefix (empty for an unprefixed name), getPublicId its public id and getSystemId its system id.
 */
final class ElementDeclaration {
	private final String localName;
	private final String prefix;
	private final String publicId;
	private final String systemId;

	ElementDeclaration(String name, String publicId, String systemId) {
		// The split is at the first colon: "xs:foo" gives prefix "xs" and local name "foo", "foo"
		// gives "" and "foo", and "a:b:c" gives "a" and "b:c".
		int colon = name.indexOf(':');
		this.prefix = colon < 0 ? "" : name.substring(0, colon);
		this.localName = colon < 0 ? name : name.substring(colon + 1);
		this.publicId = publicId;
		this.systemId = systemId;
	}

	public String getName() {
		return localName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}
}
