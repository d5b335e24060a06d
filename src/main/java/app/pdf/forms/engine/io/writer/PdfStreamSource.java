package app.pdf.forms.engine.io.writer;

import app.stream.filter.TokenWriter;

/**
 * Token writer over a page content buffer: operators write their operands and names into it, and
 * the buffer then becomes the bytes of a page content stream.
 */
public interface PdfStreamSource extends TokenWriter {
}
