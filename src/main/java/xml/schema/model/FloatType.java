package xml.schema.model;

import app.convert.ObjectHelper;
import app.convert.ValueProvider;
import app.value.ValueHolder;

final class FloatType extends ValueType {

	FloatType() {
		typeKind = 2;
	}

	@Override
	public final int getTypeCode() {
		return 15;
	}
	
	@Override
	public final Object convert(String text, ValueTranslator translator, Environment registry) {
		return createFromString(text, translator, registry);
	}
	
	@Override
	final int compareValues(Object oX, Object oY) {
		oX = ValueType.unwrap(oX);
		oY = ValueType.unwrap(oY);
		
		// A value that is not a Float after unwrapping makes the pair incomparable.
		if (oX instanceof Float && oY instanceof Float) {
			Float valueX = (Float) oX;
			Float valueY = (Float) oY;
			
			if (ObjectHelper.areEqual(valueX, valueY)) {
				return 0;
			}
			return valueX < valueY ? -1 :  1;
		}
		// 2 marks the pair as incomparable, apart from -1, 0 and 1.
		return 2; //incomparable
	}

	@Override
	final int getOrdinal() {
		return ValueType.defaultOrdinal;
	}

	final ValueProvider createFromString(String s, ValueTranslator translator, Environment registry) {
		return new ValueHolder<>(ValueParser.toFloat(normalizeText(s)));
	}
}
