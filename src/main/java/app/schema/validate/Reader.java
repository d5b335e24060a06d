/*
 * Declares a forward-only markup reader that subclasses complete by supplying the current node's
 * kind, names, value and depth, advance, and index-based attribute moves. Every other member is
 * built on those. Attribute searches by name or namespace walk the indices with moveToAttribute
 * and step back with moveToParent. skipToken and readToDescendant call advance while watching
 * getDepth. A long run of aliases forwards to these under the validating wrapper's names. An
 * attribute move leaves the reader on that attribute until moveToParent is called, so element data
 * must be read after stepping back.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * A forward-only markup reader. It stands on one node at a time (getNodeType; its names, its
 * value getText), moves on with advance, and visits the attributes of an element by index or
 * name. getReadState is the read state: 0 initial, 1 reading, 2 error, 3 end of input, 4 closed.
 */
public abstract class Reader {
	protected Reader() {
	}

	/** The kind of the current node (see NodeType). */
	public abstract int getNodeType();

	/** The read state: 0 initial, 1 reading, 2 error, 3 end of input, 4 closed. */
	public abstract int getReadState();

	/** Reads the next node; false at the end of the input. */
	public abstract boolean advance();

	public abstract String getName();

	public abstract String getLocalName();

	public abstract String getNamespaceUri();

	public abstract String getPrefix();

	/** The current node's value (text, attribute value, comment, ...). */
	public abstract String getText();

	/** The depth of the current node in the tree. */
	public abstract int getDepth();

	/** True on an element written as &lt;x/&gt;. */
	public abstract boolean isEmpty();

	public abstract int getAttributeCount();

	public abstract void moveToAttribute(int i);

	/** Moves to the next attribute of the element; false after the last. */
	public abstract boolean moveToNextAttribute();

	/** Moves from an attribute back to its element; false when not on an attribute. */
	public abstract boolean moveToParent();

	/** Reads the current attribute value one text or entity-reference node at a time. */
	public abstract boolean hasTextContent();

	/** The value of the attribute with this qualified name on the current element, or null. */
	public abstract String getAttributeValue(String qName);

	/** The namespace URI bound to prefix in the current scope, or null. */
	public abstract String lookupNamespaceUri(String prefix);

	public abstract String getBaseUri();

	/** Same as getText. */
	public String getValue() {
		return getText();
	}

	/** Same as lookupNamespaceUri. */
	public String lookupNamespace(String prefix) {
		return lookupNamespaceUri(prefix);
	}

	/** Same as getAttributeValue. */
	public String getStringAttribute(String name) {
		return getAttributeValue(name);
	}

	/** True once the input is read to its end. */
	public boolean isDocumentEnd() {
		return getReadState() == 3;
	}

	public boolean hasAttributes() {
		// Built only on getAttributeCount, so a subclass gets it right by implementing the count
		// alone.
		return getAttributeCount() > 0;
	}

	/** True for an attribute supplied from a default rather than written in the input. */
	public boolean isDefaultedAttribute() {
		return false;
	}

	public boolean isNamespaceAware() {
		return true;
	}

	public boolean isIgnorableWhitespace() {
		return false;
	}

	/** Moves to the first attribute of the element; false when it has none. */
	public boolean moveToFirstAttribute() {
		// The count is checked first so that moveToAttribute is never called with index 0 on an
		// element with no attributes; in that case the reader does not move.
		if (getAttributeCount() == 0)
			return false;
		moveToAttribute(0);
		return true;
	}

	/** Moves to the attribute with this qualified name; false when there is none. */
	public boolean moveToAttributeByName(String name) {
		// A linear scan that compares qualified names with a null-safe equality and stops on the
		// first match, leaving the reader on that attribute. For attributes a, b, c and name "b",
		// it visits index 0 and then index 1, where it returns true.
		int count = getAttributeCount();
		for (int i = 0; i < count; i++) {
			moveToAttribute(i);
			if (StringUtils2.equalsNullSafe(getName(), name))
				return true;
		}
		// When nothing matched, the scan has left the reader on the last attribute, so it steps
		// back to the element. With zero attributes nothing moved and nothing is undone.
		if (count > 0)
			moveToParent();
		return false;
	}

	/** Moves to the attribute with this local name and namespace; false when there is none. */
	public boolean moveToAttributeNs(String localName, String namespace) {
		int count = getAttributeCount();
		for (int i = 0; i < count; i++) {
			moveToAttribute(i);
			// A null namespace is compared as "", so a null argument finds an attribute whose
			// namespace URI is "".
			if (StringUtils2.equalsNullSafe(getLocalName(), localName)
					&& StringUtils2.equalsNullSafe(getNamespaceUri(), namespace == null ? "" : namespace))
				return true;
		}
		if (count > 0)
			moveToParent();
		return false;
	}

	/** The value of the attribute with this local name and namespace, or null. */
	public String getAttributeNs(String localName, String namespace) {
		// On a miss, moveToAttributeNs has already returned to the element. On a hit, the value is
		// read before stepping back, so either way the call ends on the element.
		if (!moveToAttributeNs(localName, namespace))
			return null;
		String value = getText();
		moveToParent();
		return value;
	}

	/** Same as getAttributeNs. */
	public String getAttributeValueNs(String localName, String namespace) {
		return getAttributeNs(localName, namespace);
	}

	/** Skips the current node and its subtree. */
	public void skipToken() {
		// From an attribute it first returns to the owning element, so the whole element is
		// skipped rather than only the attribute.
		if (getNodeType() == 2)
			moveToParent();
		if (getNodeType() == 1 && !isEmpty()) {
			int depth = getDepth();
			// The loop stops at the first node not deeper than the element, or at the end of
			// input. The final advance then moves past that node, and for an empty element or a
			// non-element node it is the only move.
			while (advance() && depth < getDepth()) {
			}
		}
		advance();
	}

	/** Releases any buffered input; nothing is buffered here. */
	public void releaseBuffer() {
	}

	/** Same as advance. */
	public boolean read() {
		return advance();
	}

	/** Same as isEmpty. */
	public boolean isEmptyElement() {
		return isEmpty();
	}

	/** True on an element written as &lt;x/&gt; (isEmptyElement under the validator's name). */
	public boolean hasMoreSiblings() {
		return isEmptyElement();
	}

	/** The name table of the reader (getRoot under the validator's name). */
	public ContextHolder getSymbolTable() {
		return getRoot();
	}

	/** The settings the reader was created with; null for a reader not made from settings. */
	public Locator getLocator() {
		return null;
	}

	/** Same as skipToken. */
	public void skip() {
		skipToken();
	}

	/** Same as moveToAttributeByName. */
	public boolean moveToAttribute(String name) {
		return moveToAttributeByName(name);
	}

	/** Same as moveToParent. */
	public boolean moveToElement() {
		return moveToParent();
	}

	/**
	 * Reads forward to the next element named name below the current element; false (standing
	 * after the current element's end) when there is none.
	 */
	public boolean readToDescendant(String name) {
		// Starting in read state 0 at depth 0 gives parentDepth -1, so top-level elements at depth
		// 0 pass the depth test. An empty element has no descendants and returns false without
		// moving.
		int parentDepth = getDepth();
		if (getNodeType() != 1) {
			// Before the first read the whole input is searched; elsewhere only an element has
			// descendants.
			if (getReadState() == 0)
				parentDepth--;
			else
				return false;
		} else if (isEmpty()) {
			return false;
		}
		// Stops as soon as the depth falls back to parentDepth or below, so the search never
		// leaves the starting element's subtree. On a match it stays on the found element.
		while (advance() && getDepth() > parentDepth) {
			if (getNodeType() == 1 && StringUtils2.equalsNullSafe(getName(), name))
				return true;
		}
		return false;
	}

	/** A reader over the current element and its subtree. */
	public Reader readSubtree() {
		// Always throws here; only a subclass that overrides it can give a subtree reader.
		throw new app.convert.InvalidStateException("This reader cannot read a subtree.");
	}

	// The same members under the names that ValidatingReader (the validating wrapper) uses; each
	// calls the member above.

	/** Same as moveToAttributeNs. */
	public boolean hasFeature(String localName, String namespace) {
		return moveToAttributeNs(localName, namespace);
	}

	/** Same as getReadState. */
	public int getReadCount() {
		return getReadState();
	}

	/** Same as getNamespaceUri. */
	public String getNamespace() {
		return getNamespaceUri();
	}

	/** Same as advance. */
	public boolean ensureDelegate() {
		return advance();
	}

	/** Same as moveToAttribute(int). */
	public void setMode(int i) {
		moveToAttribute(i);
	}

	/** Same as moveToAttributeByName. */
	public boolean isAllowed(String name) {
		return moveToAttributeByName(name);
	}

	/** Same as getAttributeNs. */
	public String lookupNamespace(String localName, String namespace) {
		// Unlike the one-argument lookupNamespace, which resolves a prefix, this overload reads an
		// attribute value by local name and namespace.
		return getAttributeNs(localName, namespace);
	}

	/** Same as getStringAttribute. */
	public String getPrefix(String name) {
		// Unlike the abstract no-argument getPrefix, which gives the node's prefix, this overload
		// returns an attribute value by qualified name.
		return getStringAttribute(name);
	}

	/** Same as releaseBuffer (closes the reader). */
	public void reset() {
		releaseBuffer();
	}

	// Members the validating wrapper forwards to the reader it wraps. No reader here holds them
	// under another name, so a plain reader answers with the defaults below.

	public String getSourceName() {
		return StringUtils2.EMPTY;
	}

	public boolean isClosed() {
		return false;
	}

	public boolean isNullable() {
		return false;
	}

	public boolean isComplete() {
		return false;
	}

	public boolean isValidating() {
		return false;
	}

	public boolean isEnabled() {
		return false;
	}

	public void flush() {
	}

	public int getLineNumber() {
		return 0;
	}

	public int getCount2() {
		return 0;
	}

	public boolean isBlank() {
		return false;
	}

	public boolean isFailed() {
		return false;
	}

	public boolean isOpen() {
		return false;
	}

	/** The current node's value: same as getValue. */
	public String getTextValue() {
		// Goes through getValue to getText, so overriding getText changes all three.
		// getStringValue below ignores the node and gives the empty constant.
		return getValue();
	}

	public String getStringValue() {
		return StringUtils2.EMPTY;
	}

	public String getAttribute(String localName) {
		return null;
	}

	public ContextHolder getRoot() {
		// getSymbolTable forwards here, so it too gives null unless a subclass overrides getRoot.
		return null;
	}

	public int getPosition() {
		return 0;
	}
}
