/*
 * Splits an outline shorthand value into term lists for outline-color, outline-style and
 * outline-width, then writes each list to the visitor. Identifiers are matched against the keyword
 * tables of the registered longhand parsers, and numeric terms always go to width. Term types the
 * switch does not list are skipped rather than rejected.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;

public class Outline extends ShorthandParser {
    @Override
    public String getName() {
        return "outline";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OUTLINE;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value, boolean important) {
        // The casts throw if the context holds a different parser type for any of these ids.
        KeywordLookup outlineColor = ((KeywordOrInitialParser)context.itemFor(PropertyId.OUTLINE_COLOR)).getKeywords();
        KeywordLookup outlineStyle = ((KeywordOrInitialParser)context.itemFor(PropertyId.OUTLINE_STYLE)).getKeywords();
        KeywordLookup outlineWidth = ((KeywordValueParser)context.itemFor(PropertyId.OUTLINE_WIDTH)).getKeywords();

        GrowableList<Term> partsColor = new GrowableList<Term>();
        GrowableList<Term> partsStyle = new GrowableList<Term>();
        GrowableList<Term> partsWidth = new GrowableList<Term>();

        Enumerator<Term> en = CssTerm.flatten(value).enumerator();
        while (en.hasNext()) {
            Term t = en.next();
            // terms of any other type are skipped
            switch (t.getType()) {
                // A type 12 term goes into all three lists.
                case 12:
                    partsColor.add(t);
                    partsStyle.add(t);
                    partsWidth.add(t);
                    break;
                case 27:
                    partsColor.add(t);
                    break;
                // Each check is independent rather than else-if, so a word known to several tables
                // is added to each of them. A word no table knows is dropped without error.
                case 35:
                    String ident = StringUtil.toLowerInvariant(t.getString());
                    // invert is routed to color here whether or not the color table lists it.
                    if ("invert".equals(ident)) {
                        partsColor.add(t);
                    }

                    if (outlineColor.lookup(ident) != null) {
                        partsColor.add(t);
                    }

                    if (outlineStyle.lookup(ident) != null) {
                        partsStyle.add(t);
                    }

                    if (outlineWidth.lookup(ident) != null) {
                        partsWidth.add(t);
                    }
                    break;
                // Unlike border-image, numeric terms are not placed by position: every one is
                // added to width.
                case 13:case 14:case 15:case 16:case 17:case 18:
                case 19:case 20:case 21:case 22:case 23:
                    partsWidth.add(t);
                    break;
            }
        }
        writeValueList(visitor,"outline-color",partsColor, important);
        writeValueList(visitor,"outline-style",partsStyle,important);
        writeValueList(visitor,"outline-width",partsWidth,important);
    }
}
