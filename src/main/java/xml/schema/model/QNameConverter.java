/*
 * Converts a string by passing it to the inherited normalize method, ignoring the name table and
 * namespace context; its allowed facets are DEFAULT_KIND.
 */
package xml.schema.model;

final class QNameConverter extends ValueType {
    @Override
	public final int getKind() {
        return 8;
    }

    @Override
	public final int getTypeCode() {
        return 30;
    }

    @Override
	public final Object convert(String value, NameTable context,
            NamespaceContext errors) {
        return normalize(value);
    }

    @Override
	final int getAllowedFacets() {
        return ValueType.DEFAULT_KIND;
    }
}
