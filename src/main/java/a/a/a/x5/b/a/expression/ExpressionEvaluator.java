/*
 * Evaluates an arithmetic expression string to a double in two passes. evaluate scans the text
 * with a Tokenizer in shunting-yard style, sending numbers to a postfix token list and routing
 * operators through a stack by precedence; evaluateRpn then folds that list on a stack of doubles.
 * Identifiers are resolved during the scan through variableHandler and functionHandler. Function
 * arguments are evaluated by recursive calls to evaluate, and each resolved value enters the token
 * list as formatted text. Both handler fields are dispatchers that the registrar lists install at
 * construction, so lookups reach every handler appended to variableHandlers or functionHandlers.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.DoubleUtil;
import app.core.lib.runtime.base.common.array.ErrorTrace;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.collect.util.ArrayStack;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.Node2;
import app.fax.tasks.ObjectList;
import app.core.lib.runtime.parse.ParseException;

public class ExpressionEvaluator {

    /**
     * Implementations read args.getName() and set either a value or status 1; evaluate turns
     * status 1 into an undefined-symbol error and otherwise uses the value left in args.
     */
    public static abstract class VariableHandler extends Node2 {
        public abstract void handleVariable(Object sender, VariableLookup args);
    }

    /**
     * Status 1 means an unknown name and 2 a wrong argument count, and evaluate turns both into
     * parse errors; with any other status it takes args.getResult().
     */
    public static abstract class FunctionHandler extends Node2 {
        public abstract void handleFunction(Object sender, FunctionCall args);
    }

    /**
     * Used both to format resolved values into tokens and to parse tokens in evaluateRpn, so the
     * two agree on the decimal separator.
     */
    public final static Locale2 DEFAULT_LOCALE = new Locale2("en-Us");

    private static String MSG_CLOSING_PARENTHESIS_EXPECTED = "Closing parenthesis expected";
    private static String MSG_INVALID_OPERAND = "Invalid operand";
    private static String MSG_MULTIPLE_DECIMAL_POINTS = "Operand contains multiple decimal points";
    private static String MSG_OPERAND_EXPECTED = "Operand expected";
    private static String MSG_OPERATOR_EXPECTED = "Operator expected";
    private static String MSG_UNDEFINED_FUNCTION = "Undefined function \"{0}\"";
    private static String MSG_UNDEFINED_SYMBOL = "Undefined symbol \"{0}\"";
    private static String MSG_UNEXPECTED_CHARACTER = "Unexpected character encountered \"{0}\"";
    private static String MSG_UNMATCHED_CLOSING_PARENTHESIS = "Closing parenthesis without matching open parenthesis";

    // The last entry is the internal token for unary minus.
    private final static StringIndexMap OPERATORS = new StringIndexMap("+", "-", "*", "/", "^", "\u0080");

    private final char decimalSeparator;
    /**
     * The registrar sets this to a dispatcher over functionHandlers; if it is null, every function
     * name counts as undefined. variableHandler below works the same way for variables.
     */
    FunctionHandler functionHandler;

    VariableHandler variableHandler;

    /**
     * Handlers appended to these lists are consulted in list order for every variable or function
     * lookup.
     */
    public final ObjectList<VariableHandler> variableHandlers;

    public final ObjectList<FunctionHandler> functionHandlers;


    /**
     * Building each registrar installs its dispatcher into the matching handler field.
     */
    public ExpressionEvaluator() {
        this.decimalSeparator = ConvertUtil.parseChar(ExpressionEvaluator.DEFAULT_LOCALE.getNumberFormat().getNumberDecimalSeparator());
        this.variableHandlers = new VariableHandlerRegistrar(this);
        this.functionHandlers = new FunctionHandlerRegistrar(this);
    }

    /**
     * Evaluates the text from startPosition up to the current position, excluding the comma or ')'
     * there, as a separate expression. A ParseException from it has its column shifted by
     * startPosition so that it points into the outer text: in "pow(2,x)" the argument "x" starts
     * at 6, so the inner error at column 0 becomes column 6.
     */
    private double evaluateArgument(Tokenizer tokenizer, int startPosition) {
        String s = StringUtils2.EMPTY;
        try {
            s = tokenizer.substring(startPosition, tokenizer.getPosition());
            return evaluate(s);
        } catch (ParseException e) {
            Log2.logLine(s);
            ParseException ex = e;
            // Report the error column relative to the whole expression
            ex.setColumn(ex.getColumn() + startPosition);
            throw ex;
        }
    }

    /**
     * The caller reads the parsed value from result[0]; a false return is how evaluateRpn tells
     * operator tokens from numbers.
     */
    public static boolean tryParseDouble(String sourceText, double[] result) {
        return DoubleUtil.tryParseAt(sourceText, 164, ExpressionEvaluator.DEFAULT_LOCALE, result);
    }

    public static boolean tryParseFloat(String sourceText, float[] result) {
        return FloatOps.tryParse(sourceText, 164, ExpressionEvaluator.DEFAULT_LOCALE, result);
    }

    /**
     * Tokens that parse as numbers are pushed, and each operator pops its operands and pushes the
     * result. For 8 3 - 2 - this gives 8-3=5, then 5-2=3. An empty list returns 0, which is the
     * value of an empty or whitespace-only expression.
     */
    private double evaluateRpn(GrowableList<String> rpnTokens) {
        ArrayStack<Double> operandStack = new ArrayStack();
        GrowableList.Enumerator<String> disposable = rpnTokens.getEnumerator();
        try {
            while (disposable.hasNext()) {
                String token = disposable.next();
                for (int i = 0; i < token.length(); i++) {
                    CharHelper2.isDigit(token.charAt(i));
                }
                double[] num = new double[]{0.0d};
                boolean res = tryParseDouble(token, num);
                double value = num[0];

                if (res) {
                    operandStack.push(value);
                } else if ("+".equals(token)) {
                    operandStack.push(operandStack.pop() + operandStack.pop());
                } else if ("-".equals(token)) {
                    // '-' and '/' pop the right operand first because it was pushed last; '+' and
                    // '*' can pop in either order.
                    double right = operandStack.pop();
                    operandStack.push(operandStack.pop() - right);
                } else if ("*".equals(token)) {
                    operandStack.push(operandStack.pop() * operandStack.pop());
                } else if ("/".equals(token)) {
                    double right = operandStack.pop();
                    operandStack.push(operandStack.pop() / right);
                } else if ("\u0080".equals(token)) {
                    operandStack.push(-operandStack.pop());
                }
            }

        } finally {
            // Runs even when a pop fails, and releases the enumerator when ValueConverter reports
            // it as a Disposable2.
            if (ValueConverter.isIteratorOf(disposable, Disposable2.class)) {
                disposable.dispose();
            }
        }

        if (operandStack.size() > 0) {
            return operandStack.pop();
        }
        return 0.0d;
    }

    /**
     * Ranks '+' and '-' as 1, '*' and '/' as 2, '^' as 3 and unary minus as 10, above every binary
     * operator. Any other string, such as a stacked "(", gets 0, so binary operators stop popping
     * there.
     */
    private static int precedence(String operator) {
        int index = OPERATORS.indexOf(operator);
        if (index == 0 || index == 1) {
            return 1;
        }
        if (index == 2 || index == 3) {
            return 2;
        }
        if (index == 4) {
            return 3;
        }
        if (index == 5) {
            return 10;
        }
        return 0;
    }

    /**
     * prevToken decides whether '+' or '-' is binary or a sign, and which characters may come
     * next; each syntax error is a ParseException carrying a column in the text.
     */
    public double evaluate(String expression) {

        try {

            GrowableList<String> rpnTokens = new GrowableList();
            ArrayStack<String> operatorStack = new ArrayStack();
            Tokenizer tokenizer = new Tokenizer(expression);
            // 0: start, 1: after operand, 2: after binary operator, 3: after unary sign
            int prevToken = 0;
            int numOpenParentheses = 0;
            while (!tokenizer.atEnd()) {
                if (!CharHelper2.isWhiteSpace(tokenizer.current())) {
                    if (tokenizer.current() == '(') {
                        // An operand followed by '(', as in "2(3)", is rejected. After a sign the
                        // state becomes 2, so a sign inside the parentheses is still read as
                        // unary, as in "-(-3)".
                        if (prevToken == 1) {
                            throw new ParseException(MSG_OPERATOR_EXPECTED, tokenizer.getPosition());
                        } else if (prevToken == 3) {
                            prevToken = 2;
                        }

                        // The "(" marker is stacked and counted so that ')' can stop at it and the
                        // end check can report any left unclosed.
                        operatorStack.push(CharHelper2.toStringWithContext(tokenizer.current(), DEFAULT_LOCALE));
                        numOpenParentheses++;
                    } else if (tokenizer.current() == ')') {
                        // ')' is only valid after an operand, so "()" and "(2+)" fail with Operand
                        // expected.
                        if (prevToken == 1) {
                            if (numOpenParentheses == 0) {
                                throw new ParseException(MSG_UNMATCHED_CLOSING_PARENTHESIS, tokenizer.getPosition());
                            } else {
                                // Outputs every operator above the matching "(" and drops the
                                // marker; a nonzero counter means such a marker is on the stack.
                                while (true) {
                                    String opr = operatorStack.pop();

                                    if ("(".equals(opr)) {
                                        break;
                                    }
                                    rpnTokens.add3(opr);
                                }
                                numOpenParentheses--;

                            }
                        } else {
                            throw new ParseException(MSG_OPERAND_EXPECTED, tokenizer.getPosition());
                        }
                    } else if (StringUtils2.containsString("+-*/", CharHelper2.toStringOf(tokenizer.current()))) {
                        // After an operand the character is a binary operator. Stacked operators
                        // of equal or higher rank are output first, which makes chains
                        // left-associative: in "8-3-2" the second '-' pops the first, giving 8 3 -
                        // 2 -.
                        if (prevToken == 1) {
                            int prec2 = precedence(CharHelper2.toStringWithContext(tokenizer.current(), DEFAULT_LOCALE));
                            while (operatorStack.size() > 0 && precedence((String) operatorStack.peek()) >= prec2) {
                                rpnTokens.add3(operatorStack.pop());
                            }
                            operatorStack.push(CharHelper2.toStringWithContext(tokenizer.current(), DEFAULT_LOCALE));
                            prevToken = 2;
                        } else if (prevToken == 3) {
                            throw new ParseException(MSG_OPERAND_EXPECTED, tokenizer.getPosition());
                        } else if (tokenizer.current() == '-') {
                            operatorStack.push("\u0080");
                            prevToken = 3;
                        } else if (tokenizer.current() == '+') {
                            prevToken = 3;
                        } else {
                            throw new ParseException(MSG_OPERAND_EXPECTED, tokenizer.getPosition());
                        }
                    } else if (!CharHelper2.isDigit(tokenizer.current()) && tokenizer.current() != decimalSeparator) {
                        // An identifier or symbol right after an operand, as in "2x", is a missing
                        // operator.
                        if (prevToken == 1) {
                            throw new ParseException(MSG_OPERATOR_EXPECTED, tokenizer.getPosition());
                        }
                        if (CharHelper2.isLetter(tokenizer.current()) || tokenizer.current() == '_') {
                            // Identifiers start with a letter or '_' and continue with letters,
                            // digits and '_'. Whitespace before '(' is skipped, so "sqrt (4)" is
                            // still a call.
                            int tokStart = tokenizer.getPosition();
                            while (CharHelper2.isLetterOrDigit(tokenizer.current()) || tokenizer.current() == '_') {
                                tokenizer.next();
                            }
                            String token = tokenizer.substring(tokStart, tokenizer.getPosition());
                            tokenizer.skipWhitespace();
                            int status;
                            double result;
                            // Without a following '(' the name is a variable, looked up starting
                            // from value 0 and status 0.
                            if (tokenizer.current() != '(') {
                                if (variableHandler != null) {
                                    VariableLookup variableLookup = new VariableLookup();
                                    variableLookup.setName(token);
                                    variableLookup.setValue(0.0d);
                                    variableLookup.setStatus(0);
                                    variableHandler.handleVariable(this, variableLookup);
                                    result = variableLookup.getValue();
                                    status = variableLookup.getStatus();
                                } else {
                                    result = 0.0d;
                                    status = 1;
                                }

                                if (status == 1) {
                                    throw new ParseException(StringUtils2.formatMessage(MSG_UNDEFINED_SYMBOL, token), tokStart);
                                }
                            } else {
                                tokenizer.next();
                                GrowableList<Double> input = new GrowableList();
                                tokenizer.skipWhitespace();
                                // An immediate ')' leaves the list empty, so "f()" reaches the
                                // handler with no parameters.
                                if (tokenizer.current() != ')') {
                                    int startPos = tokenizer.getPosition();
                                    // Counting nesting lets only the commas and the ')' at the
                                    // call's own level end an argument; in "f(pow(2,3),1)" the
                                    // inner comma stays inside the first argument.
                                    int numParens = 1;
                                    while (!tokenizer.atEnd()) {
                                        if (tokenizer.current() == ',' && numParens == 1) {
                                            input.add3(evaluateArgument(tokenizer, startPos));
                                            startPos = tokenizer.getPosition() + 1;
                                        }
                                        if (tokenizer.current() == ')') {
                                            numParens--;
                                            if (numParens == 0) {
                                                input.add3(evaluateArgument(tokenizer, startPos));
                                                break;
                                            }
                                        } else if (tokenizer.current() == '(') {
                                            numParens++;
                                        }
                                        tokenizer.next();
                                    }
                                }
                                // If the scan ran off the end, current() returns '\0', which is
                                // reported as a missing closing parenthesis.
                                if (tokenizer.current() == ')') {
                                    tokenizer.next();
                                    if (functionHandler != null) {
                                        FunctionCall call = new FunctionCall();
                                        call.setName(token);
                                        call.setParams(input);
                                        call.setResult(0.0d);
                                        call.setStatus(0);
                                        functionHandler.handleFunction(this, call);
                                        result = call.getResult();
                                        status = call.getStatus();
                                    } else {
                                        status = 1;
                                        result = 0.0d;
                                    }
                                    if (status == 1) {
                                        throw new ParseException(StringUtils2.formatMessage(MSG_UNDEFINED_FUNCTION, token), tokStart);
                                    }
                                    if (status == 2) {
                                        throw new ParseException("Wrong number of function parameters", tokStart);
                                    }
                                } else {
                                    throw new ParseException(MSG_CLOSING_PARENTHESIS_EXPECTED, tokenizer.getPosition());
                                }
                            }
                            // A negative value goes out as its magnitude plus a unary-minus token
                            // on the operator stack, the same shape a literal like "-3" takes; if
                            // x is -3, "2*x" yields 2, 3, unary minus, *.
                            if (result < 0.0d) {
                                operatorStack.push("\u0080");
                                result = MathOps.absDouble(result);
                            }

                            // Rounded to 10 places and formatted with "0." plus twenty '#' in
                            // DEFAULT_LOCALE, so evaluateRpn reads it like a literal.
                            result = MathOps.roundToPlaces(result, 10);
                            rpnTokens.add3(DoubleUtil.formatPattern(result, StringUtils2.concatStrings("0.", StringUtils2.repeatChar('#', 20)), DEFAULT_LOCALE));
                            prevToken = 1;
                            // The tokenizer already stands on the next character
                            continue;
                        } else {
                            String error = StringUtils2.formatMessage(MSG_UNEXPECTED_CHARACTER, tokenizer.current());
                            throw new ParseException(error, tokenizer.getPosition());
                        }
                    } else {
                        // Numbers separated by whitespace, as in "1 2", are a missing operator,
                        // because the whitespace is skipped.
                        if (prevToken == 1) {
                            throw new ParseException(MSG_OPERATOR_EXPECTED, tokenizer.getPosition());
                        }
                        int tokStart2 = tokenizer.getPosition();
                        boolean alreadyHasDecimalPoint = false;
                        // Reads digits and separators; a second separator is reported at its own
                        // column.
                        while (CharHelper2.isDigit(tokenizer.current()) || tokenizer.current() == decimalSeparator) {
                            if (tokenizer.current() == decimalSeparator) {
                                if (alreadyHasDecimalPoint) {
                                    throw new ParseException(MSG_MULTIPLE_DECIMAL_POINTS, tokenizer.getPosition());
                                }
                                alreadyHasDecimalPoint = true;
                            }
                            tokenizer.next();
                        }


                        String number = tokenizer.substring(tokStart2, tokenizer.getPosition());
                        // A lone "." has no digits, and the error column points at it.
                        if (".".equals(number)) {
                            throw new ParseException(MSG_INVALID_OPERAND, tokenizer.getPosition() - 1);
                        }
                        rpnTokens.add3(number);
                        prevToken = 1;
                        // The tokenizer already stands on the next character
                        continue;
                    }

                }
                tokenizer.next();
            }
            // Ending in state 2 or 3, as in "2+" or "-", means Operand expected. Otherwise any
            // unclosed '(' is reported, and then the remaining operators are output from the top
            // of the stack down.
            if (!(prevToken == 2 || prevToken == 3)) {
                if (numOpenParentheses > 0) {
                    throw new ParseException(MSG_CLOSING_PARENTHESIS_EXPECTED, tokenizer.getPosition());
                }
                while (operatorStack.size() > 0) {
                    rpnTokens.add3(operatorStack.pop());
                }
                return evaluateRpn(rpnTokens);
            }
            throw new ParseException(MSG_OPERAND_EXPECTED, tokenizer.getPosition());

        } catch (RuntimeException re) {
            ErrorTrace.record(expression);
            throw re;
        }
    }


}
