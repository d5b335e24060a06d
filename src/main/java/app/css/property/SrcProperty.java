/*
 * Parses the src property into an ElementList by walking the term chain and turning each term into
 * one element according to its type code. Code 0 becomes a TypedTextValue, codes 24 and 36 become
 * a UrlValue, and code 41 becomes a FunctionValue whose optional argument terms are joined into
 * one StringValue. Any other code aborts the whole parse with an unexpected-token error.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;
import css.color.parse.ValueParserBase;
import css.value.FunctionValue;
import css.value.StringValue;
import css.value.TypedTextValue;
import css.value.UrlValue;
import app.css.value.CssSyntaxErrors;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Property implementation.
 */
public class SrcProperty extends ValueParserBase {

    @Override
    public Element2 parseValue(Term value, ParseContext context) {
        ElementList list = new ElementList();
        // A null value yields an empty list; otherwise exactly one element is added per term, in
        // order.
        while(value != null) {
            Element2 top;
            // dispatch on the term's token type code
            switch(value.getType()) {
                case 0:
                    top = new TypedTextValue(value);
                    break;
                case 24:
                case 36:
                    top = new UrlValue(value.getString());
                    break;
                case 41:
                    // raw stays null when the term has no argument, which selects the one-argument
                    // FunctionValue constructor below.
                    StringValue raw = null;
                    Term attribute = value.getArgument();
                    if(attribute != null) {
                        // Argument terms of types 35 and 36 are joined with one space between
                        // them, and no space is added while text is still empty; arguments x and y
                        // give the text x y. Any other argument type throws, reporting the
                        // function term's type rather than the argument's.
                        String text = StringUtils2.EMPTY;
                        do {
                            switch(attribute.getType()) {
                                case 35:
                                case 36:
                                    if(text.length() != 0)
                                        text = StringUtils2.concatNullSafe(text, " ");
                                    text = StringUtils2.concatNullSafe(text, attribute.getString());
                                    break;
                                default:
                                    throw CssSyntaxErrors.unexpected(value.getType());
                            }
                            attribute = attribute.next();
                        } while(attribute != null);
                        raw = new StringValue(text);
                    }
                    // function name without its trailing parenthesis
                    String name = value.getString();
                    // Both branches cut the last character from name with substringRange and end
                    // length - 1; the joined text is passed only when arguments were collected.
                    if(raw != null)
                        top = new FunctionValue(StringUtils2.substringRange(name, 0,
                                name.length() - 1), raw);
                    else
                        top = new FunctionValue(StringUtils2.substringRange(name, 0,
                                name.length() - 1));
                    break;
                default:
                    throw CssSyntaxErrors.unexpected(value.getType());
            }
            list.add(top);
            value = value.next();
        }
        return list;
    }

    @Override
    public String getName() {
        return "src";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.SRC;
    }
}
