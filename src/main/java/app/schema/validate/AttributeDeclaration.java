/*
 * Exposes one declared entity through accessors that forward to ExternalEntity's public id, system
 * id, content and replacement, plus a notation name kept here. getText derives the entity's text
 * on first use and caches it in entityValue.
 */
package app.schema.validate;

/**
 * An entity declared in a document type definition (XML 1.0, section 4.2): its name, its literal
 * value (internal entities) or its public and system ids (external entities), and the notation
 * of an unparsed entity. getValue is the notation name, getTypeName the public id, getUse the
 * system id. A parameter entity is declared the same way and kept in the model's parameter
 * entity table.
 */
public final class AttributeDeclaration extends ExternalEntity {
	/**
	 * Null unless set; once set, getText's first computation yields empty text.
	 */
	private String notationName;
	/**
	 * Cache for getText; null means not yet computed.
	 */
	private String entityValue;

	AttributeDeclaration(ParseContext2 root) {
		super(root);
	}

	/** The notation name of an unparsed entity, or null. */
	public String getValue() {
		return notationName;
	}

	/** The notation name of an unparsed entity, or null (getValue under a second name). */
	public String getNotationName() {
		return notationName;
	}

	void setNotationName(String value) {
		this.notationName = value;
	}

	/** The public id, or null. */
	public String getTypeName() {
		return getPublicId();
	}

	/** The system id, or null for an internal entity. */
	public String getUse() {
		return getSystemId();
	}

	/** The system id the entity's text is read from, or null for an internal entity. */
	public String getResource() {
		return getSystemId();
	}

	/** The literal value of an internal entity, or null for an external one. */
	public String getLiteral() {
		return getContent();
	}

	/** The replacement text (XML 1.0, section 4.5): the literal value with its references expanded. */
	public String getReplacementText() {
		return getReplacement();
	}

	/**
	 * The text the entity stands for: empty for an unparsed entity, else its replacement text
	 * (empty when it could not be read).
	 */
	public String getText() {
		// An entity with no public id, system id or literal returns empty text without caching, so
		// content set later is still seen.
		if (getPublicId() == null && getSystemId() == null && getContent() == null)
			return "";
		// Filled on the first call only: an unparsed entity gives empty text, and a parsed one
		// gives its replacement, or empty when that is null. Later changes to the replacement or
		// the notation are not picked up.
		if (entityValue == null) {
			if (notationName != null)
				entityValue = "";
			else
				entityValue = getReplacement() == null ? "" : getReplacement();
		}
		return entityValue;
	}
}
