/*
 * Only runs the base setup in matches and reports a match; it checks and changes nothing.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;

public class NoOpChecker extends EncryptionChecker {
    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber) {
        super.matches(writer, format, source, readOnly, pageNumber);
        return true;
    }
}
