/*
 * Parent node that also carries a FloatRect. Both the getter and the setter pass through
 * FloatRect.copy(), and setSettings(null) throws NullPointerException. toString delegates to
 * ObjectDescriber.
 */
package xmp.model2;

import app.imaging.FloatRect;
import font.codec.ObjectDescriber;

public class DocumentNode extends AbstractParentNode {
    private FloatRect settings;

    public DocumentNode() {
        this.settings = new FloatRect();
    }

    public final FloatRect getSettings() {
        return this.settings.copy();
    }

    public final void setSettings(FloatRect value) {
        this.settings = value.copy();
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
