/*
 * Splits a border-image shorthand value into term lists for its source, slice, width, outset and
 * repeat longhands, then writes each list to the visitor. The term type picks the list.
 * Identifiers are routed through the keyword tables of the registered longhand parsers, and
 * numeric terms are placed by their position in the value. A term type the switch does not list,
 * or an identifier no table knows, throws a syntax error before anything is written.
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
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import app.style.css.ParseContext;

public class BorderImage extends ShorthandParser {
    @Override
    public String getName() {
        return "border-image";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE;
    }

    @Override
    public void writeTo(ParseContext context, DeclarationVisitor visitor, Term value, boolean important) {

        // The tables come from the longhand parsers registered in the context, and the casts fail
        // if another parser type is registered for these ids. Outset has no table, so identifiers
        // never reach it.
        KeywordLookup source = ((KeywordOrInitialParser)context.itemFor(PropertyId.BORDER_IMAGE_SOURCE)).getKeywords();
        KeywordLookup slice = ((KeywordValueParser)context.itemFor(PropertyId.BORDER_IMAGE_SLICE)).getKeywords();
        KeywordLookup width = ((KeywordValueParser)context.itemFor(PropertyId.BORDER_IMAGE_WIDTH)).getKeywords();
        KeywordLookup repeat = ((KeywordOrInitialParser)context.itemFor(PropertyId.BORDER_IMAGE_REPEAT)).getKeywords();

        GrowableList<Term> partsSource = new GrowableList<Term>();
        GrowableList<Term> partsSlice = new GrowableList<Term>();
        GrowableList<Term> partsWidth = new GrowableList<Term>();
        GrowableList<Term> partsOutset = new GrowableList<Term>();
        GrowableList<Term> partsRepeat = new GrowableList<Term>();


        Enumerator<Term> en = CssTerm.flatten(value).enumerator();
        // position of the current term; decides which part a term of types 13 to 23 belongs to
        int part = 1;
        while (en.hasNext()) {
            Term t = en.next();
            switch (t.getType()) {
                // Numeric terms are placed by position alone: the second term goes to slice, the
                // third to width and the fourth to outset, and at position 1 or from position 5 on
                // they are not kept. For example, types 24, 13, 14, 15 give source, slice, width
                // and outset one term each.
                case 13:case 14:case 15:case 16:case 17:case 18:
                case 19:case 20:case 21:case 22:case 23:
                    if (part == 2) {
                        partsSlice.add(t);
                    } else if (part == 3) {
                        partsWidth.add(t);
                    } else if (part == 4) {
                        partsOutset.add(t);
                    }
                    break;
                case 24:case 27:
                    partsSource.add(t);
                    break;
                // A type 12 term is copied into all five lists.
                case 12:
                    partsSource.add(t);
                    partsSlice.add(t);
                    partsWidth.add(t);
                    partsOutset.add(t);
                    partsRepeat.add(t);
                    break;
                case 4:
                    //another term must follow, and it goes to the width
                    if (!en.hasNext()) {
                        throw CssSyntaxErrors.unexpected(t.getType());
                    }
                    // The pulled term goes to width whatever the position, and part rises only
                    // once for both terms, so types 24, 13, 4, 14, 15 put 13 in slice, 14 in width
                    // and 15 in outset.
                    t = en.next();
                    switch (t.getType()) {
                        case 13:case 14:case 15:case 16:case 17:case 18:
                        case 19:case 20:case 21:case 22:case 23:
                            break;
                        default:
                            throw CssSyntaxErrors.unexpected(t.getType());
                    }
                    partsWidth.add(t);
                    break;
                case 35:
                    // Lower-cased identifiers are tried against source, slice, width and repeat in
                    // that order, and the first table that knows the word takes it.
                    String ident = StringUtil.toLowerInvariant(t.getString());
                    if (source.lookup(ident) != null) {
                        partsSource.add(t);
                    } else if (slice.lookup(ident) != null) {
                        partsSlice.add(t);
                    } else if (width.lookup(ident) != null) {
                        partsWidth.add(t);
                    } else if (repeat.lookup(ident) != null) {
                        partsRepeat.add(t);
                    } else {
                        throw CssSyntaxErrors.unexpected(t.getType());
                    }
                    break;
                default:
                    throw CssSyntaxErrors.unexpected(t.getType());
            }
            // Raised once per loop pass, including the case 4 pass that consumed two terms.
            part++;
        }
        writeValueList(visitor, "border-image-source",partsSource,important);
        writeValueList(visitor, "border-image-slice",partsSlice,important);
        writeValueList(visitor, "border-image-width",partsWidth,important);
        writeValueList(visitor, "border-image-outset",partsOutset,important);
        writeValueList(visitor, "border-image-repeat",partsRepeat,important);
    }
}
