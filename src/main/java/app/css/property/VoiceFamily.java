/*
 * Parses voice-family into a list of values. parseValue flattens the term and skips type 0 terms.
 * Each type 35 or 36 term becomes its keyword constant, or a StringValue when its string is not a
 * key. A type 12 term ends parsing at once with a one-item list holding EMPTY_VALUE, and any other
 * type throws an invalid-term-type error.
 */
package app.css.property;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordOrInitialParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.Term;
import css.value.StringValue;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import java.util.Iterator;

public class VoiceFamily extends KeywordOrInitialParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public Element2 parseValue(Term term, ParseContext parseContext) {
		Enumerable<Term> enumerable = CssTerm.flatten(term);
		GrowableList<Element2> values = new GrowableList<Element2>();
		Iterator<Term> iterator = enumerable.iterator();
		while (iterator.hasNext()) {
			Term term2 = iterator.next();
			Element2 item;
			switch (term2.getType()) {
			case 12: {
				// this kind replaces everything collected so far
				if (values.size() != 0)
					values.clear();
				// For example, terms of types 35, 36, 12 give only [EMPTY_VALUE], and anything
				// after the type 12 term is never read.
				values.add(CssValues.EMPTY_VALUE);
				item = new ElementList(values);
				return item;
			}
			case 0:
				continue;
			case 35:
			case 36:
				// The string is looked up as-is, without the lowercasing the shorthand parsers
				// apply.
				item = keywords.get(term2.getString());
				if (item == null) {
					item = StringValue.ofString(term2.getString());
				}
				values.add(item);
				continue;
			}
			// Reached only for types other than 12, 0, 35 and 36, since those cases all return or
			// continue.
			throw CssSyntaxErrors.invalidTermType(term2.getType());
		}
		// An empty value, or one made only of type 0 terms, yields an empty list.
		Element2 item = new ElementList(values);
		return item;
	}

	@Override
	public String getName() {
		return "voice-family";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.VOICE_FAMILY;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return VoiceFamily.keywords;
	}

	static {
		// These three keys become shared constants; every other name becomes a StringValue.
		VoiceFamily.keywords.put("male", CssValues.MALE);
		VoiceFamily.keywords.put("female", CssValues.FEMALE);
		VoiceFamily.keywords.put("child", CssValues.CHILD);
	}
}
