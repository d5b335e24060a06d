/*
 * Keeps general entity declarations by name in the shared declaration table, answering only
 * declarations of the expected type.
 */
package app.schema.validate;

/**
 * The general entity declarations of a document type model (XML 1.0, section 4.2): the first
 * declaration of an entity is binding, later ones are ignored.
 */
public final class Indexer extends DeclarationTable {
    Indexer(ParseContext2 root) {
        super(root);
    }

    public final AttributeDeclaration lookup(String name) {
        // A name bound to any other kind of declaration reads as not declared.
        Object decl = getDeclaration(name);
        return decl instanceof AttributeDeclaration ? (AttributeDeclaration) decl : null;
    }

    final void add(String name, AttributeDeclaration decl) {
        // The first declaration stays; a repeated name is dropped without a message.
        if (!contains(name))
            addDeclaration(name, decl);
    }
}
