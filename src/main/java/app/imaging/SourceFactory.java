package app.imaging;

/**
 * Abstract factory for seekable streams.
 */
public abstract class SourceFactory {
    /**
     * Creates a new seekable stream for this factory's source.
     * 
     * @return a new SeekableStream instance
     */
    public abstract SeekableStream create();
}
