/*
 * Holds a DOCTYPE's identifiers and internal subset as final fields and builds a SourceDocument
 * from the name and system identifier when created. The node reports itself read-only and writes
 * itself through XmlWriter.writeDocType.
 */
package xml.schema.model;

/**
 * The document's DOCTYPE: the root element's name, the external identifiers, the internal subset
 * and the DTD model read from it.
 */
public class DocumentTypeNode extends ChildNode {

	private final String name;
	private final String publicId;
	private final String systemId;
	private final String internalSubset;
	private final SourceDocument schemaInfo;

	protected DocumentTypeNode(String name, String publicId, String systemId, String internalSubset, DocumentNode document) {
		super(document);
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
		// The SourceDocument gets only the name and system identifier; the public identifier and
		// internal subset are kept only on this node.
		this.schemaInfo = new SourceDocument();
		this.schemaInfo.setName(name);
		this.schemaInfo.setSystemId(systemId);
	}

	private DocumentTypeNode(DocumentTypeNode source) {
		super(source.getDocument());
		this.name = source.name;
		this.publicId = source.publicId;
		this.systemId = source.systemId;
		this.internalSubset = source.internalSubset;
		// The copy refers to the same SourceDocument object, so changes made through either node's
		// getSchemaInfo are seen by both.
		this.schemaInfo = source.schemaInfo;
	}

	/** The DTD model of this document type. */
	public SourceDocument getSchemaInfo() {
		return schemaInfo;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	public String getInternalSubset() {
		return internalSubset;
	}

	@Override
	public int getNodeType() {
		return 10;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeDocType(name, publicId, systemId, internalSubset);
	}

	@Override
	public TreeNode cloneNode(boolean deep) {
		// The deep flag is not consulted; the result is always the sharing copy made by the
		// private constructor.
		return new DocumentTypeNode(this);
	}
}
