/*
 * Chooses a reader for the next block in a stream and reads the block with it. findBlockReader
 * probes the static registry from its last entry to its first, rewinding before each probe, and
 * falls back to a SectionResourceReader when no reader accepts. readBlock then reads the block
 * with the chosen reader through a fresh SeekableStream. The registry is shared by all callers, so
 * the two removal methods change the result of every later lookup.
 */
package app.format.blocks;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.resource.codec.ShapeResourceReader;
import app.resource.codec.LayerResourceReader;
import app.resource.codec.AltRawBlockReader;
import app.resource.codec.ChunkReader;
import app.resource.codec.SoCoResourceReader;
import app.resource.codec.GdFlResourceReader;
import app.resource.codec.ProcessedBlockReader;
import app.resource.codec.CustomResourceReader;
import app.resource.codec.BinaryBlockReader;
import app.resource.codec.IndexedBlockReader;
import app.resource.codec.PlainBlockReader;
import app.resource.codec.PhflResourceReader;
import app.resource.codec.ImageBlockReader;
import app.resource.codec.CgEdResourceReader;
import app.resource.codec.RawBlobReader;
import app.resource.codec.GroupBlockReader;
import app.resource.codec.PtFlResourceReader;
import app.resource.codec.DataBlockReader;
import app.resource.codec.SizedBlockReader;
import app.resource.codec.ByteArrayReader;
import app.resource.codec.ShortBlockReader;
import app.resource.codec.ScriptBlockReader;
import app.resource.codec.RawBlockReader2;
import app.resource.codec.StreamBlockReader;
import app.resource.codec.RawBlockReader;
import app.resource.codec.TextBlockReader;
import app.resource.codec.CmlsResourceReader;
import app.resource.codec.ColorBlockReader;
import app.resource.codec.TableBlockReader;
import app.resource.codec.SimpleBlockReader;
import app.resource.codec.BlockSectionReader;
import app.resource.codec.Lfx2ResourceReader;
import app.resource.codec.ExtendedBlockReaderB;
import app.resource.codec.ExtendedBlockReaderA;
import app.resource.codec.SectionResourceReader;
import a.a.a.x5.options.Settings;
import a.a.a.x5.collections.GrowableList;
import app.io.files.Stream;
import app.imaging.SeekableStream;

final public class BlockRegistry {
    /**
     * Fallback for blocks that no registered reader accepts; findBlockReader returns it instead of
     * null.
     */
    private static final SectionResourceReader unknownBlock = new SectionResourceReader();
    /**
     * Probed from the end, so a reader added later takes precedence over an earlier one that would
     * also accept the same block.
     */
    private static final GrowableList<LayerElementFactory> registry;

    static {
        // Order here sets probe priority in reverse: ExtendedBlockReaderA is tried first and
        // ShapeResourceReader last.
        registry = new GrowableList<>(35);

        registry.add3(new ShapeResourceReader());
        registry.add3(new LayerResourceReader());
        registry.add3(new AltRawBlockReader());
        registry.add3(new ChunkReader());
        registry.add3(new SoCoResourceReader());
        registry.add3(new GdFlResourceReader());
        registry.add3(new ProcessedBlockReader());
        registry.add3(new CustomResourceReader());
        registry.add3(new BinaryBlockReader());
        registry.add3(new IndexedBlockReader());
        registry.add3(new PlainBlockReader());
        registry.add3(new PhflResourceReader());
        registry.add3(new ImageBlockReader());
        registry.add3(new CgEdResourceReader());
        registry.add3(new RawBlobReader());
        registry.add3(new GroupBlockReader());
        registry.add3(new PtFlResourceReader());
        registry.add3(new DataBlockReader());
        registry.add3(new SizedBlockReader());
        registry.add3(new ByteArrayReader());
        registry.add3(new ShortBlockReader());
        registry.add3(new ScriptBlockReader());
        registry.add3(new RawBlockReader2());
        registry.add3(new StreamBlockReader());
        registry.add3(new RawBlockReader());
        registry.add3(new TextBlockReader());
        registry.add3(new CustomResourceReader());
        registry.add3(new CmlsResourceReader());
        registry.add3(new ColorBlockReader());
        registry.add3(new TableBlockReader());
        registry.add3(new SimpleBlockReader());
        registry.add3(new BlockSectionReader());
        registry.add3(new Lfx2ResourceReader());
        registry.add3(new ExtendedBlockReaderB());
        registry.add3(new ExtendedBlockReaderA());
    }

    /**
     * Removes the first Lfx2ResourceReader from the shared registry and stops; if none is found,
     * the registry is unchanged. Afterwards such blocks go to whichever other reader accepts them,
     * or to the fallback.
     */
    public final static void removeTypedEntry() {
        new Settings();
        int num = registry.size();
        for (int i = 0; i < num; i++) {
            if (ValueConverter.isInstanceOfType(registry.get5(i), Lfx2ResourceReader.class)) {
                registry.removeAt(i);
                break;
            }
        }
    }

    /**
     * Performs the same removal from the shared registry as removeTypedEntry.
     */
    public final static void removeTypedEntryFrom(Settings value) {
        int num = registry.size();
        for (int i = 0; i < num; i++) {
            if (ValueConverter.isInstanceOfType(registry.get5(i), Lfx2ResourceReader.class)) {
                registry.removeAt(i);
                break;
            }
        }
    }

    /**
     * sectionId is passed to each reader's accepts test so that readers can decide per section.
     */
    private static LayerElementFactory findBlockReader(Stream stream, int sectionId) {
        LayerElementFactory foundReader = null;
        SeekableStream streamContainer = new SeekableStream(stream);

        try {
            for (int i = registry.size() - 1; i >= 0; i--) {
                LayerElementFactory reader = registry.get5(i);
                // An accepts call may read ahead, so the container is rewound before every probe
                // to give each reader the same starting point.
                streamContainer.rewind();
                if (reader.accepts(streamContainer, sectionId)) {
                    foundReader = reader;
                    break;
                }
            }
            // Leaves the container at its start position once probing ends.
            streamContainer.rewind();
        }
        finally {
            // The container is closed even when a probe throws.
            streamContainer.close();
        }

        if (foundReader != null) {
            return foundReader;
        }
        return unknownBlock;
    }

    /**
     * Picks a reader, then reads with it through a new SeekableStream that is closed in finally
     * even if reading fails.
     */
    public final static BlockHeader readBlock(Stream stream, int sectionId) {
        BlockHeader result = null;

        LayerElementFactory factory = findBlockReader(stream, sectionId);
        if (factory != null) {
            SeekableStream streamContainer = new SeekableStream(stream);
            try {
                result = factory.readResource(streamContainer, sectionId);
            }
            finally {
                streamContainer.close();
            }
        }
        return result;
    }



}
