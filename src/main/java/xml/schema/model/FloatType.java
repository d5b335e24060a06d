/*
 * Float schema value type: text is whitespace-normalized and parsed into a Float held in a
 * ValueHolder, and two values are ordered after unwrapping, with 2 meaning they cannot be
 * compared.
 */
package xml.schema.model;

import app.convert.ObjectHelper;
import app.convert.ValueProvider;
import app.value.ValueHolder;

public final class FloatType extends ValueType {

	FloatType() {
		whitespace = 2;
	}

	@Override
	public final int getTypeCode() {
		return 15;
	}
	
	@Override
	public final Object convert(String text, NameTable translator, NamespaceContext registry) {
		return createFromString(text, translator, registry);
	}
	
	@Override
	final int compareValues(Object oX, Object oY) {
		oX = ValueType.unwrap(oX);
		oY = ValueType.unwrap(oY);
		
		if (oX instanceof Float && oY instanceof Float) {
			Float valueX = (Float) oX;
			Float valueY = (Float) oY;
			
			if (ObjectHelper.equalsNullSafe(valueX, valueY)) {
				return 0;
			}
			// Reached only for unequal Floats; for example 1.5f against 2.0f gives -1, and 2.0f
			// against 1.5f gives 1.
			return valueX < valueY ? -1 :  1;
		}
		return 2; //incomparable
	}

	@Override
	final int getAllowedFacets() {
		return ValueType.defaultOrdinal;
	}

	final ValueProvider createFromString(String s, NameTable translator, NamespaceContext registry) {
		return new ValueHolder<>(XmlValues.parseFloat(normalize(s)));
	}
}
