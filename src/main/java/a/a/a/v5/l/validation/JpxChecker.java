/*
 * After the base setup, warns about an XFA entry and re-encodes JPXDecode streams with Flate. It
 * then reports, and under canFix deletes, every compressed cross-reference entry, and drops a
 * trailer Type of XRef. Finally it re-encrypts a revision-4 Encrypt dictionary with type 1. The
 * method always returns true.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import pdf.xref.registry.XRefEntry;

public class JpxChecker extends EncryptionChecker {
    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber) {
        super.matches(writer, format, source, readOnly, pageNumber);
        // An XFA entry is only reported; the report is non-convertable, which clears convertible.
        if (this.document.getCatalog().getPageTree() != null && this.document.getCatalog().getPageTree().getItem("XFA") != null) {
            this.reportProblem("Warning", (String) null, (String) null, (String) null, "XFA Form is not allowed", false);
        }

        this.convertFilters(this.document.getXRefTable(), "JPXDecode");

        // Each compressed entry is reported with its id whether or not it is deleted.
        for (XRefEntry entry : (Iterable<XRefEntry>) this.getObjectStore().getCompressedEntries()) {
            if (this.canFix()) {
                this.getObjectStore().deleteObject(entry);
            }

            this.reportProblem("Error", (String) null, String.valueOf(entry.getId()), (String) null, "Object is compressed", true);
        }

        if (this.getPdfDocument().getTrailer().hasName("Type") && this.getPdfDocument().getTrailer().getItem("Type").toString().equals("XRef")) {
            if (this.canFix()) {
                this.getPdfDocument().getTrailer().remove("Type");
            }

            this.reportProblem("Error", (String) null, (String) null, (String) null, "The xref stream is prohibited", true);
        }

        this.upgradeEncryption(4, 1, StringUtil.format("Encryption type changed from {0} to {1}", new Object[]{"AES 128", "RC4 128"}));
        return true;
    }
}
