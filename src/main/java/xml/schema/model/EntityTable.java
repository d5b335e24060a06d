/*
 * Holds a DTD's general entities by name in declaration order. add ignores a name already present,
 * so the first declaration wins, and findEntity returns null for an unknown name.
 */
package xml.schema.model;

import java.util.LinkedHashMap;

/** The general entities a DTD declares, by name; the first declaration of a name counts. */
public class EntityTable {

	private final LinkedHashMap<String, EntityExpander> entities = new LinkedHashMap<String, EntityExpander>();

	public EntityExpander findEntity(String name) {
		return entities.get(name);
	}

	public void add(String name, EntityExpander entity) {
		if (!entities.containsKey(name)) {
			entities.put(name, entity);
		}
	}

	public int size() {
		return entities.size();
	}
}
