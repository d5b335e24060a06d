/*
 * Long schema value type built on IntegerType2: text is normalized and parsed into a Long held in
 * a ValueHolder, and two values are ordered only when both unwrap to Long.
 */
package xml.schema.model;

import app.convert.ObjectHelper;
import app.convert.ValueProvider;
import app.value.ValueHolder;

public class LongType extends IntegerType2 {

	@Override
	public int getTypeCode() {
		return 43;
	}
	
	@Override
	public Object convert(String text, NameTable translator, NamespaceContext registry) {
		return createFromString(text, translator, registry);
	}

	@Override
	int compareValues(Object oX, Object oY) {
		oX = ValueType.unwrap(oX);
		oY = ValueType.unwrap(oY);
		
		if (oX instanceof Long && oY instanceof Long) {
			Long valueX = (Long) oX;
			Long valueY = (Long) oY;
			
			if (ObjectHelper.equalsNullSafe(valueX, valueY)) {
				return 0;
			}
			return valueX < valueY ? -1 :  1;
		}
		// Any pair not both Long, such as a Long against an Integer, is reported as 2 rather than
		// ordered.
		return 2; //incomparable
	}

	@Override
	ValueProvider createFromString(String s, NameTable translator, NamespaceContext registry) {
		return new ValueHolder<>(XmlValues.parseLong(normalize(s)));
	}
}
