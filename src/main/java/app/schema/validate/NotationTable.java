/*
 * Keeps notation declarations by name over DeclarationTable, refusing a second declaration under
 * the same name.
 */
package app.schema.validate;

/**
 * The notation declarations of a document type model (XML 1.0, section 4.7); a notation name
 * may be declared once.
 */
public final class NotationTable extends DeclarationTable {
    NotationTable(ParseContext2 root) {
        super(root);
    }

    public final ElementDeclaration lookup(String name) {
        Object decl = getDeclaration(name);
        // A name that is absent, or whose entry is not an ElementDeclaration, gives null.
        return decl instanceof ElementDeclaration ? (ElementDeclaration) decl : null;
    }

    final void add(String name, ElementDeclaration decl) {
        // Checked before adding, so a duplicate name throws and the first declaration stays in
        // place.
        if (contains(name))
            throw new app.convert.InvalidStateException(a.a.a.x5.b.a.array.StringUtils2.formatMessage("Notation declaration for {0} was already added.", name));
        addDeclaration(name, decl);
    }
}
