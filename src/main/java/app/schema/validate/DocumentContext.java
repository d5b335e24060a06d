package app.schema.validate;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The model of a document type definition: the document type's name, public and system ids and
 * internal subset, with the entities and notations declared there in declaration order. Read
 * through its accessors as: getSystemId the name, getPrefix the public id, getLocalName the
 * system id and getNamespaceUri the internal subset.
 */
final class DocumentContext {
	private final String name;
	private final String publicId;
	private final String systemId;
	private final String internalSubset;
	private final DeclarationTable entities = new DeclarationTable();
	private final DeclarationTable notations = new DeclarationTable();

	DocumentContext(String name, String publicId, String systemId, String internalSubset) {
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
	}

	public String getSystemId() {
		return name;
	}

	public String getPrefix() {
		return publicId;
	}

	public String getLocalName() {
		return systemId;
	}

	public String getNamespaceUri() {
		return internalSubset;
	}

	/** The entity declarations (AttributeDeclaration items). */
	public DeclarationTable getIndexer() {
		return entities;
	}

	/** The notation declarations (ElementDeclaration items). */
	public DeclarationTable getElementIndexer() {
		return notations;
	}

	/** The entity declared under name, or null. */
	AttributeDeclaration findEntity(String entityName) {
		for (Object o : entities.items)
			if (((AttributeDeclaration) o).getName().equals(entityName))
				return (AttributeDeclaration) o;
		return null;
	}

	/** Declarations in the order they were made; a repeated name keeps the first (XML 1.0, 4.2). */
	static final class DeclarationTable {
		private final ArrayList<Object> items = new ArrayList<Object>();
		private final ArrayList<String> names = new ArrayList<String>();

		void add(String key, Object declaration) {
			if (names.contains(key))
				return;
			names.add(key);
			items.add(declaration);
		}

		public DeclarationTable getElements() {
			return this;
		}

		public Iterator itemIterator() {
			return items.iterator();
		}

		public int size() {
			return items.size();
		}
	}
}
