/*
 * Recognises the "N G obj" header of an indirect object from three tokens, returns the numbers
 * through one-element arrays, and can rewind the reader.
 */
package a.a.a.v5.pdfobject;

import app.stream.filter.TokenReader;

/**
 * Reads an indirect object header ("12 0 obj") at the reader's position.
 */
final class ObjectHeaderParser {

    /**
     * True when the next three tokens are an object number, a generation number and "obj"; the
     * numbers go into objectNumber[0] and generation[0]. With restore set, the reader is put back
     * where it was, so the caller can take the header's offset from it.
     */
    boolean parse(TokenReader reader, boolean restore, int[] objectNumber, int[] generation) {
        long start = reader.getPosition();
        try {
            // readToken skips the whitespace before each token
            String number = reader.readToken();
            String gen = reader.readToken();
            // Both numbers are read before any check, and "obj" is read only if both pass. Without
            // restore, a failed match leaves the reader after two or three tokens.
            if (!isNumber(number) || !isNumber(gen) || !"obj".equals(reader.readToken()))
                return false;
            objectNumber[0] = Integer.parseInt(number);
            generation[0] = Integer.parseInt(gen);
            return true;
        } finally {
            // Runs after success, after failure, and when the reader throws.
            if (restore)
                reader.seek(start, 0);
        }
    }

    private static boolean isNumber(String token) {
        // At most nine digits, so 999999999 is the largest value and parseInt cannot overflow.
        // Signs are rejected, so "-1" fails.
        if (token == null || token.length() == 0 || token.length() > 9)
            return false;
        for (int i = 0; i < token.length(); i++) {
            if (!Character.isDigit(token.charAt(i)))
                return false;
        }
        return true;
    }
}
