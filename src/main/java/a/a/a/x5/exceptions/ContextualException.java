/*
 * Builds encoding exceptions whose message can be extended, under a "More data:" line, with up to
 * the next 100 characters read from a ByteReader.
 */
package a.a.a.x5.exceptions;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.EncodingException;
import app.pdf.token.ByteReader;

/**
 * Exception whose message can have the following data of a reader appended as context.
 */
final public class ContextualException extends EncodingException {


    /**
     * For example, with 30 characters remaining minLong gives 30 and all of them are read into the
     * message; with 500 remaining only 100 are.
     */
    public ContextualException(final String message, final ByteReader ctx) {
        super(StringUtils2.concatStrings(message, "\nMore data:",
                StringUtils2.charsToString(ctx.readChars((int) MathOps.minLong(100, ctx.remaining())))));
    }

    public ContextualException(final String message, final ByteReader ctx, final Throwable throwable) {
        super(StringUtils2.concatStrings(message, "\nMore data:",
                StringUtils2.charsToString(ctx.readChars((int) MathOps.minLong(100, ctx.remaining())))), throwable);
    }


    public ContextualException(final String message, Throwable cause) {
        super(message, cause);
    }


    public ContextualException(final String s) {
        super(s);
    }
}
