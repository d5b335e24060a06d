/*
 * Tracks one identity-constraint match: one field entry per field of the selector, plus the node
 * each field selected. recordMatch is fed each candidate node and fills the fields. hasMatch
 * reports whether any field was selected and caches a true answer. identicalTo compares two states
 * field by field on kind and value. index holds the document position, with an optional line and
 * column.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;
import a.a.a.x5.b.a.array.Guid;
import app.convert.ArgumentException;
import xml.schema.model.SchemaType;
import xml.schema.model.SchemaUtil;
import xml.schema.model.ValueType;

final class IdentityState
{
    private boolean matched;
    public int lineNumber;
    public int columnNumber;
    public IdentityConstraint constraint;
    public FieldList fields;
    public int index;
    public boolean nilled;
    
    public IdentityState(final IdentityConstraint decl, final int docPos, final NumericValue position) {
        this.matched = false;
        this.initialize(decl, docPos, position);
    }
    
    /**
     * Line and column are copied only when position is non-null and isEmpty returns true;
     * otherwise both stay 0.
     */
    private void initialize(final IdentityConstraint decl, final int docPos, final NumericValue position) {
        this.constraint = decl;
        this.fields = new FieldList();
        for (int i = 0; i < decl.getSelector().getFields().length; ++i) {
            this.fields.add(new FieldEntry(this, decl.getSelector().getFields()[i]));
        }
        this.index = docPos;
        if (position != null && position.isEmpty()) {
            this.lineNumber = position.getEndIndex();
            this.columnNumber = position.getCount();
        }
    }
    
    /**
     * A field that matches while already selected throws unless its ambiguous flag is set, in
     * which case the flag is cleared. Recording a non-identical field stores the node, type and
     * location, sets ambiguous back to true and appends the field to list.
     */
    public final void recordMatch(final boolean inDef, final ObjectArrayList decls, final Object curDecl, final ContextHolder identityType, final String value, final Object rawValue, final ValidationContext schema, final NumericValue position, final int type, final String namespaceUri, final String localName, final Object owner, final boolean mutable, final ObjectArrayList list) {
        for (int i = 0; i < this.fields.size(); ++i) {
            final FieldEntry field;
            final PathSegment node = (field = this.fields.get(i)).match(inDef, curDecl, identityType, decls, value, rawValue, schema, position, type, namespaceUri, localName, owner);
            if (node != null) {
                if (field.selected) {
                    if (!field.ambiguous) {
                        throw new ArgumentException("Two or more matching field was found.", curDecl, value, this.constraint.getName(), null);
                    }
                    field.ambiguous = false;
                }
                if (!field.identical) {
                    // When mutable is true, checkUnique runs with a copy of the empty GUID and the
                    // any-simple type, and a false result throws.
                    if (mutable && !field.checkUnique(Guid.EMPTY.copy(), true, ValueType.getAnySimpleType(), type, position)) {
                        throw new ArgumentException("Two or more identical field was found.", curDecl, value, this.constraint.getName(), null);
                    }
                    SchemaType simpleValType;
                    if (rawValue instanceof SchemaType) {
                        simpleValType = (SchemaType)rawValue;
                    }
                    else {
                        simpleValType = null;
                    }
                    SchemaType simpleType = simpleValType;
                    // Only a raw value that is itself a SchemaType of variety 1 or 2, other than
                    // the any type, is rejected; any other raw value gives a null type and passes.
                    if (simpleType != null && (simpleType.getVariety() == 1 || simpleType.getVariety() == 2) && rawValue != SchemaType.getAnyType()) {
                        throw new ArgumentException("Specified schema type is complex type, which is not allowed for identity constraints.", curDecl, value, this.constraint.getName(), null);
                    }
                    field.selected = true;
                    field.matchedNode = node;
                    field.matchPosition = type;
                    field.ambiguous = true;
                    if (position != null && position.isEmpty()) {
                        field.hasLocation = true;
                        field.lineNumber = position.getEndIndex();
                        field.columnNumber = position.getCount();
                    }
                    list.addItem(field);
                }
            }
        }
    }
    
    /**
     * Once a selected field is seen, matched caches the answer, so later calls return true without
     * scanning again.
     */
    public final boolean hasMatch() {
        if (this.matched) {
            return true;
        }
        for (int i = 0; i < this.fields.size(); ++i) {
            if (this.fields.get(i).selected) {
                return this.matched = true;
            }
        }
        return false;
    }
    
    /**
     * Expects rhs to have at least as many fields as this, as states of the same constraint do.
     * Each field pair must agree on being an attribute and on value compatibility, with rhs's
     * value passed first. A state with no fields matches any other.
     */
    public final boolean identicalTo(final IdentityState rhs) {
        for (int i = 0; i < this.fields.size(); ++i) {
            final FieldEntry field1 = this.fields.get(i);
            final FieldEntry field2 = rhs.fields.get(i);
            final boolean isAttribute = field1.isAttribute;
            if (isAttribute && !field2.isAttribute || !isAttribute && field2.isAttribute) {
                return false;
            }
            if (!SchemaUtil.isCompatibleValue(field2.valueType, field2.value, field1.valueType, field1.value)) {
                return false;
            }
        }
        return true;
    }
}
