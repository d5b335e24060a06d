/*
 * Content state with several boolean options and a label. Of these fields, only the label can be
 * read from outside. Its value comes from the default font's name at the time the object is built.
 */
package a.a.a.x5.options;

import a.a.a.x5.b.a.paint.FontFactory;
import app.imaging.ContentState;

public class Settings extends ContentState {
    private boolean hidden = false;
    private boolean visible = true;
    private boolean readOnly = false;
    private boolean printable = false;
    /**
     * Evaluated once per instance, so a later change to the default font does not update an
     * existing label.
     */
    private String label = FontFactory.defaultFont().getName();
    private boolean locked = false;

    /**
     * @return the given {@link #label}
     */
    public final String getLabel() {
        return label;
    }
}
