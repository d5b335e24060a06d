package xml.schema.model;

final class QNameConverter extends ValueType {
    @Override
	public final int getCategory() {
        return 8;
    }

    @Override
	public final int getTypeCode() {
        return 30;
    }

    @Override
	public final Object convert(String value, NameTable context,
            ConversionContext errors) {
        // Parsing is left to parseValue; context and errors are not used here.
        return parseValue(value);
    }

    @Override
	final int getDefaultKind() {
        return ValueType.DEFAULT_KIND;
    }
}
