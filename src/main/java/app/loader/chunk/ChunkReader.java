package app.loader.chunk;

import app.reader.binary.BinaryReader;
import app.reader.binary.RiffFile;
import pdf.cos.objects.PdfNode;

/**
 * Reads the content of one chunk of a RIFF file into the object made for it. BoxConverters hands
 * out a new reader per chunk by the object's type.
 */
public abstract class ChunkReader
{
	/**
	 * Reads the content of the chunk.
	 *
	 * @param reader A binary reader who knows how to read atoms.
	 * @param file A file whose structure is being read.
	 * @param parent A parent object for all objects contained in the chunk.
	 * @param chunkSize A chunk size.
	 */
	public abstract void read(BinaryReader reader, RiffFile file, PdfNode parent, int chunkSize);
}
