/*
 * Defines the read-only token view the tree nodes use; CallNode reads getStartIndex from both of
 * its tokens.
 */
package app.parsing;

/**
 * A token of a parsed text: its type, its text and where it lies in the input (-1: unknown).
 */
public interface TokenValue {

    int getType();

    /** The token type as the tree nodes report it; 0 marks an invalid (error) token. */
    int getErrorKind();

    String getText();

    int getStartIndex();

    int getStopIndex();
}
