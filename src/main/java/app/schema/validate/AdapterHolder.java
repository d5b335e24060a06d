package app.schema.validate;

/**
 * Listener that holds an entity parser.
 */
final class AdapterHolder implements ReaderCallbacks.Listener {
    /**
     * Keeps the parser passed at construction.
     */
    private Provider source;
    /**
     * Constructs a new <tt>AdapterHolder</tt> instance.
     */
    AdapterHolder(Provider parser) {
        super();
        source = parser;
    }

}
