package app.schema.validate;

/**
 * Reads the characters of a style sheet's source for its lexer.
 */
public class SourceReader {
}
