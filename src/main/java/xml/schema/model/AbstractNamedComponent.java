package xml.schema.model;

/**
 * Base component that reports no line info by default: line and column are 0 and hasLineInfo is
 * false. Subclasses may override these.
 */
abstract class AbstractNamedComponent implements LineInfo {
	private boolean derived;
	private String name;
	private SourceDocument document;

	AbstractNamedComponent() {
	}

	/** A component of the given document, joined to it as bind does. */
	AbstractNamedComponent(SourceDocument document) {
		bind(document);
	}

	@Override
	public int getLine() {
		return 0;
	}

	@Override
	public int getColumn() {
		return 0;
	}

	public final boolean isDerived() {
		return derived;
	}

	public final String getName() {
		return this.name;
	}

	protected final SourceDocument getDocument() {
		return document;
	}

	@Override
	public boolean hasLineInfo() {
		return false;
	}

	/**
	 * The document name is taken only when no name is set, so a setName before bind wins.
	 */
	final void bind(SourceDocument document) {
		this.document = document;
		if (this.name == null) {
			this.name = document.getName();
		}

	}

	/** Joins this component to a document (bind under the name the registries call). */
	final void setOwner(SourceDocument document) {
		bind(document);
	}

	public final void setDerived(boolean derived) {
		this.derived = derived;
	}

	/**
	 * Builds an exception tagged with this component and its current name.
	 */
	final XmlReadException createChild(String suffix) {
		return new XmlReadException(this, this.name, suffix);
	}

	public final void setName(String name) {
		this.name = name;
	}
}
