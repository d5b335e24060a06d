/*
 * Keeps element declarations by name in the shared DeclarationTable: add refuses a second
 * declaration of a name, and lookup returns only ElementInfo entries.
 */
package app.schema.validate;

/** The element type declarations of a document type model (XML 1.0, section 3.2). */
public final class Stepper extends DeclarationTable {
    Stepper(ParseContext2 root) {
        super(root);
    }

    public final ElementInfo lookup(String name) {
        Object decl = getDeclaration(name);
        // An absent name and a name that holds another kind of declaration both give null.
        return decl instanceof ElementInfo ? (ElementInfo) decl : null;
    }

    /** Adds an element declaration; a second declaration of the same element type is an error. */
    final void add(String name, ElementInfo decl) {
        if (contains(name))
            throw new app.convert.InvalidStateException(a.a.a.x5.b.a.array.StringUtils2.formatMessage("Element declaration for {0} was already added.", name));
        addDeclaration(name, decl);
    }
}
