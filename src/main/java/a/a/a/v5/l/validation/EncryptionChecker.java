/*
 * Base for checkers that change no page content: processPage is final and empty, and the shared
 * helper rebuilds the document's encryption. upgradeEncryption acts only on an encrypted document
 * whose Encrypt dictionary has a numeric R equal to the requested revision. In that case it writes
 * a new Encrypt dictionary of the requested type that keeps the old permissions, and reports the
 * change.
 */
package a.a.a.v5.l.validation;

import app.forms.OperatorList;
import app.crypto.EncryptionWriter;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import app.pdf.core.engine.structure.DocumentUtil;
import pdf.structure.Updatable;
import app.font.cid.FontRegistry2;
import app.pdf.objects2.PdfObjectFactory;
import app.crypto2.PdfEncryptor;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.MemoryStream;

public abstract class EncryptionChecker extends ComplianceChecker
{
    /**
     * Final and empty, so processAllPages only makes the begin and end update calls for these
     * subclasses.
     */
    @Override
    protected final void processPage(OperatorList operators)
    {
    }

    /**
     * Does nothing unless the document has a crypt context and a trailer Encrypt dictionary; a
     * missing or non-numeric R gives a non-convertable error and stops. For example, a requested
     * revision of 5 against an R of 4 leaves everything unchanged and reports nothing.
     */
    protected final void upgradeEncryption(int revision, int encryptionType, String message)
    {
        if (this.document.getCryptContext() != null && this.document.getTrailerEncryptDictionary() != null) {
            PdfDictionary encrypt = this.document.getTrailerEncryptDictionary();
            PdfObject revisionEntry = encrypt.getEntryByName("R");
            if (revisionEntry == null || !revisionEntry.isNumber()) {
                this.reportProblem("Error", (String)null, (String)null, (String)null, "Encryption dictionary does not contain 'Revision'", false);
                return;
            }

            if ((byte)revisionEntry.asNumber().getIntValue() == revision) {
                // On a match the problem is reported as convertable even in read-only runs, where
                // nothing is changed.
                if (this.canFix()) {
                    // Permissions, the crypt context id and the O text are captured first so they
                    // can be reused after the old Encrypt entry is released and removed from the
                    // trailer.
                    int permissions = encrypt.getItem("P").asNumber().getIntValue();
                    String userPassword = this.getPdfDocument().getCryptContext().getId();
                    String ownerPassword = StringUtil.EMPTY;
                    String ownerEntry = encrypt.getItem("O").toString();
                    this.getPdfDocument().getCryptContext().setEnabled(false);
                    FontRegistry2.getInstance(this.document.getCatalog()).clearUnused();
                    if (this.getPdfDocument().getTrailer().hasName("Encrypt")) {
                        this.getPdfDocument().getXRefTable().releaseObject(this.getPdfDocument().getTrailer().getItem("Encrypt").asIndirectObject());
                        this.getPdfDocument().getTrailer().remove("Encrypt");
                    }

                    // write the unencrypted document once into a scratch buffer
                    MemoryStream buffer = new MemoryStream();

                    // The written bytes are discarded; the nested finally blocks dispose the
                    // writer and close the buffer even when writing throws.
                    try {
                        Updatable writer = PdfObjectFactory.createStructureWriter(buffer, this.document);

                        try {
                            writer.flushContent();
                        } finally {
                            writer.dispose();
                        }
                    } finally {
                        buffer.close();
                    }

                    // ensureId guarantees the trailer has an ID; its first element, parsed from
                    // hex, seeds the new encryptor.
                    EncryptionWriter.ensureId(this.getPdfDocument().getTrailer());
                    byte[] documentId = DocumentUtil.hexToBytes(this.getPdfDocument().getTrailer().getEntryByName("ID").toArray().getObjectAt(0).asStringObject().toString());
                    PdfDictionary newEncrypt = (new PdfEncryptor(this.getPdfDocument(), documentId, encryptionType)).newEncryption(userPassword, ownerPassword, permissions, false);
                    // The new dictionary becomes a fresh indirect object with an allocated id and
                    // generation 0. The trailer's Encrypt entry points to it before encryption is
                    // re-enabled with the saved id.
                    Node2 reference = PdfObjectFactory.createReferenceFromValue(this.getPdfDocument(), this.getPdfDocument().getXRefTable().allocateId(), 0, newEncrypt);
                    this.getPdfDocument().getXRefTable().addObject(reference);
                    this.getPdfDocument().getTrailer().putEntry("Encrypt", reference);
                    this.getPdfDocument().getCryptContext().setId(userPassword);
                    this.getPdfDocument().getCryptContext().setEnabled(true);
                    encrypt.replaceEntry("O", PdfObjectFactory.createPdfObject(2, this.getPdfDocument(), ownerEntry));
                }

                this.reportProblem("Error", (String) null, (String) null, (String) null, message, true);
            }
        }

    }
}
