/*
 * Collects what reading a DTD yields: name, system id, general entities, attribute tables by
 * element name, a source position and the validity errors. Readers fill it through the setters,
 * add and report. The entity table, attribute tables and error list are fixed instances, so what
 * one caller adds every holder sees.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The model of a document's DTD: its name (the root element's), the general entities, the
 * attribute lists by element name, and the validity errors reported while reading it.
 */
public class SourceDocument implements LineInfo {

	/** The attribute lists of a DTD, by element name. */
	public static final class AttributeTables {
		private final HashMap<String, AttributeTable> tables = new HashMap<String, AttributeTable>();

		public AttributeTable lookupElement(String elementName) {
			return tables.get(elementName);
		}

		public void add(AttributeTable table) {
			// A later table for the same element name replaces the earlier one, since HashMap.put
			// overwrites.
			tables.put(table.getElementName(), table);
		}
	}

	private String name;
	private String systemId;
	private int line;
	private int column;
	private final EntityTable entities = new EntityTable();
	private final AttributeTables elementTable = new AttributeTables();
	private final List<ParseError> errors = new ArrayList<ParseError>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public EntityTable getEntities() {
		return entities;
	}

	/**
	 * A reader over the replacement text of the named general entity, read as element content in
	 * the given context; null when no such entity is declared.
	 */
	public EntityCore resolveEntity(String entityName, ReadOptions context) {
		EntityExpander entity = entities.findEntity(entityName);
		if (entity == null) {
			return null;
		}
		// Each call builds a new EntityCore from the entity's stored value.
		return new EntityCore(entity.getValue(), 1, context);
	}

	public AttributeTables getElementTable() {
		return elementTable;
	}

	@Override
	public boolean hasLineInfo() {
		return line > 0;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public int getColumn() {
		return column;
	}

	public void setPosition(int line, int column) {
		this.line = line;
		this.column = column;
	}

	/** Keeps a validity error; reading goes on. */
	public void report(ParseError error) {
		errors.add(error);
	}

	public List<ParseError> getErrors() {
		// This is the live list that report appends to, not a copy.
		return errors;
	}
}
