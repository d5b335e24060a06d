/*
 * Keeps an element's attributes in an ArrayList, looked up by a linear scan of qualified names.
 * While an attribute is in the list, its parentNode points at the owner. Every adding method goes
 * through setNamedItem and every removal through removeAt, and these set or clear parentNode. That
 * pairing is what lets setNamedItem refuse an attribute held by another element.
 */
package xml.schema.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The attributes of one element, in insertion order. Adding an attribute whose qualified name is
 * already present replaces the old one.
 */
public class AttributeList implements Iterable<AttributeNode> {

	private final ContainerNode owner;
	private final ArrayList<AttributeNode> items = new ArrayList<AttributeNode>();

	AttributeList(ContainerNode owner) {
		this.owner = owner;
	}

	public int size() {
		return items.size();
	}

	public int getCount() {
		return items.size();
	}

	public AttributeNode item(int index) {
		// An out-of-range index, including the -1 from indexOf, gives null, which getNamedItem
		// relies on.
		return (index < 0 || index >= items.size()) ? null : items.get(index);
	}

	@Override
	public Iterator<AttributeNode> iterator() {
		return items.iterator();
	}

	/**
	 * Exact match on getName, and the first match wins; setNamedItem keeps names unique in any
	 * case.
	 */
	private int indexOf(String name) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The attribute with the qualified name, or null. */
	public AttributeNode getNamedItem(String name) {
		return item(indexOf(name));
	}

	/** The attribute with the local name in the namespace, or null. */
	public AttributeNode getNamedItem(String localName, String namespaceUri) {
		for (AttributeNode attr : items) {
			// A null namespaceUri matches attributes whose namespace is empty.
			if (attr.getLocalName().equals(localName) && attr.getNamespaceUri().equals(namespaceUri == null ? "" : namespaceUri)) {
				return attr;
			}
		}
		return null;
	}

	public AttributeNode getAttribute(String name) {
		return getNamedItem(name);
	}

	public AttributeNode findAttribute(String name) {
		return getNamedItem(name);
	}

	/** Stores attr, replacing one of the same name; returns the replaced attribute or null. */
	public AttributeNode setNamedItem(AttributeNode attr) {
		// An attribute with no parent, or one already owned here, is accepted.
		if (attr.parentNode != null && attr.parentNode != owner) {
			throw new app.convert.InvalidOperationException("The attribute is in use by another element.");
		}
		int index = indexOf(attr.getName());
		AttributeNode old = null;
		if (index >= 0) {
			old = items.get(index);
			// Adding the same object again changes nothing and reports no replacement.
			if (old == attr) {
				return null;
			}
			// A replacement keeps the old position: with [a, b] and a new b2 named like b, the
			// list becomes [a, b2], b loses its parent, and b is returned.
			old.parentNode = null;
			items.set(index, attr);
		} else {
			items.add(attr);
		}
		attr.parentNode = owner;
		return old;
	}

	public AttributeNode append(AttributeNode attr) {
		setNamedItem(attr);
		return attr;
	}

	public AttributeNode add(AttributeNode attr) {
		return append(attr);
	}

	public AttributeNode addAttribute(AttributeNode attr) {
		return append(attr);
	}

	public AttributeNode removeNamedItem(String name) {
		int index = indexOf(name);
		return (index < 0) ? null : removeAt(index);
	}

	public AttributeNode remove(AttributeNode attr) {
		int index = items.indexOf(attr);
		return (index < 0) ? null : removeAt(index);
	}

	public AttributeNode removeAt(int index) {
		// ArrayList.remove throws IndexOutOfBoundsException on a bad index; the callers that look
		// up by name pass only indexes they found.
		AttributeNode attr = items.remove(index);
		attr.parentNode = null;
		return attr;
	}

	public void removeAll() {
		// Removing from the end avoids shifting the list, and each removed attribute is detached.
		while (!items.isEmpty()) {
			removeAt(items.size() - 1);
		}
	}
}
