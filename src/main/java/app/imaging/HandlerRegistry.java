package app.imaging;

import app.image.probe.ArchiveProvider;
import app.image.probe.BatchProvider;
import app.image.probe.BoxSniffer;
import app.image.probe.ContainerProvider;
import app.image.probe.ContainerProviderA;
import app.image.probe.DecoderProvider;
import app.image.probe.DefaultLoaderDescriptor;
import app.image.probe.EmfLoaderDescriptor;
import app.image.probe.ExifHeaderSniffer;
import app.image.probe.HeaderSniffer;
import app.image.probe.MagicMatchSniffer;
import app.image.probe.PairSniffer;
import app.image.probe.ParserSniffer;
import app.image.probe.PngProvider;
import app.image.probe.ProbeProvider;
import app.image.probe.ProfileSniffer;
import app.image.probe.SimpleProvider;
import app.image.probe.StreamProvider;
import app.image.probe.TiffSniffer;
import app.geometry.util.SharedStream;
import app.geometry.util.StreamRegistry;
import app.io.files.FileStream;
import app.io.files.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry for managing available image decoders and creating appropriate decoders from streams.
 *
 * Maintains a registry of ImageDecoder instances.
 * Thread-safe registry implementation using synchronization.
 */
public final class HandlerRegistry {

    /**
     * Lookup by stream runs from last to first, so ProbeProvider is asked first and ParserSniffer
     * last. Appending a handler gives it priority over all earlier ones.
     */
    private final static List<ImageDecoder> handlers = new ArrayList<ImageDecoder>();
    private static final Object lock = new Object();

    /**
     * Registers the default decoders.
     */
    static {
        handlers.add(new ParserSniffer());
        handlers.add(new SimpleProvider());
        handlers.add(new PngProvider());
        handlers.add(new PairSniffer());
        handlers.add(new TiffSniffer());
        handlers.add(new DecoderProvider());
        handlers.add(new ContainerProvider());
        handlers.add(new ExifHeaderSniffer());
        handlers.add(new ProfileSniffer());
        handlers.add(new ArchiveProvider());
        handlers.add(new BoxSniffer());
        handlers.add(new EmfLoaderDescriptor());
        handlers.add(new BatchProvider());
        handlers.add(new MagicMatchSniffer());
        handlers.add(new HeaderSniffer());
        handlers.add(new DefaultLoaderDescriptor());
        handlers.add(new StreamProvider());
        handlers.add(new ContainerProviderA());
        handlers.add(new ProbeProvider());
    }

    /**
     * Finds a loader in the registry for the given stream.
     *
     * Searches the registry in reverse order (last added first) to find a loader
     * that can decode the stream. Returns null if none found.
     *
     * @param stream the input stream to find a loader for
     * @return an ImageDecoder instance that can decode the stream, or null if not found
     */
    private static ImageDecoder findHandler(Stream stream, ContentState streamType, boolean disposeStream) {
        // Locks are taken registry first, then the stream's lock, then the wrapper's. Other code
        // taking them must keep this order to avoid deadlock.
        synchronized (lock) {
            synchronized (SharedStream.lockOf(stream, new Object())) {
                SharedStream[] shared = {null};
                boolean sharedFound = SharedStream.findSharedStream(stream, shared);
                SharedStream sharedStream = shared[0];
                // rewind an open file-backed shared stream before probing
                if (sharedFound && sharedStream.getSource() instanceof FileStream && !sharedStream.isClosed()) {
                    stream.setPosition(0L);
                }
                SeekableStream seekable = new SeekableStream(stream);
                try {
                    for (int i = handlers.size() - 1; i >= 0; i--) {
                        ImageDecoder handler = handlers.get(i);
                        synchronized (seekable.getLock()) {
                            // The wrapper is rewound before every probe, so each canLoad sees the
                            // same start however far the previous one read.
                            seekable.rewind();
                            // The first handler whose canLoad returns true is returned. Handlers
                            // earlier in the list are not probed.
                            if (!handler.canLoad(seekable, streamType)) continue;
                            ImageDecoder imageDecoder = handler;
                            return imageDecoder;
                        }
                    }
                    // Null means no handler accepted the stream.
                    ImageDecoder imageDecoder = null;
                    return imageDecoder;
                }
                finally {
                    // This runs whether or not a handler matched. The shared stream is recycled
                    // only when disposing was requested and the wrapper does not own the stream.
                    // The wrapper is always rewound and then disposed.
                    synchronized (seekable.getLock()) {
                        if (!seekable.isOwningStream() && disposeStream) {
                            SharedStream[] recycled = new SharedStream[]{null};
                            boolean recycledFound = SharedStream.findSharedStream(seekable, recycled);
                            SharedStream sharedStream2 = recycled[0];
                            if (recycledFound) {
                                StreamRegistry.getInstance().recycle(sharedStream2);
                            }
                        }
                    }
                    seekable.rewind();
                    seekable.dispose();
                }
            }
        }
    }

    /**
     * Creates an image decoder from a stream.
     *
     * Finds an appropriate loader for the stream, then creates a decoder from that loader.
     * Returns null if no suitable loader is found.
     *
     * @param stream the input stream to create a decoder from
     * @return an ImageFactory instance, or null if no suitable loader found
     */
    public static ImageFactory createHandler(Stream stream, ContentState streamType, boolean disposeStream) {
        ImageDecoder decoderFactory = HandlerRegistry.findHandler(stream, streamType, false);
        return decoderFactory != null ? decoderFactory.getFactory() : null;
    }

    /**
     * Returns the loader with the given tag.
     *
     * Iterates from the end without stopping, so the earliest registered loader
     * whose tag matches is returned.
     *
     * @param tag the unique tag identifier to search for
     * @return the ImageDecoder instance with matching tag, or null if not found
     */
    public static ImageDecoder findByTag(long tag) {
        synchronized (lock) {
            ImageDecoder decoderFactory = null;
            for (int i = handlers.size() - 1; i >= 0; i--) {
                ImageDecoder d = handlers.get(i);
                if (d.getRevision() != tag) continue;
                decoderFactory = d;
            }
            return decoderFactory;
        }
    }
}
