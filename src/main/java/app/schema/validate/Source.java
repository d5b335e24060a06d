package app.schema.validate;

/**
 * The lexer state of a style sheet: the reader its characters come from.
 */
public class Source {
    private final SourceReader reader;

    public Source(SourceReader reader) {
        this.reader = reader;
    }
}
