/*
 * Writes a standard-security-handler encryption dictionary from the stored owner and user hashes,
 * permissions and revision, and derives each object's RC4Cipher by hashing the document id with
 * the object's number and generation. writeTo accepts only revisions 2 and 3; computeObjectKey
 * needs documentId set.
 */
package pdf.writer;

import lib.docs.engine.core.export.pdf.crypto.Digest;
import lib.docs.engine.core.export.pdf.crypto.StreamCipher;
import app.convert.PdfException;
import lib.docs.engine.core.export.pdf.support.PdfHelper;
import a.a.a.x5.b.a.array.StringUtils2;

public class EncryptionDictionary extends PdfObjectBase
{
	private static final byte[] paddingBytes = new byte[32];
	private static final byte[] suffixBytes = new byte[4];


	private int permissions;
	private int revision;
	/**
	 * Reused by every computeObjectKey call: the low three bytes of the object number, then the
	 * low two of the generation, low byte first; object 0x012345 generation 0 gives 45 23 01 00
	 * 00.
	 */
	private final byte[] keyBuffer = new byte[5];
	private byte[] ownerHash;
	private byte[] userHash;
	private byte[] documentId;
	private final StreamCipher cipher = new StreamCipher();

	public EncryptionDictionary(PdfContext context, byte[] ownerPassword)
	{
		super(context);

		context.getSettings().getEncryption();
		throw null;
	}

	@Override
	public void writeTo(XrefWriter writer)
	{
		writer.beginObject(this);
		writer.beginDict();
		writer.writeRaw("/Filter /Standard");
		writer.writeNameValue("/O", StringUtils2.format("<{0}>", PdfHelper.toHex(ownerHash)));
		writer.writeNameValue("/U", StringUtils2.format("<{0}>", PdfHelper.toHex(userHash)));
		writer.writeNameInt("/P", permissions);
		writer.writeNameInt("/R", revision);
		switch (revision)
		{
			case 2:
				writer.writeNameInt("/V", 1);
				break;
			case 3:
				writer.writeNameInt("/V", 2);
				writer.writeNameInt("/Length", 128);
				break;
			default:
				throw new PdfException("Unexpected encryption method.");

		}
		writer.endDict();
		writer.endObject();
	}

	public RC4Cipher computeObjectKey(int id, int generation)
	{
		keyBuffer[0] = (byte) id;
		keyBuffer[1] = (byte) (id >> 8);
		keyBuffer[2] = (byte) (id >> 16);
		keyBuffer[3] = (byte) generation;
		keyBuffer[4] = (byte) (generation >> 8);

		Digest hash = new Digest();
		hash.update(documentId, documentId.length);
		hash.update(keyBuffer, keyBuffer.length);

		if (revision == 4)
		{
			hash.update(suffixBytes, 5);
		}
		hash.finish();

		byte[] objectKey = hash.getDigest();

		// The key length is capped at 16 bytes.
		int keyLength = documentId.length + keyBuffer.length;
		if (keyLength > 16)
		{
			keyLength = 16;
		}

		return new RC4Cipher(objectKey, keyLength);
	}
}
