/*
 * Writes a Compliance log element for a validation run and lowers the document's header version
 * step by step. The current minor version is derived from the header. Each step from it down to
 * the target for the format writes a Conversion element and runs the checker that PdfObjectFactory
 * builds for that version. Afterwards the header is set to the target, a name holding the new
 * version is added to the catalog, and Extensions is removed.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import a.a.a.v5.pdfobject.PdfName;
import pdf.structure.DocumentContext;
import app.pdf.core.engine.structure.DocumentUtil;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.Converter;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.calendar.format.CultureInfo;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;

public class ValidationLogWriter implements MatchCallback {
    public ValidationLogWriter() {
    }

    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber) {
        DocumentContext context = source.getContentSink().getDocument().getDocumentContext();
        int targetVersion = DocumentUtil.getMinorVersion(format);
        // For example, a header of 1.7 gives (1.7 - 1.0) * 10 = 7; with a target of 4 this makes
        // three steps: 1.7 to 1.6, 1.6 to 1.5 and 1.5 to 1.4.
        int version = Converter.toInt32((context.getHeader().getVersion() - 1.0) * 10.0);
        writer.writeStartElement("Compliance");
        writer.writeAttributeString("Name", "Log");
        writer.writeAttributeString("Operation", "Validation");
        writer.writeElementString("Version", "1.0");
        writer.writeElementString("copyright", "Copyright (c) 2001-2020 Example Vendor. All Rights Reserved.");
        writer.writeElementString("Date", DateTime.now().truncateTime().toString());
        writer.writeStartElement("file");
        writer.writeAttributeString("Version", String.valueOf(context.getHeader().getVersion()));
        writer.writeAttributeString("Name", "test.pdf");
        writer.writeAttributeString("Pages", String.valueOf(context.getPageTree().getCount()));

        // step down one minor version at a time until the target is reached
        while(version > targetVersion) {
            writer.writeStartElement("Conversion");
            writer.writeAttributeString("From", StringUtil.concat("1.", IntegerOps.formatInt(version)));
            writer.writeAttributeString("To", StringUtil.concat("1.", IntegerOps.formatInt(version - 1)));
            // Each step's checker receives the same writer, so its Problem elements nest inside
            // this Conversion element.
            int stepFormat = DocumentUtil.getFormatForVersion(version);
            PdfObjectFactory.createPdfVersion(stepFormat).matches(writer, stepFormat, source, readOnly, pageNumber);
            writer.writeEndElement();
            --version;
        }

        // The header is set even when no step ran, so a version below the target is raised to it;
        // for example, 1.3 with a target of 4 becomes 1.4.
        context.getHeader().setVersion(Converter.toDouble(SignatureUtil.concatObjects("1.", targetVersion), CultureInfo.getInvariantCulture()));
        context.getCatalog().addChild(new PdfName(String.valueOf(context.getHeader().getVersion())));
        if (context.getCatalog().asDictionary().hasName("Extensions")) {
            context.getCatalog().asDictionary().remove("Extensions");
        }

        // Closes file, then Compliance, and flushes the writer.
        writer.writeEndElement();
        writer.writeEndElement();
        writer.flush();
        return true;
    }
}
