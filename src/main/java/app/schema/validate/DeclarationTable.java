/*
 * Keeps named declarations in a LinkedHashMap so that iteration follows declaration order. Adding
 * an EntityBase first calls its init with the owning model, so the declaration is tied to the
 * model before it can be looked up. values builds a GrowableList from the current declarations,
 * while itemIterator and getElements work on the table itself.
 */
package app.schema.validate;

import a.a.a.x5.collections.GrowableList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The declarations of one kind in a document type model, by name, in the order they were made.
 * A declaration added is joined to the model (its base URI defaults to the model's).
 */
abstract class DeclarationTable {
    private final ParseContext2 root;
    private final LinkedHashMap<String, Object> table = new LinkedHashMap<String, Object>();

    protected DeclarationTable(ParseContext2 root) {
        this.root = root;
    }

    public final ParseContext2 getRoot() {
        return this.root;
    }

    /** The declaration of the name, or null. */
    protected final Object getDeclaration(String name) {
        // A null name gives null instead of a lookup of the null key.
        return name == null ? null : this.table.get(name);
    }

    /** Adds a declaration; the name must not be declared yet (callers keep the first one). */
    final void addDeclaration(String name, Object declaration) {
        if (declaration instanceof EntityBase) {
            ((EntityBase) declaration).init(this.root);
        }
        // put replaces an existing entry of the same name but keeps its first place in the order;
        // callers that want the first declaration check contains before adding.
        this.table.put(name, declaration);
    }

    public final boolean contains(String name) {
        return name != null && this.table.containsKey(name);
    }

    public final int size() {
        return this.table.size();
    }

    /** The declarations in declaration order. */
    public final GrowableList<Object> values() {
        return new GrowableList<Object>(this.table.values());
    }

    /** The declarations as a collection (the table itself). */
    public final DeclarationTable getElements() {
        return this;
    }

    public final Iterator itemIterator() {
        return this.table.values().iterator();
    }
}
