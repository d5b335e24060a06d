/*
 * Splits a font shorthand value into its longhand parts and writes each part to the visitor. It
 * first fetches keyword tables from the parsers the context holds for each longhand. It then walks
 * the flattened terms once, sorting each term into one of seven lists by its type code and, for
 * string terms, by the first table that knows the word. Afterwards it supplies a normal weight
 * when a size and a family came without one, and writes the lists in a fixed order, leaving out
 * line-height only when it is empty.
 */
package app.css.property;

import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import a.a.a.x5.b.a.paint.FontSpec;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;
import app.style.css.ParseContext;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;

/**
 * Shorthand parser for css 'font' property declarations.
 */
public class FontShorthand extends ShorthandParser {
    
    @Override
    public String getName() {
        return "font";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT;
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(ParseContext ctx, DeclarationVisitor visitor, Term value, boolean important) {
        // Each itemFor result is cast to the parser class expected for that longhand; if a
        // different kind of parser is registered, this fails with a ClassCastException before any
        // term is read.
        KeywordLookup fontStyleKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_STYLE)).getKeywords();
        KeywordLookup fontVariantKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_VARIANT)).getKeywords();
        KeywordLookup fontWeightKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_WEIGHT)).getKeywords();
        KeywordLookup fontStretchKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_STRETCH)).getKeywords();
        KeywordLookup fontSizeKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_SIZE)).getKeywords();
        KeywordLookup fontFamilyKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_FAMILY)).getKeywords();
        KeywordLookup lineHeightKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.LINE_HEIGHT)).getKeywords();

        // These tables come from the keyword longhand parsers and are consulted only after every
        // table above has missed, so a word found in both sets lands in the earlier list.
        KeywordLookup fontWeightValueKw = ((KeywordValueParser)ctx.itemFor(PropertyId.FONT_WEIGHT_KEYWORD)).getKeywords();
        KeywordLookup fontStretchValueKw = ((KeywordOrInitialParser)ctx.itemFor(PropertyId.FONT_STRETCH_KEYWORD)).getKeywords();
        KeywordLookup fontSizeValueKw = ((KeywordValueParser)ctx.itemFor(PropertyId.FONT_SIZE_KEYWORD)).getKeywords();
        KeywordLookup lineHeightValueKw = ((KeywordValueParser)ctx.itemFor(PropertyId.LINE_HEIGHT_KEYWORD)).getKeywords();

        // One list per longhand; a single term can go into several lists, as in the type 12 case
        // below.
        GrowableList<Term> fontStyle = new GrowableList<>();
        GrowableList<Term> fontVariant = new GrowableList<>();
        GrowableList<Term> fontWeight = new GrowableList<>();
        GrowableList<Term> fontStretch = new GrowableList<>();
        GrowableList<Term> fontSize = new GrowableList<>();
        GrowableList<Term> fontFamily = new GrowableList<>();
        GrowableList<Term> lineHeight = new GrowableList<>();

        Term term = null;
        // term2 walks the flattened terms; term holds the current one, because the separator
        // branch reads a second term within the same pass.
        Enumerator<Term> term2 = CssTerm.flatten(value).enumerator();
        while(term2.hasNext()) {
            term = term2.next();
            short type = term.getType();
            if(type != 0) {
                // A separator with nothing after it raises unexpectedType; otherwise the next term
                // is consumed here, so the outer loop never sees it again.
                if(type == 4) {
                    // the term after the separator is the line height
                    if(!term2.hasNext()) throw CssSyntaxErrors.unexpectedType(term.getType());
                    term = term2.next();
                    short lineHeightType = term.getType();
                    // After a separator, type 12 and types 13 to 23 are added to line-height, a
                    // type 35 term must be a line-height keyword or the parse fails, and any other
                    // type is skipped without being stored.
                    if(lineHeightType != 35) {
                        switch(lineHeightType) {
                            case 12:
                                lineHeight.add(term);
                                continue;
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                                break;
                            default:
                                continue;
                        }
                    } else {
                        String lf = term.getString();
                        // Lowercased with an invariant rule before lookup, so differences of case
                        // in the source do not change which entry is found.
                        lf = StringUtils2.toLowerInvariant(lf);
                        if(lineHeightValueKw.lookup(lf) == null) throw CssSyntaxErrors.unexpectedType(term.getType());
                    }
                    lineHeight.add(term);
                    continue;
                }
                // Each word is tested against the tables in the order below, and the first table
                // that knows it decides its longhand.
                if(type == 35) {
                    String f = term.getString();
                    f = StringUtils2.toLowerInvariant(f);
                    // Only the first style keyword goes to font-style; once that list holds one, a
                    // later style word is tested against the variant table and onward instead.
                    if(fontStyle.size() == 0 && fontStyleKw.lookup(f) != null) {
                        fontStyle.add(term);
                    }else if(fontVariantKw.lookup(f) != null) {
                        fontVariant.add(term);
                    }else if(fontWeightKw.lookup(f) != null) {
                        fontWeight.add(term);
                    }else if(fontStretchKw.lookup(f) != null) {
                        fontStretch.add(term);
                    }else if(fontSizeKw.lookup(f) != null) {
                        fontSize.add(term);
                    }else if(fontFamilyKw.lookup(f) != null) {
                        fontFamily.add(term);
                    }else if(lineHeightKw.lookup(f) != null) {
                        lineHeight.add(term);
                    }else if(fontWeightValueKw.lookup(f) != null) {
                        fontWeight.add(term);
                    }else if(fontStretchValueKw.lookup(f) != null) {
                        fontStretch.add(term);
                    }else if(fontSizeValueKw.lookup(f) != null) {
                        fontSize.add(term);
                    } else if(!ctx.getCache().hasFont(f)) {
                        fontFamily.add(term);
                    } else {
                        // a known font name sets both family and size
                        FontSpec font = ctx.getCache().getFont(f);
                        // The cached font is expanded into two terms: its family name as an
                        // identifier, and its size as a number built with code 21.
                        fontFamily.add(CssTerm.ident(null, font.getFamily().getFamilyName()));
                        fontSize.add(CssTerm.number(null, (short) 21, font.getSize()));
                    }
                    continue;
                }
                if(type != 36) {
                    // Type 12 goes into style, variant, weight and stretch, then falls through
                    // into size as well; types 14 to 23 go into size only.
                    switch(type) {
                        case 12:
                            fontStyle.add(term);
                            fontVariant.add(term);
                            fontWeight.add(term);
                            fontStretch.add(term);
                            // falls through
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            fontSize.add(term);
                            break;
                        case 13:
                            // A type 13 term counts as a weight only when its integer is one of
                            // the nine hundreds from 100 to 900; any other integer, such as 450,
                            // is dropped without an error.
                            switch(term.getInt()) {
                                case 100:
                                case 200:
                                case 300:
                                case 400:
                                case 500:
                                case 600:
                                case 700:
                                case 800:
                                case 900:
                                    fontWeight.add(term);
                                    break;
                            }
                            break;
                        // Any type not listed here, other than 0 and 36, rejects the whole
                        // declaration.
                        default: throw CssSyntaxErrors.unexpectedType(term.getType());
                    }
                    continue;
                }
            }
            // Reached only for types 0 and 36, because every other branch either continues or
            // throws.
            fontFamily.add(term);
        }
        
        writeValueList(visitor, "font-style", fontStyle, important);
        writeValueList(visitor, "font-variant", fontVariant, important);
        // When a size and a family were found but no weight, an identifier normal is supplied; if
        // either is missing, the weight list is written as collected, possibly empty.
        if(fontSize.size() != 0 && fontFamily.size() != 0 && fontWeight.size() == 0) {
            fontWeight.add(CssTerm.ident(null, "normal"));
        }
        writeValueList(visitor, "font-weight", fontWeight, important);
        writeValueList(visitor, "font-stretch", fontStretch, important);
        writeValueList(visitor, "font-size", fontSize, important);
        writeValueList(visitor, "font-family", fontFamily, important);
        // line-height is the only list left out when it is empty.
        if(lineHeight.size() != 0) {
            writeValueList(visitor, "line-height", lineHeight, important);
        }
    }
}
