/*
 * Value type with id 47 whose parse normalizes the text and converts it with Strings.toValue,
 * leaving the context and namespace manager unused.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.CopyableValue;

class ValueTypeAdapter extends ConvertibleValueType {

	@Override
	public int getTypeId() {
		return 47;
	}

	@Override
	public Object parse(String text, ContextHolder context, NamespaceManager nsManager) {
		return convertValue(text, context, nsManager);
	}

	@Override
	CopyableValue convertValue(String s, ContextHolder context, NamespaceManager nsManager) {
		return Strings.toValue(normalize(s));
	}
}
