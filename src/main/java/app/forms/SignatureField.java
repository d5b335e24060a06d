/*
 * A signature form field. When its dictionary has a "V" dictionary, the constructor chooses a
 * handler class from the SubFilter name. It then copies the signer name, reason, contact info,
 * location, signing time, the ByteRange integers and the field's partial name into that handler.
 * When dictionary entries are written, it adds FT /Sig and the flag value 4.
 */
package app.forms;

import app.page.PdfDateValue;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfName;

public final class SignatureField extends FormField2 {
    private DocumentOptions handler;

    SignatureField(Node2 node, DocumentContext document) {
        super(node, document);
        if (node.asDictionary().hasName("V")) {
            PdfDictionary entry = node.asDictionary().getItem("V").asDictionary();
            // If "V" does not yield a dictionary, no handler is set up.
            if (entry != null) {
                // Three SubFilter names are recognised; any other leaves handler null and returns
                // before the remaining entries are read.
                String subFilter = entry.getItem("SubFilter").asNamed().getName();
                if ("adbe.x509.rsa_sha1".equals(subFilter)) {
                    handler = new ResourceStream(entry, document.getContentSink());
                } else if ("adbe.pkcs7.sha1".equals(subFilter)) {
                    handler = new AnnotationWrapper(entry, document.getContentSink());
                } else if ("adbe.pkcs7.detached".equals(subFilter)) {
                    handler = new TextWidget2(entry, document.getContentSink());
                } else {
                    return;
                }
                if (entry.hasName("Name")) {
                    // The optional strings are passed raw: Name goes to the title, Reason to the
                    // author, ContactInfo to the keywords and Location to the subject.
                    handler.setTitle(entry.getItem("Name").asStringObject().getRawString());
                }
                if (entry.hasName("Reason")) {
                    handler.setAuthor(entry.getItem("Reason").asStringObject().getRawString());
                }
                if (entry.hasName("ContactInfo")) {
                    handler.setKeywords(entry.getItem("ContactInfo").asStringObject().getRawString());
                }
                if (entry.hasName("Location")) {
                    handler.setSubject(entry.getItem("Location").asStringObject().getRawString());
                }
                if (entry.hasName("M")) {
                    // "M" is parsed as a PDF date string, and a copy of the parsed value is handed
                    // to the handler.
                    handler.applyOptions(new PdfDateValue(
                        entry.getItem("M").asStringObject()).getValue().copy());
                }
                // ids is sized to the ByteRange count and filled in order, e.g. [0 840 960 240]
                // gives {0, 840, 960, 240}.
                handler.ids = new int[entry.getItem("ByteRange").toArray().getCount()];
                int i = 0;
                for (NumberObject obj : (Iterable<NumberObject>) entry.getItem("ByteRange").toArray()) {
                    handler.ids[i] = obj.getIntValue();
                    ++i;
                }
                handler.name = getPartialName();
            }
        }
    }

    @Override
    final void writeDictionaryEntries(PageContentWriter output) {
        super.writeDictionaryEntries(output);
        // Written after the superclass entries so these values replace any entries with the same
        // names; F 4 is the PDF annotation Print flag.
        getDictionary().putEntry("FT", new PdfName("Sig"));
        getDictionary().putEntry("F", new PdfNumber(4.0));
    }
}
