/*
 * Converts XPath values to numbers with a strict parser that accepts only an optional leading
 * minus, digits and one point. It also chains function arguments as a linked list of first
 * argument and rest, which serves the first- and second-argument getters. Objects built from the
 * static helpers alone carry no argument state.
 */
package app.schema.validate;

/**
 * XPath number conversions: a string is a number when, after trimming XML white space, it is an
 * optional '-' followed by digits with at most one '.'; anything else is NaN.
 */
final class Numbers {
    // As a function's argument chain: one argument and the chain of those after it.
    private Expression firstArg;
    private Numbers rest;

    private Numbers() {
    }

    Numbers(Expression firstArg, Numbers rest) {
        this.firstArg = firstArg;
        this.rest = rest;
    }

    /** The first argument of the chain. */
    Expression getFirstArg() {
        return firstArg;
    }

    /** The second argument of the chain, or null when there is none. */
    Expression getSecondArg() {
        return rest == null ? null : rest.firstArg;
    }

    static double parseNumber(String text) {
        if (text == null) {
            return Double.NaN;
        }
        String s = text.trim();
        // Only a leading '-' is allowed, never '+', and the loop starts after it.
        int start = s.startsWith("-") ? 1 : 0;
        boolean digits = false;
        boolean point = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                digits = true;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                return Double.NaN;
            }
        }
        // At least one digit is needed: "-" and "." are NaN, while "1." gives 1.0 and ".5" gives
        // 0.5 through Double.parseDouble. Exponents and letters were already rejected in the loop.
        return digits ? Double.parseDouble(s) : Double.NaN;
    }

    /** The number of a node value; a value that is already a number is kept. */
    static double toDouble(Object value) {
        if (value instanceof Number) {
            // A Number is used as it is, so an Integer 3 gives 3.0 without going through the text.
            return ((Number) value).doubleValue();
        }
        // Anything else goes through its toString text, and null gives NaN.
        return parseNumber(value == null ? null : value.toString());
    }

    static double asDouble(double value) {
        return value;
    }

    /** The string value a node-set comparison compares: the text itself, empty for none. */
    static String toStringValue(Object value) {
        // Null compares as the empty string.
        return value == null ? "" : value.toString();
    }
}
