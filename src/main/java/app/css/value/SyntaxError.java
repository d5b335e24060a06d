/*
 * CssError subclass marking a syntax error; it carries only its message.
 */
package app.css.value;

public class SyntaxError extends CssError {
    public SyntaxError(String message) {
        super(message);
    }
}
