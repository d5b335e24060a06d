/*
 * Picks a decoder for a stream of blob data and returns the ResourceEntry it resolves, or null
 * when no decoder claims the stream. Decoders are registered once in a static list; findFactory
 * probes them from last to first on a rewound SeekableStream, and read then wraps the stream again
 * for the chosen decoder to resolve.
 */
package app.psd.resource;

import app.mp4.atoms.ChildrenAtomDecoder;
import app.mp4.atoms.CompositeAtomDecoder;
import app.mp4.atoms.FlagAtomDecoder;
import app.mp4.atoms.IntAtomDecoder;
import app.mp4.atoms.IntPairAtomDecoder;
import app.mp4.atoms.SimpleAtomDecoder;
import app.mp4.atoms.SingleIntAtomDecoder;
import app.mp4.atoms.TextAtomDecoder;
import app.mp4.atoms.TripleAtomDecoder;
import a.a.a.x5.collections.GrowableList;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public final class ResourceLoader {

    // PSD loaders
    private static final GrowableList<ObjectResolver> factories;

    static {
        // Registration order sets priority: a decoder later in the list is probed before those
        // above it.
        factories = new GrowableList<>();
        factories.append(new TextAtomDecoder());
        factories.append(new TripleAtomDecoder());
        factories.append(new IntAtomDecoder());
        factories.append(new FlagAtomDecoder());
        factories.append(new SingleIntAtomDecoder());
        factories.append(new IntPairAtomDecoder());
        factories.append(new ChildrenAtomDecoder());
        factories.append(new SimpleAtomDecoder());
        factories.append(new CompositeAtomDecoder());
    }

    /**
     * Finds {@link ObjectResolver} for passed stream.
     * @param stream A stream with blob data.
     * @return Corresponding {@link ObjectResolver} for passed blob data or <b>null</b> if no resolver was found.
     */
    private static ObjectResolver findFactory(Stream stream) {
        final ObjectResolver result;
        final SeekableStream mem = new SeekableStream(stream);
        try {
            ObjectResolver factory = null;
            // Last enumerated loader has higher priority than first one
            for (int z = ResourceLoader.factories.size() - 1; z >= 0; z--) {
                final ObjectResolver loader = ResourceLoader.factories.getAt(z);
                // Rewinding before each probe keeps one decoder's reads from shifting where the
                // next decoder begins.
                mem.rewind();
                if (loader.canResolve(mem)) {
                    factory = loader;
                    break;
                }
            }
            mem.rewind();
            result = factory;
        } finally {
            // The probe wrapper is closed even if a probe throws.
            mem.close();
        }
        return result;
    }

    public static ResourceEntry read(Stream stream) {
        ResourceEntry result = null;
        final ObjectResolver factory = findFactory(stream);
        if (factory != null) {
            // A new wrapper is used for resolving and is closed afterwards, even when resolve
            // throws.
            final SeekableStream mem = new SeekableStream(stream);
            try {
                result = factory.resolve(mem);
            } finally {
                mem.close();
            }
        }
        return result;
    }
}
