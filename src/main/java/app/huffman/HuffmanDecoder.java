/*
 * Decodes prefix-coded symbols from a BitReader. A decoder is set up either by readSimpleCodes,
 * which stores one or two literal symbols, or by readCodeLengths, which decodes code lengths with
 * a second decoder over a 19-symbol alphabet and passes them to buildCanonical. buildCanonical
 * assigns canonical codes, and prepareTable with buildTables turns them into one flat TableEntry
 * array: an 8-bit root table followed by sub-tables for longer codes. readSymbol then resolves
 * each symbol with at most two lookups, or from the symbols array when the shortcut flag is set.
 */
package app.huffman;
import app.convert.ObjectUtil;

public class HuffmanDecoder
{

	/**
	 * Orders codes by their left-aligned bit patterns, larger first: the result is o2's bits minus
	 * o1's, each shifted right by one, and halving both keeps the difference within int range
	 * before the cast.
	 */
	public static class FrequencyComparator implements java.util.Comparator 
	{
		@Override
		public int compare(Object o1, Object o2) {
			SymbolCode symbolCode1 = (SymbolCode)o1;
			SymbolCode symbolCode2 = (SymbolCode)o2;
			return (int) (app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.subtract(app.numeric.UnsignedInt.shiftRight(symbolCode2.getBits(), 1), app.numeric.UnsignedInt.shiftRight(symbolCode1.getBits(), 1))));
		}
	}

	/**
	 * Root table of 256 entries at index 0, with sub-tables appended after it; a positive
	 * bitLength is a leaf with its symbol, a negative one points to a sub-table, and 0 with value
	 * -1 marks a slot no code reached.
	 */
	private app.huffman.TableEntry[] table;
	/**
	 * When shortcut is nonzero, readSymbol ignores the table and answers from symbols, which then
	 * holds symbolCount (1 or 2) values; after a table build symbolCount is the number of coded
	 * symbols.
	 */
	private short[] symbols;
	private int symbolCount;
	private int shortcut;
	private final app.image.codec2.BitReader bitReader;
	
	public HuffmanDecoder(app.image.codec2.BitReader bitReader)
	{
		this.bitReader = bitReader;
		// Two slots suffice: readSimpleCodes stores at most two symbols and the single-code case
		// of buildCanonical stores one.
		symbols = new short[2];
	}

	/**
	 * Builds the table from bit lengths indexed by symbol, where 0 means absent; all-zero lengths
	 * or any length above 15 throw. Exactly one nonzero length makes that symbol the only one,
	 * returned without reading bits.
	 */
	private int buildCanonical(int bitLengths[], int length)
	{
		// j stops counting at 2, which is enough to tell the single-code case apart.
		int i = 0;
		int j = 0;
		for(i = 0; i < length; i++)
			if(bitLengths[i] > 0 && ++j > 1)
				break;

		// i ends at the first symbol with a positive length.
		for(i = 0; i < length && bitLengths[i] <= 0; i++);
		if(j == 1)
		{
			symbolCount = 1;
			getSymbols()[0] = ObjectUtil.toInt16(i);
			shortcut = 1;
			return 0;
		}
		int maxCodeLength = 0;
		for(int k = 0; k < length; k++)
			maxCodeLength = app.numeric.NumericUtils.max(maxCodeLength, bitLengths[k]);

		if(maxCodeLength == 0 || maxCodeLength > 15)
			throw new xmp.error.XmpFileException("Error build canonical: incorrect MaxCodeLength");
		short codeBuffer[] = new short[length];
		int code = 0;
		symbolCount = 0;
		// Each length in ascending order gives its symbols consecutive codes in index order, then
		// the code shifts left: for lengths {2,1,3,3}, symbol 1 gets 0, symbol 0 gets 10, symbols
		// 2 and 3 get 110 and 111.
		for(int l = 1; l <= maxCodeLength; l++)
		{
			for(int index = 0; index < length; index++)
				if(bitLengths[index] == l)
				{
					codeBuffer[index] = (short) code;
					symbolCount++;
					code++;
				}

			code <<= 1;
		}

		if(symbolCount == 0)
			throw new xmp.error.XmpFileException("Error build canonical: incorrect symbol count");
		
		prepareTable(codeBuffer, bitLengths);
		shortcut = 0;
		return 0;
	}

	/**
	 * Appends a table of 2^maxBitLength entries after the existing ones, fills it from codesCount
	 * codes starting at codes[startIndex], and returns where it begins, which the caller stores as
	 * a sub-table offset. Codes must be left-aligned in 32 bits, and codes sharing a prefix longer
	 * than maxBitLength must be adjacent.
	 */
	private int buildTables(app.huffman.SymbolCode codes[], int codesCount, int maxBitLength, int startIndex)
	{
		int tableIndex = getTable() == null ? 0 : getTable().length;
		int tabSizeLog = maxBitLength;
		int elementCount = 1 << tabSizeLog;
		int matchingSymbolsCount = tableIndex + elementCount;
		if(getTable() == null)
			table = new app.huffman.TableEntry[matchingSymbolsCount];
		else
		if(getTable().length < matchingSymbolsCount)
		{
			// Resize works on a one-element wrapper because it replaces the array held there;
			// table then takes the new array.
			app.huffman.TableEntry tableWrapper[][] = new app.huffman.TableEntry[1][];
			tableWrapper[0] = table;
			a.a.a.x5.b.a.array.SystemArray.resize(tableWrapper, matchingSymbolsCount);
			table = tableWrapper[0];
		}
		// New slots start empty, with length 0 and value -1.
		for(int i = tableIndex; i < matchingSymbolsCount; i++)
		{
			getTable()[i] = new app.huffman.TableEntry();
			getTable()[i].setBitLength((short) 0);
			getTable()[i].setValue((short) -1);
		}

		int currentIndex = 0;
		while(currentIndex < codesCount) 
		{
			int codesArrayIndex = startIndex + currentIndex;
	        int codeLength = codes[codesArrayIndex].getLength() & 255;
			app.numeric.UnsignedInt bitRepresentation = codes[codesArrayIndex].getBits();
			short currentSymbol = codes[codesArrayIndex].getSymbol();
	        int lengthValue = codeLength & 0xff;
			if(lengthValue > maxBitLength) 
			{
				// codes longer than this table go to a sub-table shared by all codes with the same prefix
				byte newBitLength = (byte) (codeLength - (ObjectUtil.toByte(maxBitLength) & 0xff));
				final int shiftCount = 32 - maxBitLength;
				// Shifting by 32 - maxBitLength leaves only the top maxBitLength bits, which index
				// this table.
				app.numeric.UnsignedInt compareBits = app.numeric.UnsignedInt.shiftRight(bitRepresentation, shiftCount);
	        	// The code is rewritten for the sub-table: its length drops by maxBitLength and
	        	// its prefix bits are shifted out.
	        	codes[codesArrayIndex].setLength(newBitLength);
				codes[codesArrayIndex].setBits(app.numeric.UnsignedInt.shiftLeft(bitRepresentation, maxBitLength));
				int groupEnd;
				// Extends the group over following codes with the same prefix and a length beyond
				// maxBitLength, tracking the longest remainder.
				for(groupEnd = currentIndex + 1; groupEnd < codesCount; groupEnd++)
				{
					int nextIndex = startIndex + groupEnd;
					byte nextLength = (byte) ((codes[nextIndex].getLength() & 255) - maxBitLength);
					int nextLengthValue = nextLength & 0xff;
					if(nextLengthValue <= 0) {
						break;
					}
					codes[nextIndex].getBits().copyTo(bitRepresentation);
					if(app.numeric.UnsignedInt.notEquals(app.numeric.UnsignedInt.shiftRight(bitRepresentation, shiftCount), compareBits)) {
						break;
					}
					codes[nextIndex].setLength(nextLength);
					codes[nextIndex].setBits(app.numeric.UnsignedInt.shiftLeft(bitRepresentation, maxBitLength));
					newBitLength = (byte) app.numeric.NumericUtils.max(newBitLength & 0xff, nextLengthValue);
				}

				// The sub-table is as wide as the longest remainder, capped at maxBitLength; with
				// remainders up to 2 bits it has 4 entries.
				byte subTableBits = (byte) app.numeric.NumericUtils.min(newBitLength & 0xff, maxBitLength);
				app.numeric.UnsignedInt lowBits = compareBits.copy();
				int subTableSize = subTableBits & 0xff;
				getTable()[(int)app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.add(app.numeric.UnsignedInt.of(tableIndex), lowBits))].setBitLength(ObjectUtil.toInt16(-subTableSize));
				int v = buildTables(codes, groupEnd - currentIndex, subTableSize, codesArrayIndex);
				if(v < 0)
					return v;
				// getTable is read again because the recursive call may have replaced the array.
				getTable()[(int)app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.add(app.numeric.UnsignedInt.of(tableIndex), lowBits))].setValue(ObjectUtil.toInt16(v));
				// Skips the grouped codes; the increment below moves past the last of them.
				currentIndex = groupEnd - 1;
			} else
			{
				app.numeric.UnsignedInt upperBits = app.numeric.UnsignedInt.shiftRight(bitRepresentation, 32 - maxBitLength);
				// A code shorter than the table fills every entry whose index starts with it: a
				// 3-bit code 101 in an 8-bit table fills entries 160 through 191, 32 in all.
				int fillCount = 1 << maxBitLength - codeLength;
				for(int k = 0; k < fillCount; k++)
				{
					// An occupied slot means one code is a prefix of another, so the build throws.
					if(getTable()[(int)app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.add(app.numeric.UnsignedInt.of(tableIndex), upperBits))].getBitLength() != 0)
						throw new xmp.error.XmpFileException("Error table build: incorrect codes");
					getTable()[(int)app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.add(app.numeric.UnsignedInt.of(tableIndex), upperBits))].setBitLength((short) codeLength);
					getTable()[(int)app.numeric.UnsignedInt.toLong(app.numeric.UnsignedInt.add(app.numeric.UnsignedInt.of(tableIndex), upperBits))].setValue(ObjectUtil.toInt16(currentSymbol));
					app.numeric.UnsignedInt.increment(upperBits);
				}
			}
			currentIndex++;
		}
		return tableIndex;
	}
	
	/**
	 * Turns canonical codes and their lengths, both indexed by symbol, into SymbolCode records and
	 * builds the 8-bit root table with its sub-tables. Codes longer than 8 bits come first, sorted
	 * so those sharing a root prefix are adjacent as buildTables needs; codes of 1 to 8 bits
	 * follow in symbol order, and length 0 is left out.
	 */
	public void prepareTable(short canonicalCode[], int bitLength[]) 
	{
		final int size = canonicalCode.length;
	
		SymbolCode codes[] = new SymbolCode[size];
		for(int i = 0; i < size; i++) {
			codes[i] = new SymbolCode();
		}
		
		int j = 0;
		for(short k = 0; k < size; k++) 
		{
			codes[j].setLength((byte) bitLength[k]);
			int len = codes[j].getLength();
			if((len & 0xff) <= 8)
				continue;
			codes[j].setBits(app.numeric.UnsignedInt.of(canonicalCode[k]));
			// Left-aligning puts the code's first bit at bit 31: a 9-bit code shifts left by 23.
			codes[j].setBits(app.numeric.UnsignedInt.shiftLeft(codes[j].getBits(), 32 - (codes[j].getLength() & 0xff)));
			codes[j].setSymbol(k);
			j++;
		}
		
		a.a.a.x5.b.a.array.SystemArray.sort(a.a.a.x5.b.a.array.SystemArray.wrapVector(codes), 0, j, new HuffmanDecoder.FrequencyComparator());

		// j continues from the count of long codes, so the short ones are placed after them.
		for(short l = 0; l < size && j < size; l++) 
		{
			codes[j].setLength((byte) bitLength[l]);
			int len2 = codes[j].getLength();
			if((len2 & 0xff) == 0 || (len2 & 0xff) > 8)
				continue;
			codes[j].setBits(app.numeric.UnsignedInt.of(canonicalCode[l]));
			codes[j].setBits(app.numeric.UnsignedInt.shiftLeft(codes[j].getBits(), 32 - (codes[j].getLength() & 0xff)));
			codes[j].setSymbol(l);
			j++;
		}

		buildTables(codes, j, 8, 0);
	}

	public app.huffman.TableEntry[] getTable()
	{
		return table;
	}

	/**
	 * Reads a code-length description for symbolCount symbols, decodes it with a separate decoder,
	 * and builds this decoder's table from the result; it returns 0 or throws.
	 */
	public int readCodeLengths(int symbolCount)
	{
		app.huffman.HuffmanDecoder codeLengthDecoder = new app.huffman.HuffmanDecoder(bitReader);
		int codeLenLengths[] = new int[19];
		// 4 to 19 code-length codes follow, 3 bits each, stored at the positions codeLengthOrder
		// gives; unread positions stay 0.
		int numCodes = bitReader.readBitsCountUnsigned(4) + 4;
		if(numCodes > 19)
			throw new xmp.error.XmpFileException("Error code normal: incorrect numcodes");
		for(int j = 0; j < numCodes; j++)
		{
			codeLenLengths[app.image.buffer.DistanceTable.codeLengthOrder[j]] = bitReader.readBitsCountUnsigned(3);
		}

		// Code-length codes are at most 7 bits, the largest 3-bit value, so this decoder needs no
		// sub-tables.
		codeLengthDecoder.buildCanonical(codeLenLengths, 19);
		int codeLengths[] = new int[symbolCount];
		int num = symbolCount;
		// Without the flag, up to symbolCount code-length symbols are read.
		if(bitReader.readFlag())
		{
			// lengthBits runs from 2 to 16: a 3-bit value of 1 gives a 4-bit count, and num is
			// that count plus 2.
			int lengthBits = bitReader.readBitsCountUnsigned(3) * 2 + 2;
			num = bitReader.readBitsCountUnsigned(lengthBits) + 2;
			if(num > symbolCount)
				throw new xmp.error.XmpFileException("Error code normal: maxSymbol > alphabetSize");
		}
		
		// Code 16 repeats the last nonzero length, which is 8 until one has been read.
		int prevSymbol = 8;
		for(int i = 0; i < symbolCount; )
		{
			// num counts symbols read, so a repeat code uses one however many lengths it writes.
			if(num-- == 0)
				break;
			int symbol = codeLengthDecoder.readSymbol();
			if(symbol >= 16)
			{
				int toSkip = 0, symbolRepeat = 0;
				// 16 repeats prevSymbol 3 to 6 times, 17 writes 3 to 10 zeros, 18 writes 11 to 138
				// zeros; 18 followed by the 7-bit value 5 gives 16 zeros.
				switch(symbol)
				{
					case 16: // '\020'
						toSkip = bitReader.readBitsCountUnsigned(2) + 3;
						symbolRepeat = prevSymbol;
						break;
					case 17: // '\021'
						toSkip = bitReader.readBitsCountUnsigned(3) + 3;
						symbolRepeat = 0;
						break;
					case 18: // '\022'
						toSkip = bitReader.readBitsCountUnsigned(7) + 11;
						symbolRepeat = 0;
						break;
				}
				if(i + toSkip > symbolCount) {
					throw new xmp.error.XmpFileException("Error code normal: symbol+repeat> alphabetSize");
				}
				do
				{
					int remaining = toSkip--;
					if(remaining <= 0)
						break;
					codeLengths[i++] = symbolRepeat;
				} while(true);
			} else {
				codeLengths[i++] = symbol;
				if(symbol > 0)
					prevSymbol = symbol;
			}
		}

		// Lengths never written stay 0 and so get no code.
		buildCanonical(codeLengths, symbolCount);
		return 0;
	}

	public short[] getSymbols()
	{
		return symbols;
	}

	/**
	 * Reads one or two literal symbols: one bit for the count, a flag choosing an 8-bit or 1-bit
	 * first symbol, and 8 bits for a second; readSymbol then serves them without the table.
	 */
	public void readSimpleCodes()
	{
		symbolCount = bitReader.readBitsCountUnsigned(1) + 1;
		if ((bitReader.readFlag())) {
			getSymbols()[0] = (short) bitReader.readBitsCountUnsigned(8);
		} else {
			getSymbols()[0] = ObjectUtil.toInt16(bitReader.readBitsCountUnsigned(1));
		}
		if(symbolCount == 2)
			getSymbols()[1] = ObjectUtil.toInt16(bitReader.readBitsCountUnsigned(8));
		shortcut = 1;
	}

	public int readSymbol()
	{
		// A single stored symbol is returned without reading any bit; with two, one bit chooses.
		if(shortcut != 0) {
			if(symbolCount == 1)
				return getSymbols()[0];
			else
				return getSymbols()[bitReader.readBitsCountUnsigned(1)];
		} else {
			// Eight bits are fetched here but consumed only by the readBits calls below, so a
			// short code uses just its own length; firstLevelLookup maps them to a root index.
			long bits = bitReader.readBitsCount(8, true) & 0xffffffffL;
			byte[] lookup = app.image.buffer.DistanceTable.firstLevelLookup;
			int currentValue = (int) (lookup[(int) bits] & 0xffL);
			short value = getTable()[currentValue].getValue();
			short currentBitLength = getTable()[currentValue].getBitLength();
			// a negative bit length marks a sub-table: value is its offset, -bitLength its index width
			if (currentBitLength < 0) {
				// The 8 root bits are consumed; the index is the top subBits bits of the looked-up
				// byte added to the offset in value, so subBits 2 selects one of 4 entries.
				bitReader.readBits(8);
				int subBits = -currentBitLength;
				currentValue = (int) (((lookup[(int) (bitReader.readBitsCount(subBits, true) & 0xffffffffL & 0xffffffffL)] & 0xff) >> 8 - subBits) + value & 0xffffffffL & 0xffffffffL);
				value = getTable()[currentValue].getValue();
				currentBitLength = getTable()[currentValue].getBitLength();
			}
			// In a sub-table the length was reduced by 8 in buildTables, so the bits consumed add
			// up to the full code length. A slot no code reached has length 0 and value -1, so -1
			// is returned and no bits are consumed.
			bitReader.readBits(currentBitLength);
			return value;
		}
	}
}
