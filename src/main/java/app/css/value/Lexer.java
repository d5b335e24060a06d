/*
 * Reads text one character at a time into a growing buffer and leaves token scanning to
 * subclasses. nextToken() marks where a token starts, calls scanToken() to consume characters
 * through readChar(), then marks the end, so getTokenText() can copy the token out of the buffer.
 * The constructor reads the first character ahead. current holds that lookahead, which is already
 * buffered unless it is the end marker -1.
 */
package app.css.value;

import a.a.a.x5.b.a.bh.TreeLexer;
import app.io.StringReader;
import app.text.tree.TreeNodeApi;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;

import java.util.Arrays;

public abstract class Lexer implements Disposable {
    private String text;                                                        // Text
    private StringReader reader;                                                // Reader
    /**
     * Number of characters stored in buffer, and the index of the next write.
     */
    private int length;                                                         // Length
    private boolean skipSpaces;                                                 // Skip spaces

    /**
     * Starts at 128 characters and doubles when full; it keeps every character read except skipped
     * spaces and -1, so token offsets stay valid across the whole text.
     */
    private char[] buffer = new char[128];                                      // Token Buffer
    private int tokenStart;                                                     // Token start
    private int tokenEnd;                                                       // Token end
    protected int current;                                                      // Current

    protected int tokenType;                                                    // Token Type

    /**
     * Builds the concrete TreeLexer over the token's text with spaces kept.
     */
    public static Lexer of(TreeNodeApi token) {
        return new TreeLexer(token);
    }

    protected Lexer(TreeNodeApi token) {
        this(token.getText(), false);
    }

    protected Lexer(String text, boolean skipSpace) {
        // Set text
        this.text = text;
        this.skipSpaces = skipSpace;

        reader = new StringReader(this.text);
        current = readChar();
    }

    public String getText() {
        return text;
    }

    public String getTokenText() {
        return StringUtils.newString(buffer, tokenStart, tokenEnd - tokenStart);
    }

    public int nextToken() {
        // The lookahead character is the last one buffered, so the token begins at length - 1.
        // After scanToken(), the end is length minus tokenOffset(), letting a subclass exclude
        // characters it read past the token.
        tokenStart = length - 1;
        scanToken();

        // Marks the end of the current token
        tokenEnd = length - tokenOffset();

        return tokenType;
    }

    /**
     * Stores each character it reads at the end of buffer and returns it. With skipSpaces on, a
     * space and every space right after it are dropped, and the next other character is stored
     * instead. The end marker -1 is returned but never stored.
     */
    protected final int readChar() {
        current = reader.read();

        // Skip a run of spaces when enabled
        if (current == ' ' && skipSpaces)
            while ((current = reader.read()) == ' ');

        // At the end of the string no need to continue ...
        if (current == -1)
            return current;

        // Check grow the buffer size
        if (length == buffer.length)
            buffer = Arrays.copyOf(buffer, buffer.length + buffer.length);

        // Growing before the write keeps length inside the array: 128 slots become 256 on the
        // 129th character.
        buffer[length++] = (char)current;

        return current;
    }

    @Override
    public void dispose() {
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
    }

    protected abstract void scanToken();

    /**
     * Zero ends the token at the last buffered character.
     */
    protected int tokenOffset() {
        return 0;
    }

    /**
     * Reads and buffers the rest of the text, stopping once readChar() returns -1.
     */
    protected final void consumeAll() {
        do {
            readChar();
        }
        while (current != -1);
    }
}
