package css.color.parse;

import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.IndexedList;

/**
 * Root of the parser chain. Subclasses override parseValue and pass unhandled types to super.
 */
public abstract class ValueParserBase {

	public abstract String getName();

	public abstract PropertyId getValueType();

	/**
	 * Parses the specified term into a value.
	 * 
	 * @param value the term to parse
	 * @param context the parsing context.
	 * @return the parsed {@link Element2}.
	 */
	public abstract Element2 parseValue(Term value, ParseContext context);

	// Fills up to four side values from one, two or three given values.
	protected static <T> IndexedList<T> expandFourSides(IndexedList<T> values,
			Class<?> element) {
		// The array is typed from the element class, so the returned list holds that type.
		Object ret  = SystemArray.newArray(ValueConverter.typeOf(element), 4);
		T[] array = (T[]) SystemArray.unbox(ret);
		values.copyTo(array, 0);
		// Follows the top, right, bottom, left rule. [a, b] gives [a, b, a, b], [a, b, c] gives
		// [a, b, c, b], and [a] gives four a. Four values are kept as they are.
		switch (values.size()) {
		case 3:
			array[3] = values.get(1);
			break;
		case 2:
			array[2] = values.get(0);
			array[3] = values.get(1);
			break;
		case 1:
			T one = values.get(0);
			array[3] = one;
			array[2] = one;
			array[1] = one;
			break;
		}
		return SystemArray.asList(array);
	}
}
