/*
 * Builds a tree of GrowableList, HashDictionary and scalar values from the tokens a ByteReader
 * yields, reading one object per parse call. parseObject recurses into nested lists and
 * dictionaries. Closing and key tokens are returned as objects, so the enclosing loop decides what
 * they mean. The static helpers copy, merge and walk such trees.
 */
package app.pdf.token;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.exceptions.ContextualException;
import app.convert.EncodingException;
import app.text.buffer.Encoding;
import app.text.regex.FontPatternMatcher;
import app.text.regex.PatternGroups;
import app.text.regex.PatternResult;

// Parses lists and dictionaries from tokens and selects values by paths of keys (.key),
// indices ([n]) and a final '$' that decodes a UTF-16 string with a byte order mark.
public class ObjectParser
{
	private static final FontPatternMatcher INDEX_PATTERN = new FontPatternMatcher("^\\[(?<index>\\d+)\\]",
	66);

	/**
	 * Matches a leading key step with an optional dot, stopping at any of . [ ] @ $, so
	 * .Info.Title matches .Info first.
	 */
	private static final FontPatternMatcher KEY_PATTERN = new FontPatternMatcher("^\\.?(?<key>[^\\.\\[\\]\\@\\$]+)",
	66);

	private ByteReader tokenizer;

	public ObjectParser(ByteReader tokenizer)
	{
	this.tokenizer = tokenizer;
	}

	/**
	 * Starts from a deep copy of first. For each entry of second, a dictionary value whose key
	 * first also holds is merged recursively, and anything else overwrites with a deep copy.
	 * Merging {a:{x:1}} with {a:{y:2}, b:3} gives {a:{x:1, y:2}, b:3}.
	 */
	public static HashDictionary<String, Object> merge(Object first, Object second)
	{
	HashDictionary a = (HashDictionary)deepCopy(first);
	HashDictionary b = (HashDictionary)second;

	HashDictionary.Enumerator it = b.getEnumerator();
	try
	{
	while (it.hasNext())
	{
	KeyValuePair kv = it.next();

	if (ValueConverter.isInstanceOfType(kv.getValue(), HashDictionary.class) && a.containsKey(kv.getKey()))
	{
	a.set(kv.getKey(), merge(a.get(kv.getKey()), b.get(kv.getKey())));
	}
	else
	{
	a.set(kv.getKey(), deepCopy(b.get(kv.getKey())));
	}
	}
	}
	finally
	{
	if (ValueConverter.is(it, Disposable2.class))
	{
	it.dispose();
	}
	}

	return a;
	}

	/**
	 * Like getList and getString, this casts the select result, so a non-null value of another
	 * type throws ClassCastException.
	 */
	public static HashDictionary<String, Object> getDictionary(Object source, String name)
	{
		return (HashDictionary<String, Object>)select(source, name);
	}

	public static Object deepCopy(Object source)
	{
	// Immutable scalars are shared rather than copied; any type outside these cases throws
	// EncodingException.
	if (ValueConverter.isInstanceOfType(source, Double.class) || ValueConverter.isInstanceOfType(source, String.class)
	 || ValueConverter.isInstanceOfType(source, Integer.class) || ValueConverter.isInstanceOfType(source, Boolean.class))
	{
	return source;
	}
	else if (ValueConverter.isInstanceOfType(source, byte[].class))
	{
	return ValueConverter.castTo(source, byte[].class);
	}
	else if (ValueConverter.isInstanceOfType(source, GrowableList.class))
	{
	GrowableList a = (GrowableList)source;
	// Lists and dictionaries are rebuilt with the same size as capacity, and each element is
	// copied recursively.
	GrowableList<Object> b = new GrowableList<Object>(a.size());

	GrowableList.Enumerator it = a.getEnumerator();
	try
	{
	while (it.hasNext())
	{
	b.append(deepCopy(it.next()));
	}
	}
	finally
	{
	if (ValueConverter.is(it, Disposable2.class))
	{
	it.dispose();
	}
	}

	return b;
	}
	else if (ValueConverter.isInstanceOfType(source, HashDictionary.class))
	{
	HashDictionary a = (HashDictionary)source;
	HashDictionary<Object, Object> b = new HashDictionary<Object, Object>(a.size());

	HashDictionary.Enumerator it = a.getEnumerator();
	try
	{
	while (it.hasNext())
	{
	KeyValuePair kv = it.next();
	b.add(kv.getKey(), deepCopy(kv.getValue()));
	}
	}
	finally
	{
	if (ValueConverter.is(it, Disposable2.class))
	{
	it.dispose();
	}
	}

	return b;
	}

	throw new EncodingException(StringUtils2.concatObjects("Unknown object type ", source));
	}

	public static GrowableList<Object> getList(Object source, String name)
	{
		return (GrowableList<Object>)select(source, name);
	}

	private PdfToken nextToken()
	{
	while (true)
	{
	PdfToken token = PdfToken.parse(this.tokenizer);

	// tokens of type 6 are skipped
	if (token.getType() == 6)
	continue;

	return token;
	}
	}

	private Object parseObject()
	{
	PdfToken token = nextToken();

	if (token.isScalar())
	{
	return token.getValue();
	}

	// 1 opens a list, 2 closes it; 3 opens a dictionary, 4 closes it; 5 is a key
	if (token.getType() == 1)
	{
	GrowableList<Object> list = new GrowableList<Object>();

	while (true)
	{
	// With tokens open, scalar x, scalar y and close, the recursive calls return x, y and then the
	// close token, giving [x, y].
	Object o = parseObject();

	if (ValueConverter.isInstanceOfType(o, PdfToken.class))
	{
	if (((PdfToken)o).getType() != 2)
	{
	throw new ContextualException(StringUtils2.concatObjects("Unexpected token ", o, " in list"));
	}

	return list;
	}
	else
	{
	list.append(o);
	}
	}
	}
	else if (token.getType() == 3)
	{
	HashDictionary<String, Object> dic = new HashDictionary<String, Object>();

	while (true)
	{
	PdfToken key = nextToken();

	if (key.getType() == 4)
	{
	return dic;
	}
	else if (key.getType() != 5)
	{
	throw new ContextualException(StringUtils2.concatObjects("Unexpected token ", key,
		" in dictionary, expected a dictionary key like /key"));
	}
		Object value = parseObject();

		if (ValueConverter.isInstanceOfType(value, PdfToken.class))
		{
	PdfToken token2 = (PdfToken)value;

	// A key token in value position is stored as a NamedRef, so open, key A, key B and close give
	// A mapped to a NamedRef named B.
	if (token2.getType() == 5)
	{
	String name = (String)token2.getValue();

	dic.add((String)key.getValue(), new NamedRef(name));

	continue;
	}
	}

	// A close token right after a key leaves that key without a value, so it throws.
	if (ValueConverter.isInstanceOfType(value, PdfToken.class))
	{
	throw new ContextualException(StringUtils2.concatObjects("Unexpected token ", value, " in dict! Expected value."));
	}

	dic.add((String)key.getValue(), value);
	}
	}
	else if (token.getType() == 2)
	{
	// The token is returned so the enclosing list or dictionary loop can act on it; at top level,
	// parse returns the token itself.
	return token;
	}
	else if (token.getType() == 4)
	{
	return token;
	}
	else if (token.getType() == 5)
	{
	return token;
	}
	else
	{
	throw new ContextualException("Unexpected token " + token);
	}
	}

	public static String getString(Object source, String name)
	{
		return (String)select(source, name);
	}

	public static Object select(Object source, String name)
	{
	String remaining = name;

	// Each pass consumes one step: a key, an index, or a final $ that returns at once. For
	// Pages[0].Kids the steps are Pages, [0] and .Kids.
	while (!StringUtils2.isNullOrEmpty(remaining))
	{
	PatternResult match = KEY_PATTERN.match(remaining);

	if (match != null && match.isMatch())
	{
	HashDictionary dic = (HashDictionary)source;

	PatternGroups groups = match.groups();

	boolean found = false;

	// Every captured group value is tried as a key, and the first one present wins.
	for (int i = 0, upper = groups.groupCount(); i < upper; i++)
	{
	String key = groups.group(i).value();

	if (dic.containsKey(key))
	{
	source = dic.get(key);

	found = true;

	break;
	}
	}

	if (!found)
	{
	// If no group names a present key, the first value the dictionary enumerates is taken instead
	// of failing.
	source = dic.values().getEnumerator().next();
	}
	}
	else
	{
	match = INDEX_PATTERN.match(remaining);

	if (match == null || !match.isMatch())
	{
	// $ must be the whole remaining path; anything else that no pattern matches throws.
	if (!StringUtils2.equalsNullSafe(remaining, "$"))
	{
	throw new EncodingException(StringUtils2.concatStrings("What does this selector mean? ", remaining));
	}

	byte[] data = ValueConverter.castTo(source, byte[].class);

	// FE FF selects big-endian and FF FE little-endian; the two mark bytes are skipped, so FE FF
	// 00 41 gives A.
	if ((data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF)
	{
	return Encoding.utf16BigEndian().decode(data, 2, data.length - 2);
	}

	if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE)
	{
	return Encoding.utf16LittleEndian().decode(data, 2, data.length - 2);
	}

	// Without a mark, the message shows the bytes decoded as big-endian UTF-16.
	throw new EncodingException(StringUtils2.concatStrings("Failed to find Byte Order mark in string! :",
	Encoding.utf16BigEndian().decode(data, 0, data.length)));
	}

	int index = IntConversions.parseIntWith(match.groups().group(0).value(), 7,
	NumberFormatData.getInvariant());

	GrowableList items = (GrowableList)source;

	source = items.get(index);
	}

	remaining = StringUtils2.substringFrom(remaining, match.getLength());
	}

	return source;
	}

	public Object parse()
	{
	return this.parseObject();
	}
}
