/*
 * Tracks the IDs and references of one validation run in shared state. addId and addReference may
 * arrive in any order, and a reference that comes before its ID is cleared once the ID arrives.
 * After the last node, hasMissingReferences and getMissingReferences report whatever is still
 * unresolved.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The IDs and ID references met while one document is validated (XML Structures, section
 * 3.15.5, Validation Root): an ID may be declared once, and every reference must name a
 * declared ID by the end of the document.
 */
final class IdPool
{
	private final HashMap<String, String> ids = new HashMap<String, String>();
	private final List<String> missing = new ArrayList<String>();

	/** Records an ID on the named element; null, or a message when the ID was declared before. */
	String addId(String id, String elementName)
	{
		// The first declaration wins; a duplicate leaves the stored element name unchanged and
		// returns the message instead.
		if (ids.containsKey(id))
			return "Duplicate ID attribute was found: " + id;
		ids.put(id, elementName);
		// Clears a forward reference made before this declaration, so a reference that comes first
		// is not reported.
		missing.remove(id);
		return null;
	}

	/** Records a reference to an ID, to be checked at the end of the document. */
	void addReference(String id)
	{
		// Each unresolved ID is listed once, however often it is referenced.
		if (!ids.containsKey(id) && !missing.contains(id))
			missing.add(id);
	}

	boolean hasMissingReferences()
	{
		return !missing.isEmpty();
	}

	/** The references to undeclared IDs, separated by spaces. */
	String getMissingReferences()
	{
		// IDs appear in the order they were first referenced.
		return String.join(" ", missing);
	}
}
