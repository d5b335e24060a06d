package pdf.lib.core.base.structure;

/**
 * An element of a document's structure. Handed to CountingStream.equals, like a content reader,
 * it tells the stream's listener that the stream is closed.
 */
public interface StructureElement {
}
