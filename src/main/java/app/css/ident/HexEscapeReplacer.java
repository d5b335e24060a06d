package app.css.ident;

import app.style.css.ParseContext;
import app.text.regex.PatternHandler;
import app.text.regex.PatternResult;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;

final class HexEscapeReplacer extends PatternHandler {

    // Turns a hex escape into its character, or drops it when the code does not parse
    @Override
    public final String replacement(PatternResult match) {
        int[] values = new int[]{0};
        // Skips the backslash. The rest, trailing whitespace included, goes to the parser, and
        // values[0] receives the number.
        boolean parsed = IntConversions.tryParseInt(StringUtils2.substringFrom(match.getValue(), 1), 515, ParseContext.DEFAULT_LOCALE, values);
        int codePoint = values[0];
        // The cast to char keeps only the low 16 bits of the parsed value.
        String result = parsed ? StringUtils2.repeatChar((char) codePoint, 1) : StringUtils2.EMPTY;
        return result;
    }

    HexEscapeReplacer(CssIdentifier owner) {
        super();
    }
}
