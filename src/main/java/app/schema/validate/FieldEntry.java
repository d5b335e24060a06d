/*
 * Holds, for one field of one key entry, the node that field's paths found and the value that node
 * gave. consume in IdentityConstraint fills it through checkUnique, and endElement there reads
 * identical and isAttribute to decide whether the entry is complete. checkUnique writes the value
 * only once, so a second node found by the same field is reported rather than taking over.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;
import xml.schema.model.ValueType;

/**
 * One field of a key entry (XML Structures, section 3.11.4): the node its path found below the
 * entry's selected element, and the value that node gave. selected: a node was found; ambiguous:
 * the node found last may still be taken back by the same field (it is being consumed);
 * identical: the value is set. isAttribute is true when the node was nilled (xsi:nil), whose
 * value then stands for no value. The location is that of the node found.
 */
final class FieldEntry {
    /**
     * The key entry this field belongs to; its index is the depth of the entry's selected element,
     * which match uses as the starting point of every path.
     */
    private final IdentityState entry;
    /**
     * The compiled paths of this field; match tries them in the order getNodes gives them.
     */
    private final NodeArrayHolder field;
    public boolean selected;
    public boolean ambiguous;
    public boolean identical;
    public PathSegment matchedNode;
    public int matchPosition;
    public boolean hasLocation;
    public int lineNumber;
    public int columnNumber;
    public boolean isAttribute;
    public ValueType valueType;
    public Object value;

    FieldEntry(IdentityState entry, NodeArrayHolder field) {
        this.entry = entry;
        this.field = field;
    }

    IdentityState getEntry() {
        return this.entry;
    }

    /**
     * The path of this field that leads from the entry's selected element to the current node,
     * or null. The node is the element on top of elements (at depth), or its attribute of the
     * given namespace and local name when isAttribute; a path ending in an attribute step finds
     * only attributes, any other path only elements.
     */
    PathSegment match(boolean isAttribute, Object sender, ContextHolder nameTable, ObjectArrayList elements, String sourceUri, Object schemaType,
            ValidationContext resolver, NumericValue lineInfo, int depth, String namespaceUri, String localName, Object attributeValue) {
        // The first path that fits wins. Example: for an attribute, a path ending in an element
        // step is skipped at once, whatever its names are.
        for (PathSegment path : this.field.getNodes()) {
            if (path.endsWithMatch() != isAttribute)
                continue;
            // Paths are counted from the depth of the entry's selected element, so the same field
            // finds different nodes under different entries.
            if (KeySelector.matches(path, elements, this.entry.index, depth, namespaceUri, localName))
                return path;
        }
        return null;
    }

    /**
     * Sets the field's value from the node found: false when the field has a value already (a
     * second node gave it one).
     */
    boolean checkUnique(Object identity, boolean nilled, ValueType type, int depth, NumericValue lineInfo) {
        // The first value stays: a later call leaves value, type and location untouched and only
        // answers false, which consume turns into a message.
        if (this.identical)
            return false;
        this.value = identity;
        this.isAttribute = nilled;
        this.valueType = type;
        this.identical = true;
        // The location is copied only when lineInfo is given and its isEmpty answers true; the
        // line comes from getEndIndex and the column from getCount.
        if (lineInfo != null && lineInfo.isEmpty()) {
            this.hasLocation = true;
            this.lineNumber = lineInfo.getEndIndex();
            this.columnNumber = lineInfo.getCount();
        }
        return true;
    }
}
