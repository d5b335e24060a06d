/*
 * Listener whose methods do nothing, so every report passed to it is dropped.
 */
package app.css.value;

public class NoOpListener implements Listener {
    public static Listener create() {
        return new NoOpListener();
    }

    @Override
    public void onError(CssError error) {
    }

    @Override
    public void onWarning(CssError warning) {
    }
}
