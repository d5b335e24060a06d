/*
 * Holds the hidden and locked state and the name of a field backed either by a FontProgram or by a
 * PdfFont. Before initialize completes, or when the font is not loaded, the flags are plain
 * fields; after that, the setters act on the PdfFont and read the resulting state back from it.
 * Each change notifies the listener that the ChildList installs when the field is constructed.
 * copy returns a shallow clone made by Object.clone.
 */
package app.forms;

import app.convert.EmptyValue;
import app.convert.ValueSetter;
import app.font.cid.PdfFont;
import app.value.ObserverList;
import a.a.a.v5.pdfobject.Context2;
import font.table.FontFactory;
import font.table.FontProgram;
import font.table.MetricFont;

public final class FormField implements Cloneable {
    private boolean hidden;
    private boolean locked;
    private boolean initialized;
    private String exportValue;
    /**
     * Assigned by ChildList's constructor; receives setValue(this, EmptyValue.empty) after state
     * changes.
     */
    ValueSetter listener;
    private PdfFont widget;
    /**
     * The field initializer runs before any constructor body, so listener is already set when the
     * constructors call the setters.
     */
    private ObserverList<ValueSetter> listeners = new ChildList(this);
    private FontProgram dictionary;
    private String fieldName;
    private boolean attached;

    FormField(Context2 port, PdfFont font) {
        initialize(port, font);
    }

    public FormField(FontProgram font) {
        dictionary = font;
        fieldName = font.getFullName();
        attached = true;
        // A font that is not a MetricFont starts hidden and locked; initialized is still false
        // here, so only the fields change, but the listener is still notified.
        if (!(font instanceof MetricFont)) {
            setHidden(true);
            setLocked(true);
        }
    }

    private Object duplicate() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String getFieldName() {
        return fieldName;
    }

    /**
     * Prefers the FontProgram given to the public constructor, then the widget's CID font, and
     * otherwise returns null.
     */
    public final FontProgram getAction() {
        FontProgram a;
        if ((a = dictionary) != null)
            return a;
        else if (widget != null && widget.getCidFont() != null)
            return widget.getCidFont();
        return null;
    }

    public final PdfFont getWidget() {
        return widget;
    }

    public final void setHidden(boolean value) {
        // The widget is used only after initialize has finished and the font has loaded.
        if (!initialized || !attached) {
            hidden = value;
        } else {
            widget.setEmbedded(value);
            // The value is read back from the font rather than copied, so hidden reflects what the
            // font actually accepted.
            hidden = widget.isEmbedded();
        }
        if (listener != null) {
            listener.setValue(this, EmptyValue.empty);
        }
    }

    public final boolean getHidden() {
        return hidden;
    }

    public final void setLocked(boolean value) {
        if (!initialized || !attached) {
            locked = value;
        } else {
            // true prepares a subset and false resets the font; locked and hidden are then read
            // back from the font.
            if (value) {
                widget.prepareSubset();
            } else {
                widget.reset();
            }
            locked = widget.isItalic();
            hidden = widget.isEmbedded();
            if (listener != null) {
                listener.setValue(this, EmptyValue.empty);
            }
        }
    }

    public final boolean getLocked() {
        if (!initialized || !attached) {
            return locked;
        }
        // After initialization the result mirrors the widget's isItalic, not the stored field.
        return widget.isItalic();
    }

    /**
     * All flags are reset first so the setters use plain fields while this runs; initialized
     * becomes true only at the end, and attached, taken from isFontLoaded, decides whether later
     * setters go through the font.
     */
    final void initialize(Context2 port, PdfFont font) {
        hidden = false;
        attached = false;
        initialized = false;
        locked = false;
        widget = font;
        if (font.getDescriptor() != null) {
            hidden = font.isEmbedded();
        }
        fieldName = font.getEncodingName();
        // When the encoding name is null or empty, the family name is taken from the encoding map
        // for CID-keyed fonts that have one, otherwise from the unicode map.
        if ((fieldName == null || fieldName.equals(""))
            && font.getUnicodeMap() != null) {
            fieldName = (font.isCidKeyed() && font.getEncodingMap() != null
                ? font.getEncodingMap() : font.getUnicodeMap()).getFamilyName();
        }
        locked = font.isItalic();
        if (locked) {
            // Separate the subset prefix from the font name
            String[] name = new String[] { fieldName };
            // One-element arrays act as out parameters for splitSubsetName.
            String[] export_ = new String[] { exportValue };
            FontFactory.splitSubsetName(name[0], name, export_);
            fieldName = name[0];
            exportValue = export_[0];
            exportValue = font.getBaseFont();
        }
        attached = font.isFontLoaded();
        initialized = true;
    }

    final FormField copy() {
        return (FormField) duplicate();
    }
}
