/*
 * Sends each written buffer, wrapped in a BlockedByteArrayStream, to DataEncoder.encode along with
 * the delegated target stream and the constant 1.
 */
package pdf.writer;

import lib.docs.engine.core.export.pdf.codecs.DataEncoder;
import app.io.files.Stream;

class EncryptedOutputStream extends DelegatingStream
{

	EncryptedOutputStream(Stream baseStream)
	{
		super(baseStream);
	}


	@Override
	public void writeBlock(byte[] buffer, int length, int offset)
	{
		encryptInto(new BlockedByteArrayStream(buffer), length, offset);
	}

	public final void encryptInto(BlockedByteArrayStream destination, int length, int offset)
	{
		DataEncoder.encode(destination, length, offset, target, 1);
	}
}
