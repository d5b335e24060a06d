/*
 * Contract for writers that serialize a DocumentContext through a TokenWriter.
 */
package app.pdf.linearize;

import app.stream.filter.TokenWriter;
import pdf.structure.DocumentContext;

public interface DocumentWriter {
    void write(TokenWriter writer, DocumentContext context);
}
