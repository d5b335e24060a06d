/*
 * Lexes the argument of an nth selector for the Lexer base, one token per scanToken call, starting
 * from the current lookahead character. For "2n+1" it yields 3, 4, 1, 3 and then -1; "-n" yields
 * 2, 4.
 */
package app.selector;

import app.css.value.Lexer;

/**
 * Splits an nth-child argument into tokens: 1 '+', 2 '-', 3 number, 4 'n', 5 odd, 6 even, 0 any
 * other character or word, -1 end of input. Spaces between tokens are skipped.
 */
public class NthTokenizer extends Lexer {

    public NthTokenizer(String text) {
        super(text, true);
    }

    @Override
    protected void scanToken() {
        if (current == -1) {
            tokenType = -1;
            return;
        }
        if (current >= '0' && current <= '9') {
            do {
                readChar();
            } while (current >= '0' && current <= '9');
            tokenType = 3;
            return;
        }
        // Letters are read as one word, so "nth" is a single 0 token and "ODD" is 5. A number
        // followed by letters, as in "3rd", gives 3 and then 0.
        if (Character.isLetter(current)) {
            StringBuilder word = new StringBuilder();
            do {
                word.append((char) current);
                readChar();
            } while (current != -1 && Character.isLetter(current));
            String text = word.toString();
            if ("n".equalsIgnoreCase(text)) {
                tokenType = 4;
            } else if ("odd".equalsIgnoreCase(text)) {
                tokenType = 5;
            } else if ("even".equalsIgnoreCase(text)) {
                tokenType = 6;
            } else {
                tokenType = 0;
            }
            return;
        }
        // Any other single character is consumed here, so the lexer always moves forward.
        tokenType = current == '+' ? 1 : current == '-' ? 2 : 0;
        readChar();
    }

    /** The lookahead character read after the token is not part of it. */
    @Override
    protected int tokenOffset() {
        return current == -1 ? 0 : 1;
    }
}
