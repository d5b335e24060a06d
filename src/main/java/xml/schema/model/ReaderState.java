/*
 * Records only the reader it belongs to. That reader is fixed at construction and read back
 * through getReader.
 */
package xml.schema.model;

/**
 * Per-reader working state that XmlReaderBase keeps for its subclasses; a reader starts without
 * one.
 */
final class ReaderState
{
    private final XmlReaderBase reader;

    ReaderState(XmlReaderBase reader)
    {
        this.reader = reader;
    }

    XmlReaderBase getReader()
    {
        return reader;
    }
}
