/*
 * Font source over a fixed group of font files. Every lookup and every added file is passed to one
 * Header built from the given files, and that Header holds all the state.
 */
package fenroro;

/**
 * Provides a source from a collection of font files.
 */
public class CompositeSource extends FontSource {

    private final Header delegate;

    /**
     * Creates a new source with a group of font files.
     */
    public CompositeSource(BitStream[] files) {
        // The header owns the file list, and later additions change that same list.
        delegate = new Header(files);
    }

    @Override
    public FontHandle findFont(String name, int style) {
        return delegate.findFont(name, style);
    }

    @Override
    public FallbackHandle findFallback(String name) {
        return delegate.findFallback(name);
    }

    /**
     * Adds a font file to this source.
     */
    public void addFontFile(BitStream file) {
        delegate.addFile(file);
    }
}
