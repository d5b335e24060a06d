package app.chunk;

/**
 * Common base for the single-value chunks that share one type code.
 */
public abstract class IntValueChunk extends Chunk {
}
