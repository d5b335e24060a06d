package app.nth;

import a.a.a.x5.b.a.array.IntConversions;
import app.selector.NthTokenizer;
import app.css.value.Lexer;
import app.text.buffer.TextBuilder;

/**
 * Parsed nth-child/nth-of-type expression: {@code [A]N[B]}.
 *
 * A=coefficient, N=repeat marker, B=offset. Any component may be absent.
 * <p>Examples: {@code 0} (B=0), {@code 2n+1} (A=2,N,B=1), {@code n} (N only),
 * {@code -n+3} (A=−1,N,B=3), {@code odd}, {@code even}, {@code 3n}.
 */
public class NthExpression {

    private int coefficient;
    private int offset;
    private boolean hasCoefficient;
    private boolean hasN;
    private boolean hasOffset;

    /**
     * Parses a linear nth expression string into its three components.
     *
     * @param exprIn the expression string (e.g. "3n+1", "even", "-n+2")
     * @return the parsed expression
     */
    public static NthExpression parse(String exprIn) {
        // Components stay unset unless a matching token is seen; format prints only the set ones.
        NthExpression exp = new NthExpression();

        Lexer tkn = new NthTokenizer(exprIn);

        try {
            int next = tkn.nextToken();

            // Sign starts at +1; a leading '-' flips it, and a number is multiplied into it, so
            // "-3n" gives -3.
            int sigOffs = 1;
            boolean hasNegatable = false;

            // Token codes: 1 '+', 2 '-', 3 number, 4 'n', 5 odd, 6 even, -1 end of input.
            switch (next) {
                case 1:
                    hasNegatable = true;
                    next = tkn.nextToken();
                    break;
                case 2:
                    sigOffs = -1;
                    hasNegatable = true;
                    next = tkn.nextToken();
                    break;
                case 5:
                    // odd and even are reparsed through their linear forms, so they get the same
                    // fields as "2n+1" and "2n".
                    return parse("2n+1");
                case 6:
                    return parse("2n");
            }

            if (next == 3) {
                sigOffs *= IntConversions.parseInt(tkn.getTokenText());
                next = tkn.nextToken();
                hasNegatable = true;
            }

            // A signed or bare number with nothing after it is an offset with no N: "-3" gives
            // offset -3.
            if (next == -1) {
                exp.offset = sigOffs;
                exp.hasOffset = true;
                return exp;
            }

            if (next == 4) {
                // A coefficient is recorded only if a sign or number came before n. A bare "n"
                // leaves it unset, so format prints just "N". "-n" gives -1.
                if (hasNegatable) {
                    exp.coefficient = sigOffs;
                    exp.hasCoefficient = true;
                }

                exp.hasN = true;
                next = tkn.nextToken();
            }

            if (next == -1) {
                return exp;
            }

            // After N, only '+' or '-' sets an offset. The next token's text is parsed as its
            // number. Any other token ends parsing with the fields set so far.
            switch (next) {
                case 1:
                    exp.hasOffset = true;
                    tkn.nextToken();
                    exp.offset = IntConversions.parseInt(tkn.getTokenText());
                    break;
                case 2:
                    exp.hasOffset = true;
                    tkn.nextToken();
                    exp.offset = -IntConversions.parseInt(tkn.getTokenText());
                    break;
            }

        } finally {
            // Runs on every exit, including the recursive odd and even returns and a parse that
            // throws.
            tkn.dispose();
        }

        return exp;
    }

    /**
     * Formats this expression back into linear notation (e.g. "2N+1").
     *
     * @return the formatted expression string
     */
    public String format() {
        TextBuilder expression = new TextBuilder();

        if (this.hasCoefficient) {
            expression.appendInt(this.coefficient);
        }

        if (this.hasN) {
            expression.append('N');
        }

        if (this.hasOffset) {
            // Negative offsets print their own minus sign. A bare offset 3 formats as "+3", and
            // -1, N, 3 formats as "-1N+3".
            if (this.offset >= 0) {
                expression.appendString("+");
            }

            expression.appendInt(this.offset);
        }

        return expression.toString();
    }
}
