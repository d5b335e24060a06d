/*
 * Merges attribute-list declarations by element name in the shared declaration table.
 */
package app.schema.validate;

/**
 * The attribute-list declarations of a document type model, one per element type (XML 1.0,
 * section 3.3): several ATTLIST declarations of one element are merged, the first definition of
 * an attribute being binding.
 */
public final class NodeFactory extends DeclarationTable {
    NodeFactory(ParseContext2 root) {
        super(root);
    }

    public final ElementDecl lookup(String name) {
        Object decl = getDeclaration(name);
        return decl instanceof ElementDecl ? (ElementDecl) decl : null;
    }

    final void add(String name, ElementDecl decl) {
        // A name bound to another kind of declaration reads as absent here, so the new declaration
        // is then stored with addDeclaration.
        ElementDecl existing = lookup(name);
        if (existing == null) {
            addDeclaration(name, decl);
            return;
        }
        // Only attributes the stored declaration lacks are copied. Example: stored x and new x and
        // y leave x as first declared and add y.
        for (int i = 0; i < decl.getAttributes().size(); i++) {
            AttributeDecl def = (AttributeDecl) decl.getAttributes().get(i);
            if (existing.getAttribute(def.getName()) == null)
                existing.add(def);
        }
    }
}
