/*
 * Applies the descriptors of a counter-style rule to a CounterStyleRule. Each declaration's name
 * is lower-cased and looked up in a fixed name table. Its value term is then checked for the
 * expected type and stored on the rule. The system and fallback values must map to one of six
 * keywords in a static table; suffix and prefix take one literal, and glyphs takes a chain of
 * literals. Type mismatches and unknown keywords throw, while an unknown descriptor name is only
 * reported to the formatter of the rule owner's context.
 */
package app.css.value;

import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;
import app.style.css.CounterStyleRule;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.array.StringUtils;

final class PropertyDispatcher implements DeclarationVisitor {
    private CounterStyleRule rule;                                              // Style Rule

    /**
     * Filled by the static block below; static initialisers run in textual order, so this map
     * exists before the block puts into it.
     */
    private static KeywordMap<Element2> KEYWORDS = new KeywordMap<Element2>();  // Keywords

    /* Property Names */
    private static final StringIndexMap PROPERTY_NAMES =
            new StringIndexMap("type", "suffix", "prefix", "glyphs", "fallback");

    public PropertyDispatcher(CounterStyleRule rule) {
        // Set style rule
        this.rule = rule;
    }

    @Override
    public final void visitDeclaration(String name, Term term, boolean important) {
        // indexOf gives the position in PROPERTY_NAMES, from 0 for type through 4 for fallback;
        // any other result takes the default branch.
        int index = PROPERTY_NAMES.indexOf(StringUtils.toLowerInvariant(name));

        switch (index) {
            // Type
            case 0:
                // type needs an identifier term (35), and the keyword's name becomes the rule's
                // system.
                if (term.getType() != 35)
                    throw CssSyntaxErrors.unexpectedToken(term.getType());

                // Get symbol value
                Element2 value = KEYWORDS.get(term.getString());

                if (value != null)
                    rule.setSystem(((NumericValue)value).getName());

                else
                    throw CssSyntaxErrors.unknownProperty(term.getString());

                break;

            // Suffix
            case 1:
                if (term.getType() != 36)
                    throw CssSyntaxErrors.unexpectedToken(term.getType());

                rule.setSuffix(term.getString());
                break;

            // Prefix
            case 2:
                if (term.getType() != 36)
                    throw CssSyntaxErrors.unexpectedToken(term.getType());

                rule.setPrefix(term.getString());
                break;

            // Glyphs
            case 3:
                Term current = term;

                // Every term from this one to the end of the chain must be a literal. A
                // non-literal throws after the earlier glyphs have already been added to the
                // rule's symbols. The do-while reads the first term without a null check, so term
                // must not be null.
                do {
                    if (current.getType() != 36)
                        throw CssSyntaxErrors.unexpectedToken(current.getType());

                    rule.getSymbols().add(current.getString());
                    current = current.next();
                }
                while (current != null);

                break;

            // Fallback
            case 4:
                // fallback takes an ident (35) or a literal (36), looked up in the same keyword
                // table.
                if (term.getType() != 35 && term.getType() != 36)
                    throw CssSyntaxErrors.unexpectedToken(term.getType());

                value = KEYWORDS.get(term.getString());

                if (value == null)
                    throw CssSyntaxErrors.unknownProperty(term.getString());

                rule.setFallback(((NumericValue)value).getName());
                break;

            // Unknown property name: report the error
            default:
                // The error goes to the formatter of the rule owner's context, and the declaration
                // is dropped without throwing.
                rule.getOwner().getContext().getFormatter().onError(
                        new CssError(StringUtils.formatMessage("Invalid property name '{0}'.", name))
                );
        }
    }

    static {
        // Keywords
        KEYWORDS.put("repeating", CssValues.REPEATING);
        KEYWORDS.put("numeric", CssValues.NUMERIC);
        KEYWORDS.put("alphabetic", CssValues.ALPHABETIC);
        KEYWORDS.put("symbolic", CssValues.SYMBOLIC);
        KEYWORDS.put("additive", CssValues.ADDITIVE);
        KEYWORDS.put("non-repeating", CssValues.NON_REPEATING);
    }
}
