/*
 * Writes the document information dictionary as one indirect object. It takes the title, author,
 * subject, keywords, creator, producer and the two dates from the writer's DocumentInfo.
 */
package pdf.writer;

import app.util.DocumentInfo;

public class InfoDictionary extends PdfObjectBase {
    public InfoDictionary(PdfContext docWriter) {
        super(docWriter);
    }

    @Override
    public void writeTo(XrefWriter out) {
        // The object's key is set first, so the text entries are encrypted when encryption is on.
        out.setCipher(getXrefEntry());
        out.beginObject(this);
        out.beginDict();
        DocumentInfo securityHandler = writer.getSecurityHandler();
        out.writeNameText("/Title", securityHandler.getTitle());
        out.writeNameText("/Author", securityHandler.getAuthor());
        out.writeNameText("/Subject", securityHandler.getSubject());
        out.writeNameText("/Keywords", securityHandler.getKeywords());
        out.writeNameText("/Creator", securityHandler.getCreator());
        out.writeNameText("/Producer", securityHandler.getProducer());
        out.writeDate("/CreationDate", securityHandler.getOpenAction());
        out.writeDate("/ModDate", securityHandler.getOutlines());
        out.endDict();
        out.endObject();
    }
}
