/*
 * Content state with an active switch that starts off.
 */
package a.a.a.x5.options;

import app.imaging.ContentState;

public class Toggle extends ContentState {
    private boolean active;

    public Toggle() {
        this.active = false;
    }
}
