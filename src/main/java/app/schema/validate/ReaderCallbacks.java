package app.schema.validate;

/**
 * The parts a markup reader shows the parsers it hands work to: Listener is the side a document
 * type parser reads the reader's state through (see AdapterHolder).
 */
interface ReaderCallbacks {
    /** The reader as a document type parser sees it. */
    interface Listener {
    }
}
