/*
 * Splits version 3 Mtx font data into three blocks: bytes from offset 10 up to the second offset,
 * from the second offset to the third, and from the third offset to the end. The offsets come from
 * TableHeader and are checked before any copying.
 */
package font.table;

import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.InvalidOperationException;
import app.convert.ProxySelector2;

final class MtxFont {
	private TableHeader header;

	public byte[] codeBlock;

	public byte[] dataBlock;

	public byte[] tailBlock;

	public MtxFont(byte[] data) {
		ProxySelector2.check(data != null, "Data can not be null");

		header = new TableHeader(data);

		if (header.version != 3) {
			throw new InvalidOperationException(
					"Mtx font version is incorrect. Supported '3' but was "
							+ header.version);
		}

		// The code block starts right after the 10-byte header. For example, offsets 110 and 300
		// in 400 bytes give blocks of 100, 190 and 100 bytes.
		int lengthCode = header.secondOffset - 10;
		int lengthData = header.thirdOffset - header.secondOffset;

		if (header.thirdOffset <= header.secondOffset) {
			throw new InvalidOperationException(
					"Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");
		}

		// Together with the check above, this keeps all three block lengths non-negative.
		if (header.secondOffset < 10 || header.thirdOffset > data.length) {
			throw new InvalidOperationException(
					"Incorrect structure of Mtx font. Block offsets are outside of the font data.");
		}

		codeBlock = new byte[lengthCode];
		dataBlock = new byte[lengthData];
		tailBlock = new byte[data.length - header.thirdOffset];

		ArrayCopy.copy(ArrayView.wrap(data), 10,
				ArrayView.wrap(codeBlock), 0,
				codeBlock.length);

		ArrayCopy.copy(ArrayView.wrap(data), header.secondOffset,
				ArrayView.wrap(dataBlock), 0,
				dataBlock.length);

		ArrayCopy.copy(ArrayView.wrap(data), header.thirdOffset,
				ArrayView.wrap(tailBlock), 0,
				tailBlock.length);
	}
}
