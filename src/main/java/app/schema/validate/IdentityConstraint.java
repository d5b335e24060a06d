/*
 * Keeps one constraint's key entries in two lists: entries holds those whose selected element is
 * still open, finished those that ended with all their fields. The calls must come in document
 * order: select when an element starts, offer for that element and its attributes, consume when a
 * node's value is known, endElement when an element ends, and finish once the declaring element
 * ends. A keyref needs setReferencedKey before finish, and the key's own endElement calls must
 * have run by then, since finish reads its finished list. All errors come back as message strings
 * or lists, never as exceptions.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import xml.schema.model.ValueType;

/**
 * The key table of one identity constraint (unique, key or keyref; XML Structures, section 3.11)
 * for one element that declares it: the key entries (IdentityState) of the nodes its selector
 * selects below that element, filled from the nodes its fields find. While the document is read,
 * select starts an entry for a selected element, offer hands each element and attribute to the
 * fields of the entries under way, and consume gives the fields that found an element that
 * element's value. endElement closes the entries of an ending element and checks them: a key
 * needs every field, a unique or key constraint no two entries with identical fields. finish, at
 * the end of the declaring element, checks that each keyref entry matches an entry of the key it
 * refers to. The checks give their errors as messages.
 */
final class IdentityConstraint {
    /**
     * Kind codes compared by endElement and finish: only KEY demands every field, and only KEYREF
     * is checked against another table.
     */
    static final int UNIQUE = 1;
    static final int KEY = 2;
    static final int KEYREF = 3;

    private final QualifiedName name;
    private final int kind;
    private final QualifiedName refer;
    private final KeySelector selector;
    /** The depth of the element that declares the constraint (the document element is 0). */
    private final int depth;
    /**
     * The open entries in the order select started them; endElement removes the ones whose element
     * ends.
     */
    private final ObjectArrayList entries = new ObjectArrayList();
    /**
     * Grows only in endElement and is never cleared here, so duplicates are found across every
     * selected element under the declaring one.
     */
    private final List<IdentityState> finished = new ArrayList<IdentityState>();
    /**
     * Stays null until setReferencedKey; finish then reports the key as not found.
     */
    private IdentityConstraint referencedKey;

    IdentityConstraint(QualifiedName name, int kind, ParserState selector, ParserState[] fields, QualifiedName refer, int depth) {
        this.name = name;
        this.kind = kind;
        this.refer = refer;
        this.selector = new KeySelector(selector, fields);
        this.depth = depth;
    }

    QualifiedName getName() {
        return this.name;
    }

    int getKind() {
        return this.kind;
    }

    /** The key or unique constraint a keyref refers to, by name; null for the others. */
    QualifiedName getRefer() {
        return this.refer;
    }

    KeySelector getSelector() {
        return this.selector;
    }

    int getDepth() {
        return this.depth;
    }

    /** The key table a keyref checks its entries against. */
    void setReferencedKey(IdentityConstraint key) {
        this.referencedKey = key;
    }

    /** The entries with all their fields, of the selected elements that have ended. */
    List<IdentityState> getFinishedEntries() {
        return this.finished;
    }

    /**
     * Starts an entry when the selector selects the element on top of elements (the stack of the
     * open elements' names); null when it does not.
     */
    IdentityState select(ObjectArrayList elements, NumericValue lineInfo) {
        // Elements above the declaring element cannot be selected. Example: depth 1 and a stack of
        // one element give 0 < 1, so null comes back before the selector is tried.
        if (elements.size() - 1 < this.depth || this.selector.select(elements, this.depth) == null)
            return null;
        // The entry's index is the depth of the selected element; endElement later closes the
        // entry by comparing that index with the ending depth.
        IdentityState entry = new IdentityState(this, elements.size() - 1, lineInfo);
        this.entries.addItem(entry);
        return entry;
    }

    /**
     * Offers the current node (the element on top of elements, or its attribute when isAttribute)
     * to the fields of the entries under way; the fields that found it are appended to
     * consumers, to be given its value.
     */
    void offer(boolean isAttribute, Object sender, ContextHolder nameTable, ObjectArrayList elements, String sourceUri, Object schemaType,
            ValidationContext resolver, NumericValue lineInfo, String namespaceUri, String localName, Object attributeValue, boolean nilled,
            ObjectArrayList consumers) {
        for (int i = 0; i < this.entries.size(); i++) {
            IdentityState entry = (IdentityState) this.entries.get(i);
            // Every open entry sees the node, so one element can feed fields of several nested
            // entries at once.
            entry.recordMatch(isAttribute, elements, sender, nameTable, sourceUri, schemaType, resolver, lineInfo, elements.size() - 1,
                    namespaceUri, localName, attributeValue, nilled, consumers);
        }
    }

    /**
     * Gives the fields in consumers that found a node at the given depth that node's value, and
     * takes them out of the list. A message comes back when a field had a value already.
     */
    static String consume(ObjectArrayList consumers, int depth, Object value, ValueType type, boolean nilled, NumericValue lineInfo) {
        String error = null;
        // Walking backwards lets removeAt take items out without skipping the one that moves into
        // the freed slot.
        for (int i = consumers.size() - 1; i >= 0; i--) {
            FieldEntry field = (FieldEntry) consumers.get(i);
            // Fields that found a node at another depth stay in the list to wait for that node's
            // own value.
            if (field.matchPosition != depth)
                continue;
            consumers.removeAt(i);
            // Each failing field sets the same message, so a single string comes back however many
            // fields had a value already.
            if (!field.checkUnique(value, nilled, type, depth, lineInfo))
                error = "Two or more identical field was found for identity constraint " + field.getEntry().constraint.getName() + ".";
        }
        return error;
    }

    /**
     * Closes the entries whose selected element ends at the given depth: a key entry must have a
     * value in every field, and the entries of a unique or key constraint must differ in one field
     * at least. Entries with every field are kept for the keyrefs.
     */
    List<String> endElement(int elementDepth) {
        List<String> errors = new ArrayList<String>();
        // Walks backwards for the same reason as consume: removeAt would otherwise skip entries.
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            IdentityState entry = (IdentityState) this.entries.get(i);
            if (entry.index != elementDepth)
                continue;
            this.entries.removeAt(i);
            boolean complete = true;
            for (FieldEntry field : entry.fields) {
                // A field counts as missing when it has no value, and, for a key only, also when
                // its node was nilled. Example: a key entry whose one field came from a nilled
                // element is incomplete.
                if (!field.identical || (this.kind == KEY && field.isAttribute))
                    complete = false;
            }
            if (!complete) {
                // An incomplete unique or keyref entry is dropped quietly; it is neither an error
                // nor kept in finished.
                if (this.kind == KEY)
                    errors.add("Not all fields of key identity constraint " + this.name + " are set for the selected element.");
                continue;
            }
            if (this.kind != KEYREF) {
                // The new entry is compared only with entries that ended before it; it is added
                // afterwards, so later entries compare against it too.
                for (IdentityState other : this.finished) {
                    if (entry.identicalTo(other)) {
                        errors.add("Duplicate " + (this.kind == KEY ? "key" : "unique") + " value was found for identity constraint " + this.name + ".");
                        break;
                    }
                }
            }
            // Kept even after a duplicate is reported, so one extra copy of a value gives one
            // message for each later copy.
            this.finished.add(entry);
        }
        return errors;
    }

    /** At the end of the declaring element: each keyref entry must match an entry of its key. */
    List<String> finish() {
        List<String> errors = new ArrayList<String>();
        // Unique and key tables have nothing to check at the end of their declaring element.
        if (this.kind != KEYREF)
            return errors;
        // Without a referenced table no entry can match, so one message covers the whole keyref.
        if (this.referencedKey == null) {
            errors.add("The key " + this.refer + " that keyref " + this.name + " refers to was not found.");
            return errors;
        }
        for (IdentityState entry : this.finished) {
            boolean found = false;
            for (IdentityState key : this.referencedKey.getFinishedEntries()) {
                // Entries with different field counts never match, whatever identicalTo would
                // answer.
                if (entry.fields.size() == key.fields.size() && entry.identicalTo(key)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                errors.add("Invalid identity constraint value was found: no " + this.refer + " entry matches keyref " + this.name + ".");
        }
        return errors;
    }
}
