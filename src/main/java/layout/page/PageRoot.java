/*
 * Drawing state for PageLayout whose createCanvas returns a new, empty Transform on each call.
 */
package layout.page;

import app.engine.drawing.StateHolder;
import app.draw.style.Transform;

public class PageRoot extends StateHolder {
    public PageRoot(StateHolderConfig config) {
        super(config);
    }

    @Override
    protected final Transform createCanvas() {
        return new Transform();
    }
}
