/*
 * Cursor over an expression string used by evaluate. current and peek read characters without
 * moving, next and advance move forward, and substring cuts the text between two positions.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;

public class Tokenizer{

    private String text;
    private int position;

    public Tokenizer(String s) {
        setText(s);
    }

    /**
     * Returns '\0' past the end instead of throwing; evaluate relies on this to detect a missing
     * ')' at the end.
     */
    public char peek(int count) {
        int n = position + count;
        if (n < text.length()) {
            return text.charAt(n);
        }
        return '\0';
    }

    /**
     * Takes an end position and passes a length, so substring(4,7) gives three characters.
     */
    public String substring(int start, int end) {
        return StringUtils2.substringRange(text, start, end - start);
    }

    public void setText(String s) {
        if (s == null)
            s = StringUtils2.EMPTY;
        text = s;
        position = 0;
    }

    public int getPosition() {
        return position;
    }

    public void advance(int n) {
        position = MathOps.minInt(position + n, text.length());
    }

    public boolean atEnd() {
        return position >= text.length();
    }

    public char current() {
        return peek(0);
    }

    public void next() {
        advance(1);
    }


    public void skipWhitespace() {
        while (CharHelper2.isWhiteSpace(current())) {
            next();
        }
    }

}
