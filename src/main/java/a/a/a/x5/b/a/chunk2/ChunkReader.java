/*
 * Picks a reader for the chunk at the stream's current spot by trying each registered prototype in
 * turn against a separate probe stream. The static block fills the list once, and its order
 * decides which reader wins when more than one type matches.
 */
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
		readers.add(new ColorTypeChunk());
		readers.add(new CompressedTextChunk());
		readers.add(new DataChunk());
		readers.add(new EndChunk());
		readers.add(new GammaChunk());
		readers.add(new HeaderChunk());
		readers.add(new ChromaticityChunk());
		readers.add(new ShortArrayChunk());
		readers.add(new PaletteChunk());
		readers.add(new PhysicalDimensionsChunk());
		readers.add(new SrgbChunk());
		readers.add(new TextChunk());
		readers.add(new TimeChunk());
		readers.add(new RawChunk());
		readers.add(new XmpChunk());
	}
	// endregion

	// region Methods
	static public Chunk readChunk(final BigEndianStream stream) {
		// Matching runs on this probe rather than on the caller's wrapper.
		BigEndianStream probe = new BigEndianStream(stream.getStream());

		Chunk result = null;

		try {
			for (int i = 0, n = readers.size(); i < n; i++) {

				// Each matcher starts from the same spot because the probe is rewound before every
				// attempt, since matches() advances it.
				probe.rewind();
				Chunk reader;
				try {
					// A new instance per attempt keeps the returned reader's length field apart
					// from other reads; a construction failure surfaces as a RuntimeException.
					reader = readers.get(i).getClass().newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				if (reader.matches(probe)) {
					result = reader;
					break;
				}
			}

			probe.rewind();
		} finally {
			probe.close();
		}

		// Null when no registered type matches.
		return result;
	}

	// endregion
}
