/*
 * Holds the attribute-list declaration of one element type: its name and the attribute definitions
 * in the order they were added. Lookups scan that list by exact name.
 */
package app.schema.validate;

import a.a.a.x5.collections.GrowableList;

/**
 * The attribute-list declaration of an element type (XML 1.0, section 3.3): its attribute
 * definitions in declaration order.
 */
public final class ElementDecl extends EntityBase {
    private final String name;
    private final GrowableList<Object> attributes = new GrowableList<Object>();

    ElementDecl(ParseContext2 root, String name) {
        this.name = name;
        init(root);
    }

    public String getName() {
        return name;
    }

    public GrowableList<Object> getAttributes() {
        return attributes;
    }

    /** The definition of the named attribute, or null. */
    public AttributeDecl getAttribute(String name) {
        // Each entry is cast to AttributeDecl, so the list must hold only AttributeDecl objects. A
        // name declared twice is found at its first position.
        for (int i = 0; i < attributes.size(); i++) {
            AttributeDecl def = (AttributeDecl) attributes.get(i);
            if (def.getName().equals(name))
                return def;
        }
        return null;
    }

    /** The definition of the named attribute, or null (getAttribute under a second name). */
    public AttributeDecl findAttribute(String name) {
        return getAttribute(name);
    }

    /**
     * Appends without checking for duplicates.
     */
    void add(AttributeDecl def) {
        attributes.add(def);
    }
}
