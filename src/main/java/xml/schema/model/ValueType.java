/*
 * Models a simple type whose values are plain text: convert and createFromString run the text
 * through normalize, which applies the whitespace field, and subclasses override the kind, type
 * code, comparison, facets and conversion. parseValue wraps convert so that any runtime failure
 * reaches callers as an EncodingException. fromName builds one shared instance per built-in name
 * on its first call, under the class lock. getAnySimpleType relies on that build to set its static
 * field. split changes the whitespace field for the length of one call to collapse list text
 * before splitting it.
 */
package xml.schema.model;

import app.convert.ValueProvider;
import app.value.ValueHolder;

/**
 * Base of the XML Schema simple types (anySimpleType). Whitespace handling (whitespace): 0 preserve,
 * 1 replace, 2 collapse. getAllowedFacets: the constraining facets that apply (XML Schema Part 2,
 * section 4.1.5). getKind: the tokenized type (0 for plain character data). compareValues
 * gives -1, 0 or 1, and 2 for values that cannot be compared.
 */
public class ValueType
{
	/** The constraining facets (XML Schema Part 2, section 4.3), as bits of getAllowedFacets. */
	static final int FACET_LENGTH = 1;
	/**
	 * Each facet is a distinct power of two, so sets combine with | and are tested with &;
	 * STRING_FACETS is 1+2+4+8+16+32 = 63, ORDERED_FACETS is 8+16+32+64+128+256+512 = 1016, and
	 * DECIMAL_FACETS adds 1024 and 2048 for 4088.
	 */
	static final int FACET_MIN_LENGTH = 2;
	static final int FACET_MAX_LENGTH = 4;
	static final int FACET_PATTERN = 8;
	static final int FACET_ENUMERATION = 16;
	static final int FACET_WHITESPACE = 32;
	static final int FACET_MAX_INCLUSIVE = 64;
	static final int FACET_MAX_EXCLUSIVE = 128;
	static final int FACET_MIN_EXCLUSIVE = 256;
	static final int FACET_MIN_INCLUSIVE = 512;
	static final int FACET_TOTAL_DIGITS = 1024;
	static final int FACET_FRACTION_DIGITS = 2048;

	/** The facets of the string-like types: lengths, pattern, enumeration, whiteSpace. */
	static final int STRING_FACETS = FACET_LENGTH | FACET_MIN_LENGTH | FACET_MAX_LENGTH | FACET_PATTERN
			| FACET_ENUMERATION | FACET_WHITESPACE;
	/** The facets of the binary types: the same as the string-like types'. */
	static final int LENGTH_FACETS = STRING_FACETS;
	/** The facets of the ordered types (dates, times, float, double, duration): bounds, pattern, enumeration, whiteSpace. */
	static final int ORDERED_FACETS = FACET_PATTERN | FACET_ENUMERATION | FACET_WHITESPACE | FACET_MAX_INCLUSIVE
			| FACET_MAX_EXCLUSIVE | FACET_MIN_INCLUSIVE | FACET_MIN_EXCLUSIVE;
	/** The facets of decimal and the types derived from it: the ordered ones and the digit counts. */
	static final int DECIMAL_FACETS = ORDERED_FACETS | FACET_TOTAL_DIGITS | FACET_FRACTION_DIGITS;

	/** The names the types read their facets under. */
	static final int DEFAULT_KIND = STRING_FACETS;
	static final int INTEGER_ORDER = STRING_FACETS;
	static final int DATE_KIND = ORDERED_FACETS;
	static final int DATE_ORDER = ORDERED_FACETS;
	static final int DEFAULT_ORDER = ORDERED_FACETS;
	static final int FLAGS = ORDERED_FACETS;
	static final int defaultOrdinal = ORDERED_FACETS;

	/** The whitespace facet: 0 preserve, 1 replace, 2 collapse. */
	int whitespace;

	/**
	 * Package-private, so instances come from fromName or from subclasses in this package;
	 * whitespace starts at 0, so text is preserved until a subclass or caller changes it.
	 */
	ValueType()
	{
	}

	/** The tokenized type of the values (0 for plain character data). */
	public int getKind()
	{
		return 0;
	}

	/** The type code of this type. */
	public int getTypeCode()
	{
		return 10;
	}

	/** The value of the text for this type. */
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		// The base type keeps the value as whitespace-normalized text; a null text comes back
		// null.
		return normalize(text);
	}

	/** The value of the text, wrapped. */
	ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		// Same text as convert, but held in a ValueHolder so it can be passed as a ValueProvider;
		// unwrap reverses this.
		return new ValueHolder<>(normalize(text));
	}

	/** -1, 0 or 1 as x is less, equal or greater than y; 2 when they cannot be compared. */
	int compareValues(Object x, Object y)
	{
		// The base type orders no values, so every pair is reported as incomparable (2);
		// subclasses with ordered value spaces override this.
		return 2;
	}

	/** The constraining facets that apply to this type (FACET_ bits). */
	int getAllowedFacets()
	{
		// Subclasses narrow or widen this set, and a facet check can test a single FACET_ bit
		// against it with &.
		return STRING_FACETS;
	}

	/** The length of a value's text for the length facets: its characters. */
	int getLength(String value)
	{
		// Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
		// 2.
		return value.length();
	}

	/** The text with its whitespace handled as the whitespace facet says. */
	String normalize(String text)
	{
		// A null text or the preserve setting (0) returns the input itself, without copying it.
		if (text == null || whitespace == 0)
			return text;
		StringBuilder sb = new StringBuilder(text.length());
		// Replace (1): each tab, carriage return and line feed becomes one space and the length is
		// kept; for example a tab b newline becomes "a b ".
		if (whitespace == 1)
		{
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				sb.append(c == '\t' || c == '\r' || c == '\n' ? ' ' : c);
			}
			return sb.toString();
		}
		// Collapse (any other value): whitespace runs are dropped, and one space is emitted only
		// before a non-space character that follows earlier output, so leading and trailing runs
		// vanish; for example "  a \n b  " becomes "a b".
		boolean space = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
			{
				space = true;
				continue;
			}
			if (space && sb.length() > 0)
				sb.append(' ');
			space = false;
			sb.append(c);
		}
		return sb.toString();
	}

	/** The items of a list value: the text collapsed, then split at its spaces. */
	String[] split(String text)
	{
		// Switches this instance to collapse only for the normalize call and then restores the
		// saved setting, so the type's own whitespace rule is unchanged afterwards.
		int saved = whitespace;
		whitespace = 2;
		String collapsed = normalize(text);
		whitespace = saved;
		// An empty or all-whitespace text yields no items instead of one empty item, because
		// splitting "" would give [""]; for example " a  b " gives ["a", "b"].
		return collapsed.length() == 0 ? new String[0] : collapsed.split(" ");
	}

	/** The tokenized type of the values (getKind under the name the document type model reads). */
	public final int getTokenizedType()
	{
		return getKind();
	}

	/**
	 * The value of the text for this type (convert); text this type does not accept fails with an
	 * EncodingException that names the type.
	 */
	public final Object parseValue(String text, NameTable nameTable, NamespaceContext context)
	{
		// The EncodingException catch must stay first so that such an exception is rethrown as is
		// and not wrapped a second time; any other RuntimeException is wrapped with its message
		// and kept as the cause.
		try
		{
			return convert(text, nameTable, context);
		}
		catch (app.convert.EncodingException e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			throw new app.convert.EncodingException(e.getMessage(), e);
		}
	}

	/**
	 * Registry of built-in types by local name, filled once by fromName under the class lock.
	 */
	private static final java.util.HashMap<String, ValueType> BUILT_IN = new java.util.HashMap<String, ValueType>();
	private static ValueType anySimpleType;

	/** The built-in type of the given local name in the XML Schema namespace, or null. */
	public static synchronized ValueType fromName(String localName)
	{
		// An empty map marks the first call: every built-in is created here once, and the same
		// instances are returned on every later call.
		if (BUILT_IN.isEmpty())
		{
			anySimpleType = new ValueType();
			BUILT_IN.put("anySimpleType", anySimpleType);
			BUILT_IN.put("string", new IntegerTypeInfo());
			BUILT_IN.put("token", new TokenDatatype());
			BUILT_IN.put("language", new LanguageType());
			BUILT_IN.put("NMTOKEN", new NmTokenType());
			BUILT_IN.put("NMTOKENS", new NameTokenFunction());
			BUILT_IN.put("Name", new NameType());
			BUILT_IN.put("ID", new NcNameType());
			BUILT_IN.put("IDREF", new NCNameConverter());
			BUILT_IN.put("IDREFS", new ListTypeHandler());
			BUILT_IN.put("ENTITY", new EntityType());
			BUILT_IN.put("ENTITIES", new EntitiesType());
			BUILT_IN.put("NOTATION", new QNameConverter());
			BUILT_IN.put("anyURI", new StringValueType());
			BUILT_IN.put("float", new FloatType());
			BUILT_IN.put("double", new DoubleType());
			BUILT_IN.put("decimal", new DecimalNumberType());
			BUILT_IN.put("integer", new IntegerType2());
			BUILT_IN.put("nonPositiveInteger", new DerivedValueType());
			BUILT_IN.put("negativeInteger", new TimeType());
			BUILT_IN.put("nonNegativeInteger", new NonNegativeIntegerType());
			BUILT_IN.put("positiveInteger", new PositiveIntegerType());
			BUILT_IN.put("unsignedLong", new UnsignedLongType());
			BUILT_IN.put("long", new LongType());
			BUILT_IN.put("int", new IntegerType());
			BUILT_IN.put("short", new ShortType());
			BUILT_IN.put("dateTime", new ValueComparator());
			BUILT_IN.put("date", new DateType());
			BUILT_IN.put("gYearMonth", new GYearMonthType());
			BUILT_IN.put("gYear", new FormatDateFunction());
			BUILT_IN.put("gMonth", new MatchPatternFunction());
			BUILT_IN.put("hexBinary", new HexBinaryType());
			BUILT_IN.put("dayTimeDuration", new DecimalType());
			BUILT_IN.put("yearMonthDuration", new NumberExpressionFactory());
		}
		// Names that are not registered, null included, give null.
		return BUILT_IN.get(localName);
	}

	/** The type every simple type derives from (anySimpleType). */
	public static ValueType getAnySimpleType()
	{
		// The call to fromName makes sure the registry, and with it anySimpleType, has been built;
		// its return value is not needed.
		fromName("anySimpleType");
		return anySimpleType;
	}

	/** The value a holder carries, or the value itself. */
	static Object unwrap(Object value)
	{
		// Values that are not holders, null included, are returned unchanged.
		return value instanceof ValueHolder ? ((ValueHolder<?>) value).getValue() : value;
	}
}
