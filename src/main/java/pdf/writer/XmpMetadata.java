/*
 * Builds an XMP metadata packet from the document information, writes it as UTF-8 into this
 * content stream, and then lets the base class write the stream object, with writeExtra adding its
 * /Type and /Subtype entries. The packet holds one rdf:Description block each for the xmp, dc and
 * pdf properties, plus a pdfaid block only when the writer reports isCompressed. Every element is
 * built by elementWithAttrs, which drops empty content, so absent properties disappear from the
 * output.
 */
package pdf.writer;

import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.Encoding;
import app.util.BinaryUtils;
import app.util.DocumentInfo;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Represents metadata stream.
 */
public class XmpMetadata extends PdfContentStream {
    /**
     * Creates the XMP metadata stream.
     *
     * @param context PDF compilation context
     */
    public XmpMetadata(PdfContext context) {
        super(context);
    }

    /**
     * Returns a string which represents element of the XMP stream.
     *
     * @param name Element name
     * @param text Element contents
     */
    private static String element(String name, String text) {
        return XmpMetadata.elementWithAttrs(name, StringUtils2.EMPTY, text);
    }

    /**
     * Returns a string which represents element of the XMP stream with attributes.
     *
     * @param name  Element name
     * @param attrs Element attributes
     * @param text  Element contents
     */
    private static String elementWithAttrs(String name, String attrs, String text) {
        // Null or empty text yields an empty string, and this propagates through nesting: an empty
        // title makes rdf:li empty, then rdf:Alt, then dc:title, so no title element is written at
        // all.
        return !BinaryUtils.isNonEmpty(text)
                ? StringUtils2.EMPTY
                : StringUtils2.concatStrings(
                "<",
                name,
                attrs.length() == 0 ? StringUtils2.EMPTY : StringUtils2.concatStrings(" ", attrs),
                ">",
                StringUtils2.equalsCurrent(text, "<") ? "\n" : StringUtils2.EMPTY,
                text,
                !StringUtils2.startsWithOrdinal(text, ">") ? StringUtils2.EMPTY : "\n",
                "</",
                name,
                ">\n");
    }

    /**
     * Returns a string which represents date element of the XMP stream.
     *
     * @param name Element name
     * @param date Element date
     */
    private static String dateElement(String name, DateTime date) {
        // DateTime.MIN_VALUE marks an unset date and produces no element; other dates are
        // formatted with the "s" pattern and suffixed with Z.
        return DateTime.areEqual(date, DateTime.MIN_VALUE)
                ? StringUtils2.EMPTY
                : XmpMetadata.elementWithAttrs(
                name,
                StringUtils2.EMPTY,
                StringUtils2.concatStrings(date.format("s"), "Z"));
    }

    /**
     * Escapes XML special characters of the input string.
     *
     * @param text String to escape
     */
    private static String escapeXml(String text) {
        // Null or empty input is returned unchanged, and elementWithAttrs then drops it.
        if (!BinaryUtils.isNonEmpty(text))
            return text;

        // The ampersand must be replaced first; otherwise the "&" inside "&lt;" and "&gt;" would
        // be escaped again to "&amp;lt;". Quotes are left alone because results are only used as
        // element content.
        text = StringUtils2.replaceString(text, "&", "&amp;");
        text = StringUtils2.replaceString(text, "<", "&lt;");
        text = StringUtils2.replaceString(text, ">", "&gt;");

        return text;
    }

    /**
     * <inheritdoc/>
     */
    @Override
    public void writeTo(final XrefWriter out) {
        // The begin attribute of the xpacket header is the three given bytes decoded as UTF-8.
        String xpacket = StringUtils2.formatMessage(
                "<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n",
                Encoding.getUtf8().getString(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}));

        // The creation and modification dates come from getOpenAction and getOutlines of this
        // DocumentInfo, and every text property is escaped before it becomes element content.
        DocumentInfo documentInfo = writer.getSecurityHandler();
        String xmp = XmpMetadata.elementWithAttrs(
                "rdf:Description",
                "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
                StringUtils2.concatStrings(
                        XmpMetadata.dateElement("xmp:CreateDate", documentInfo.getOpenAction()),
                        XmpMetadata.dateElement("xmp:ModifyDate", documentInfo.getOutlines()),
                        XmpMetadata.element("xmp:CreatorTool", XmpMetadata.escapeXml(documentInfo.getCreator()))));
        String dc = XmpMetadata.elementWithAttrs(
                "rdf:Description",
                "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
                StringUtils2.concatStrings(
                        XmpMetadata.element("dc:format", "application/pdf"),
                        XmpMetadata.element("dc:title", XmpMetadata.element("rdf:Alt", XmpMetadata.elementWithAttrs("rdf:li", "xml:lang=\"x-default\"", XmpMetadata.escapeXml(documentInfo.getTitle())))),
                        XmpMetadata.element("dc:creator", XmpMetadata.element("rdf:Seq", XmpMetadata.element("rdf:li", XmpMetadata.escapeXml(documentInfo.getAuthor())))),
                        XmpMetadata.element("dc:description", XmpMetadata.element("rdf:Alt", XmpMetadata.elementWithAttrs("rdf:li", "xml:lang=\"x-default\"", XmpMetadata.escapeXml(documentInfo.getSubject()))))));
        String pdf = XmpMetadata.elementWithAttrs(
                "rdf:Description",
                "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
                StringUtils2.concatStrings(
                        XmpMetadata.element("pdf:Keywords", XmpMetadata.escapeXml(documentInfo.getKeywords())),
                        XmpMetadata.element("pdf:Producer", XmpMetadata.escapeXml(documentInfo.getProducer()))));

        String pdfaid;
        // The part value is fixed at 1; compliance level 1 gives conformance A, level 2 gives B,
        // and any other level throws ArgumentOutOfRangeException, so compressed output requires
        // one of those two levels.
        if (writer.isCompressed()) {
            String part = XmpMetadata.element("pdfaid:part", "1");
            String conformance;
            switch (writer.getSettings().getComplianceLevel()) {
                case 1:
                    conformance = "A";
                    break;
                case 2:
                    conformance = "B";
                    break;
                default:
                    throw new ArgumentOutOfRangeException("compliance");
            }

            pdfaid = XmpMetadata.elementWithAttrs(
                    "rdf:Description",
                    "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                    StringUtils2.concatStrings(
                            part,
                            XmpMetadata.element("pdfaid:conformance", conformance)));
        } else {
            // Without compressed output, the pdfaid block is omitted entirely.
            pdfaid = StringUtils2.EMPTY;
        }

        // The four description blocks are wrapped in rdf:RDF and x:xmpmeta and framed by the
        // xpacket header and the end marker with mode w.
        String xml = StringUtils2.concatStrings(
                xpacket,
                XmpMetadata.elementWithAttrs(
                        "x:xmpmeta",
                        "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"",
                        XmpMetadata.elementWithAttrs("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"",
                                StringUtils2.concatStrings(xmp, dc, pdf, pdfaid))),
                "<?xpacket end=\"w\"?>\n");

        byte[] bytes = Encoding.getUtf8().getBytes(xml);
        // The packet bytes are written before super.writeTo, so they are part of what it writes.
        writeBytes(bytes, 0, bytes.length);
        super.writeTo(out);
    }

    /**
     * <inheritdoc/>
     */
    @Override
    final void writeExtra(final XrefWriter writer) {
        // Marks the stream dictionary as XML metadata.
        writer.writeNameValue("/Type", "/Metadata");
        writer.writeNameValue("/Subtype", "/XML");
    }
}
