/*
 * Rewinds both streams and copies each value from a header reader over the input into the output
 * as a single byte, reporting filter type 8.
 */
package app.encode2;

import app.filter.Filter;
import app.io4.SeekableStream;
import imaging.header.HeaderReader;

public final class StreamEncoder implements Filter {
	
	@Override
	public final int getType() {
		return 8;
	}
	
	@Override
	public final void apply(SeekableStream inStream, SeekableStream outStream, int maxResources, Object ... params) {
		inStream.seek(0,0);
		outStream.seek(0,0);

		HeaderReader reader = new HeaderReader(inStream);
		reader.start();
		
		// copies every value, including the final -1 that ends the loop
		int memory;
		do {
			memory = reader.next();
			outStream.writeByte((byte)memory);
		} while (memory != -1);
	}
}
