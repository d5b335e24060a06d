/*
 * Content state that is made invisible when constructed.
 */
package a.a.a.x5.options;

import app.imaging.ContentState;

public final class Flag extends ContentState {
    private boolean flag = false;

    public Flag() {
        setVisible(false);
    }
}
