/*
 * Destination given by name, backed by either a name object or a text object, depending on which
 * constructor was used.
 */
package app.forms;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;

public final class NamedReference implements Destination {
    private Named nameObject;
    private TextObject namedObject;

    /*package*/ NamedReference(Named n) {
        nameObject = n;
    }

    /*package*/ NamedReference(TextObject n) {
        namedObject = n;
    }

    public String getName() {
        // Each constructor sets only one of the two fields, so at most one branch applies; a null
        // constructor argument makes this return null.
        if (namedObject != null)
            return namedObject.getText();
        if (nameObject != null)
            return nameObject.getName();
        return null;
    }

    /*package*/ PdfObject getTarget() {
        if (nameObject != null)
            return nameObject;
        if (namedObject != null)
            return namedObject;
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }
}
