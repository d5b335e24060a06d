package a.a.a.x5.b.a.chunk2;

import a.a.a.x5.collections.GrowableList;
import j2k.header.BigEndianStream;

public final class ChunkReader {
	// region Properties
	static private final GrowableList<Chunk> readers;
	// endregion

	// region Constructor
	static {
		readers = new GrowableList<Chunk>();
		readers.add3(new ColorTypeChunk());
		readers.add3(new CompressedTextChunk());
		readers.add3(new DataChunk());
		readers.add3(new EndChunk());
		readers.add3(new GammaChunk());
		readers.add3(new HeaderChunk());
		readers.add3(new ChromaticityChunk());
		readers.add3(new ShortArrayChunk());
		readers.add3(new PaletteChunk());
		readers.add3(new PhysicalDimensionsChunk());
		readers.add3(new SrgbChunk());
		readers.add3(new TextChunk());
		readers.add3(new TimeChunk());
		readers.add3(new RawChunk());
		readers.add3(new XmpChunk());
	}
	// endregion

	// region Methods
	static public Chunk readChunk(final BigEndianStream stream) {
		BigEndianStream probe = new BigEndianStream(stream.getStream());

		Chunk result = null;

		try {
			for (int i = 0, n = readers.size(); i < n; i++) {

				probe.rewind();
				Chunk reader = readers.get5(i);

				if (reader.matches(probe)) {
					result = reader;
					break;
				}
			}

			probe.rewind();
		} finally {
			probe.close();
		}

		return result;
	}

	// endregion
}
