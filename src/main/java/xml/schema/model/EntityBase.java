/*
 * Stores a DTD entity declaration's fields behind plain getters and setters, together with the
 * source identifier and position used for errors. Only the context is fixed at construction; every
 * other field starts null or 0 until set. getDefaultText returns the literal value and is the only
 * non-final getter. newException builds an XmlReadException that passes this object as its line
 * information.
 */
package xml.schema.model;

/**
 * A declared entity of a DTD: its name, public and system identifiers, the literal value of an
 * internal entity, and where the declaration was read.
 */
abstract class EntityBase implements LineInfo {

	private final SourceDocument context;
	private String entityName;
	private String publicId;
	private String systemId;
	private String literalValue;
	private String sourceId;
	private int line;
	private int column;

	protected EntityBase(SourceDocument context) {
		this.context = context;
	}

	public final SourceDocument getContext() {
		return context;
	}

	public final String getEntityName() {
		return entityName;
	}

	public final void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/** The public identifier of an external entity. */
	public final String getPublicId() {
		return publicId;
	}

	public final void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	/** The system identifier of an external entity. */
	public final String getSystemId() {
		return systemId;
	}

	public final void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/** The literal value of an internal entity. */
	public final String getLiteralValue() {
		return literalValue;
	}

	public final void setLiteralValue(String literalValue) {
		this.literalValue = literalValue;
	}

	/**
	 * The replacement text: the literal value. External entities are not fetched (the library
	 * has no resolver), so theirs is null.
	 */
	public String getDefaultText() {
		return literalValue;
	}

	public final String getSourceId() {
		return sourceId;
	}

	public final void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	public boolean hasLineInfo() {
		return line > 0;
	}

	@Override
	public final int getLine() {
		return line;
	}

	@Override
	public final int getColumn() {
		return column;
	}

	public final void setPosition(int line, int column) {
		this.line = line;
		this.column = column;
	}

	/** The error for a declaration that is not well-formed, at this declaration's position. */
	protected final XmlReadException newException(String message) {
		// The exception carries this entity's sourceId and uses this object as its position
		// source.
		return new XmlReadException(this, sourceId, message);
	}
}
