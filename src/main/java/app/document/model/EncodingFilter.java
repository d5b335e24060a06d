package app.document.model;

import pdf.structure.ContentHandler;

/**
 * Handler of a document built in memory: its structure, its page model, and writing it out.
 */
public interface EncodingFilter extends ContentHandler {
}
