/*
 * Parent node holding a FloatRect that passes through FloatRect.copy() on both get and set. A null
 * argument to setSettings throws NullPointerException.
 */
package xmp.model2;

import app.imaging.FloatRect;

public class SettingsNode extends AbstractParentNode {
    private FloatRect settings;

    public SettingsNode() {
        this.settings = new FloatRect();
    }

    public final FloatRect getSettings() {
        return this.settings.copy();
    }

    public final void setSettings(FloatRect value) {
        this.settings = value.copy();
    }
}
