/*
 * Receives the errors and warnings reported while handling CSS, each as a CssError.
 */
package app.css.value;

public interface Listener {
    void onError(CssError error);
    void onWarning(CssError warning);
}
