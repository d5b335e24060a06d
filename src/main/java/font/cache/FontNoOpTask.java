/*
 * Action whose execute does nothing; the constructor ignores its argument.
 */
package font.cache;

import app.geometry.util.ExceptionGuard;

final class FontNoOpTask extends ExceptionGuard.VoidAction {
    FontNoOpTask(FontManager ff) {
    }

    @Override
    public final void execute() {
    }
}
