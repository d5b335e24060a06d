/*
 * Holds four key strings, each built once at class load by joining "pdf" with a suffix such as
 * ":producer", giving "pdf:producer".
 */
package app.pdf.meta;

import a.a.a.x5.b.a.array.StringUtils2;

public final class PdfInfoKeys {
    public static final String KEYWORDS;
    public static final String PDF_VERSION;
    public static final String PRODUCER;
    public static final String TRAPPED;
    static {
        KEYWORDS = StringUtils2.concatStrings("pdf", ":keywords");
        PDF_VERSION = StringUtils2.concatStrings("pdf", ":PDFVersion");
        PRODUCER = StringUtils2.concatStrings("pdf", ":producer");
        TRAPPED = StringUtils2.concatStrings("pdf", ":trapped");
    }
}
