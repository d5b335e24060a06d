/*
 * Models a comment object whose text is written as '%', the text and a line feed, and which is
 * recognized by a leading '%'. The constructor rejects text containing a line feed, and the
 * default constructor supplies "nocomment". The nested CommentHandler writes the text through
 * getComment and parses into the private field via readBetween. Copies carry the same text, and
 * setValue reports changes through notifyParent.
 */
package a.a.a.v5.pdfobject;

import app.convert.ArgumentException;
import app.convert.ClassType;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;
import app.text.StringUtility;
import app.value.ValueConverter;
import pdf.structure.StringChecks;
import pdf.syntax.ObjectReader;
import pdf.syntax.ObjectWriter;
import pdf.syntax.SerializationException;

public final class PdfComment2 extends PdfBaseObject implements PdfComment, ObjectReader {
    private static ClassType logger;
    /**
     * Stored without the leading '%' or the line feed the writer adds.
     */
    private String comment;

    @Override
    public final ObjectWriter getSerializer() {
        return new CommentHandler();
    }

    static {
        PdfComment2.logger = ValueConverter.getTypeInfo(PdfComment2.CommentHandler.class);
    }

    public PdfComment2(String comment2) {
        super();
        // The writer ends each comment with '\n', so an embedded line feed would split the written
        // comment.
        if (StringChecks.containsAny(comment2, StringUtility.repeatChar('\n', 1))) {
            throw new ArgumentException("comment shouldn't containes LINE FEED(\\n) character.");
        }
        this.comment = comment2;
    }

    public PdfComment2() {
        this("nocomment");
    }

    public static String getComment(PdfComment2 comment2) {
        return comment2.comment;
    }

    @Override
    public final int getObjectType() {
        return 4;
    }

    @Override
    public final int getKind() {
        return 4;
    }

    /**
     * Only the first byte is tested, so the buffer must hold at least one byte.
     */
    @Override
    public final boolean matches(byte[] buffer) {
        return ((char) (buffer[0] & 255)) == '%';
    }

    @Override
    protected final PdfObject createCopy() {
        return PdfObjectFactory.createComment(this.comment);
    }

    @Override
    public final boolean tryRead(TokenReader reader) {
        // Consumes exactly one byte from the reader to make the test.
        return matches(new byte[]{reader.readByteOrEof()});
    }

    @Override
    public final Object getValue() {
        return this.comment;
    }

    @Override
    public final ClassType getDecoder() {
        return logger;
    }

    @Override
    public final void setValue(Object value) {
        // The cast throws ClassCastException for a non-String. No line-feed check is made here,
        // unlike the constructor.
        this.comment = (String) value;
        notifyParent(true);
        notifyParent(true);
    }

    static class CommentHandler implements ObjectWriter {
        private CommentHandler() {
        }

        /**
         * Writes '%', the text and '\n', so "abc" becomes "%abc\n". When reportChange is true, the
         * offset records the position before '%'.
         */
        private static void writeComment(TokenWriter stream, PdfObject comment, boolean reportChange, long[] offset) {
            try {
                PdfComment2 c = (PdfComment2) comment;
                if (reportChange) {
                    offset[0] = stream.getPosition();
                }
                stream.writeString(StringUtility.concatObjects(StringUtility.repeatChar('%', 1), PdfComment2.getComment(c), '\n'));
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }

        @Override
        public void writeObject(TokenWriter stream, PdfObject value) {
            writeComment(stream, value, false, new long[]{0});
        }

        @Override
        public void writeArray(TokenReader reader, PdfObject[] value) {
            // The text returned by readBetween replaces the comment of value[0]. Only a
            // ClassCastException from the cast is rewrapped.
            try {
                ((PdfComment2) value[0]).comment = reader.readBetween(new String[]{StringUtility.charsToString(new char[0])}, new String[]{StringUtility.charsToString(new char[0]), StringUtility.charsToString(new char[0])}, false);
            } catch (ClassCastException ex) {
                throw new SerializationException(ex.getMessage());
            }
        }

        @Override
        public void writeStream(TokenWriter streamWriter, PdfObject value, long[] trackPosition) {
            // The offset is reset before writeComment records the start position.
            trackPosition[0] = 0;
            writeComment(streamWriter, value, true, trackPosition);
        }
    }
}
