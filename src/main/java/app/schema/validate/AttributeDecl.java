/*
 * Holds the parsed parts of one attribute definition. Package-private setters let code in this
 * package set the datatype, default type and default value. The enumeration and notation lists are
 * filled in place through their getters.
 */
package app.schema.validate;

import a.a.a.x5.collections.GrowableList;
import xml.schema.model.ValueType;

/**
 * An attribute definition of an attribute-list declaration (XML 1.0, section 3.3): the
 * attribute's name, its type (a built-in datatype whose tokenized type gives CDATA, ID, IDREF,
 * IDREFS, ENTITY, ENTITIES, NMTOKEN, NMTOKENS or NOTATION), the values of an enumerated or
 * NOTATION type, and the default: type 0 a value, 1 #REQUIRED, 2 #IMPLIED, 3 #FIXED.
 */
public final class AttributeDecl extends EntityBase {
    private final String name;
    private ValueType datatype;
    /**
     * Both lists are created empty with the declaration and never replaced; the getters return
     * these live lists, so a caller's additions change the declaration itself.
     */
    private final GrowableList<Object> enumeration = new GrowableList<Object>();
    private final GrowableList<Object> notations = new GrowableList<Object>();
    /**
     * Stays 0 until set, which is the code for a plain default value.
     */
    private int defaultType;
    private String defaultValue;

    AttributeDecl(ParseContext2 root, String name) {
        this.name = name;
        init(root);
    }

    public String getName() {
        return name;
    }

    public ValueType getDatatype() {
        return datatype;
    }

    void setDatatype(ValueType datatype) {
        this.datatype = datatype;
    }

    /** The values of an enumerated type (empty for the other types). */
    public GrowableList<Object> getEnumeration() {
        return enumeration;
    }

    /** The notation names of a NOTATION type (empty for the other types). */
    public GrowableList<Object> getNotations() {
        return notations;
    }

    public int getDefaultType() {
        return defaultType;
    }

    void setDefaultType(int value) {
        defaultType = value;
    }

    /** The default value (normalized for the attribute's type), or null. */
    public String getDefaultValue() {
        return defaultValue;
    }

    void setDefaultValue(String value) {
        defaultValue = value;
    }

    /** Whether the definition is in the internal subset. */
    public boolean isInternal() {
        // Forwards to isInternalSubset from the base class.
        return isInternalSubset();
    }
}
