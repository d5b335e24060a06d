package app.schema.validate;

/**
 * An entity declared in a document type definition: its name, its literal value (internal
 * entities) or its public and system ids (external entities), and the notation of an unparsed
 * entity. getValue is the notation name, getTypeName the public id, getUse the system id.
 */
final class AttributeDeclaration {
	private final String name;
	private final String literal;
	private final String publicId;
	private final String systemId;
	private final String notationName;

	AttributeDeclaration(String name, String literal, String publicId, String systemId, String notationName) {
		this.name = name;
		this.literal = literal;
		this.publicId = publicId;
		this.systemId = systemId;
		this.notationName = notationName;
	}

	public String getName() {
		return name;
	}

	/** The notation name of an unparsed entity, or null. */
	public String getValue() {
		return notationName;
	}

	/** The public id, or null. */
	public String getTypeName() {
		return publicId;
	}

	/** The system id, or null for an internal entity. */
	public String getUse() {
		return systemId;
	}

	/** The replacement text of an internal entity, or null for an external one. */
	public String getLiteral() {
		return literal;
	}
}
