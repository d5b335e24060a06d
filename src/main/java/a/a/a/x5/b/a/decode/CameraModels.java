/*
 * Reads one tagged metadata block embedded in a raw stream and spreads its values across the
 * frame, the material, a fresh decoder listener and the lens/body pattern. parseMakerNote checks a
 * signature at streamOffset, then follows a relative pointer to a directory of entries, each made
 * of four readUInt32 words. After each entry it seeks back to the saved position. When no body
 * name was found and no id bytes were read, it searches a second directory under the bottom offset
 * for the packed model id. applyModelName turns that id into a body name through the static
 * MODEL_NAMES table, and the parse ends by choosing a decode strategy from the listener's format
 * and setting a fixed make.
 */
package a.a.a.x5.b.a.decode;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import render.tile.ByteReader;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.reader.AbstractRawReader;
import app.text.buffer.Encoding;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.buffer.EncodeContext;

public final class CameraModels {
	/**
	 * Maps a packed model id to a body name. applyModelName compares only the low 16 bits of each
	 * key and scans every entry, so if two keys matched, the last one enumerated would win. The
	 * static initializer fills it once.
	 */
	public static final HashDictionary<Integer, String> MODEL_NAMES = new HashDictionary<>();

	/**
	 * streamOffset must be the start of the block, because the directory pointer and every item
	 * offset are added to it. Only element 0 of each array is used. On a signature mismatch it
	 * returns after setting only the new listener and the flags, so no strategy or make is
	 * assigned.
	 */
	public static void parseMakerNote(int streamOffset, PipelineContext[] bitStreams, EncodeContext[] contexts, FrameState[] streamHeaders) {
		// The id buffer starts zeroed, so the fallback test on its first byte passes unless a
		// model-id entry replaced it.
		byte[] first2Bytes = new byte[3];
		DecoderState2 decoderState = contexts[0].getDecoderState();
		// A new listener per call, so tag values from an earlier stream cannot carry over into
		// this one.
		decoderState.setListener(new ImageInfo());
		AbstractRawReader rawReader = bitStreams[0].getViewport().getReader();
		rawReader.seek(streamOffset, 0L);
		// Only the low 16 bits of the first word are kept as the material flags.
		bitStreams[0].getMaterial().setFlags((short) (int) (ByteReader.readUInt32(bitStreams) & 0xFFFFL));
		// the upper three bytes of the signature spell "Raw"
		long fileCrc = ByteReader.readUInt32(bitStreams) >> 8;
		// Any other value ends the parse here.
		if (fileCrc != 5398903L) {
			return;
		}

		// This word is the directory's offset relative to streamOffset.
		rawReader.seek(streamOffset + ByteReader.readUInt32(bitStreams), 1L);

		long entryCount = ByteReader.readUInt32(bitStreams);
		entryCount &= 4294967295L;
		// The word after the count is read and discarded.
		ByteReader.readUInt32(bitStreams);

		PatternSource pattern = contexts[0].getSpan().getPattern();

		// The test uses the value before the decrement, so a count of 3 runs three times and a
		// count of 0 runs none.
		while ((entryCount-- & 4294967295L) > 0L) {
			long field = ByteReader.readUInt32(bitStreams);
			field = field & 4294967295L;
			long itemType = ByteReader.readUInt32(bitStreams);
			itemType = itemType & 4294967295L;
			long itemLength = ByteReader.readUInt32(bitStreams);
			itemLength = itemLength & 4294967295L;
			long itemOffset = ByteReader.readUInt32(bitStreams);
			itemOffset = itemOffset & 4294967295L;
			// Saved after all four words are read, so each case may read freely from itemAddress
			// and the seek at the end of the pass still lands on the next entry.
			long savedPosition = rawReader.position();
			savedPosition = savedPosition & 4294967295L;
			// The seek to itemAddress happens for every tag, even those that use itemOffset as an
			// inline value and never read from there.
			long itemAddress = streamOffset + itemOffset;
			rawReader.seek(itemAddress, 1L);
			int tag = (int) field;
			switch (tag) {
				case 256:
					// Only the low two bits choose the flip: 0 gives 0, 1 gives 6, 2 gives 5 and 3
					// gives 3. For example, itemOffset 6 has low bits 2 and yields 5. All four
					// values are covered, so the -1 start value never reaches setFlip.
					long flipBits = itemOffset;
					flipBits = flipBits & 3L;
					flipBits &= 4294967295L;
					int flipIndex = (int) flipBits;
					int flip = -1;
					switch (flipIndex) {
						case 0:
							flip = 0;
							break;
						case 1:
							flip = 6;
							break;
						case 2:
							flip = 5;
							break;
						case 3:
							flip = 3;
					}

					contexts[0].getFrame().setFlip(flip);
					break;
				default:
					break;
				case 258:
					byte[][] modelHolder = {first2Bytes};
					// Reads three bytes at itemAddress into the id buffer.
					rawReader.readBlock(modelHolder, 1L, 3L);
					first2Bytes = modelHolder[0];
					// an "LI" prefix drops its second character
					if ((first2Bytes[0] & 255) == 76 && (first2Bytes[1] & 255) == 73) {
						first2Bytes[1] = first2Bytes[2];
					}

					// two 6-bit characters packed into one id, offset by 65
					bitStreams[0].getTransform().setLimit(
							(((first2Bytes[0] & 255 & 63) << 5 | first2Bytes[1] & 255 & 63) & 4294967295L) - 65L & 4294967295L);
					// Example: bytes 67 and 65 give (3<<5 | 1) = 97, and 97 - 65 = 32, which
					// selects MODEL_NAMES entry 32. A result below zero wraps to a large 32-bit
					// value that no key matches. The id is stored in the transform limit first and
					// read back from there.
					applyModelName(bitStreams[0].getTransform().getLimit(), bitStreams, contexts);
					break;
				case 263:
					// Three values read with type 11 fill indices 0 to 2 of the array that
					// getWeights returns.
					float[] weights = decoderState.getWeights();

					for (long index = 0L; (index & 4294967295L) < 3L; ++index) {
						weights[(int) index] = ByteReader.readValue(11, bitStreams);
					}
					break;
				case 264:
					// The geometry tags carry their value inline in itemOffset, and only its low
					// 16 bits are kept, so 0x11000 becomes 4096.
					contexts[0].getFrame().setRawWidth((int) (itemOffset & 65535L));
					break;
				case 265:
					contexts[0].getFrame().setRawHeight((int) (itemOffset & 65535L));
					break;
				case 266:
					contexts[0].getFrame().setLeftMargin((int) (itemOffset & 65535L));
					break;
				case 267:
					contexts[0].getFrame().setTopMargin((int) (itemOffset & 65535L));
					break;
				case 268:
					contexts[0].getFrame().setWidth((int) (itemOffset & 65535L));
					break;
				case 269:
					contexts[0].getFrame().setHeight((int) (itemOffset & 65535L));
					break;
				case 270:
					// This format later chooses between the two decode strategies.
					decoderState.getListener().setFormat((int) itemOffset);
					break;
				case 271:
					// Right, bottom and top receive absolute positions (streamOffset +
					// itemOffset), not the inline value.
					bitStreams[0].getMaterial().setRight(itemAddress & 4294967295L);
					break;
				case 272:
					bitStreams[0].getMaterial().setBottom(itemAddress & 4294967295L);
					// The bottom region's item length becomes the stride. Bottom is also where the
					// fallback directory is looked for.
					bitStreams[0].getMaterial().setStride(itemLength);
					break;
				case 274:
					// Because savedPosition is taken after the four words, subtracting 4 points
					// back at the word that itemOffset was read from.
					decoderState.getListener().setKeyOffset((int) savedPosition - 4);
					break;
				case 528:
					decoderState.getListener().setTag210(itemOffset);
					break;
				case 538:
					decoderState.getListener().setTag21a((int) itemOffset);
					break;
				case 540:
					bitStreams[0].getMaterial().setTop(itemAddress & 4294967295L);
					break;
				case 541:
					decoderState.getListener().setBlack((int) itemOffset);
					break;
				case 546:
					decoderState.getListener().setSplitColumn((int) itemOffset);
					break;
				case 547:
					// The black column and black row are made absolute by adding streamOffset,
					// while the split column and split row stay as read.
					decoderState.getListener().setBlackColumn((int) itemOffset + streamOffset);
					break;
				case 548:
					decoderState.getListener().setSplitRow((int) itemOffset);
					break;
				case 549:
					decoderState.getListener().setBlackRow((int) itemOffset + streamOffset);
					break;
				case 769:
					byte[][] nameHolder = {new byte[63]};
					// Up to 63 bytes are decoded as the model name. Text from " camera" onward is
					// then cut off, so "X camera body" becomes "X".
					rawReader.readBlock(nameHolder, 1L, 63L);
					byte[] nameBytes = nameHolder[0];
					contexts[0].getInfo().setModel(Encoding.getDefault().getString(nameBytes, 0, nameBytes.length));
					if (StringUtils2.indexOf(contexts[0].getInfo().getModel(), " camera") >= 0) {
						contexts[0].getInfo().setModel(StringUtils2.substring(contexts[0].getInfo().getModel(), 0,
								StringUtils2.indexOf(contexts[0].getInfo().getModel(), " camera")));
					}
					break;
				case 1025:
					// The value is inline when itemType is 4 and is otherwise read with itemType
					// as the readValue type. The stored aperture is 2^(v/2), so v = 4 gives 4.0.
					pattern.setCurrentAperture(ByteReader.pow(2.0F,
							(itemType == 4L ? itemOffset : ByteReader.readValue((int) itemType, bitStreams)) / 2.0F));
					break;
				case 1027:
					// Focal values use the same inline-or-read rule but are stored without
					// conversion.
					pattern.setCurrentFocal(itemType == 4L ? itemOffset : ByteReader.readValue((int) itemType, bitStreams));
					break;
				case 1040:
					// Reads exactly itemLength bytes. A non-empty body later blocks both the
					// fallback directory and the table lookup in applyModelName.
					byte[][] bodyHolder = {new byte[(int) itemLength]};
					rawReader.readBlock(bodyHolder, 1L, itemLength & 4294967295L);
					byte[] bodyBytes = bodyHolder[0];
					pattern.setBody(Encoding.getDefault().getString(bodyBytes, 0, bodyBytes.length));
					break;
				case 1042:
					byte[][] lensHolder = {new byte[(int) itemLength]};
					rawReader.readBlock(lensHolder, 1L, itemLength & 4294967295L);
					byte[] lensBytes = lensHolder[0];
					pattern.setLens(Encoding.getDefault().getString(lensBytes, 0, lensBytes.length));
					break;
				case 1044:
					if (itemType == 4L) {
						pattern.setMaxApertureAtFocal(ByteReader.pow(2.0F, itemOffset / 2.0F));
					} else {
						contexts[0].getSpan().getPattern().setMaxApertureAtFocal(
								ByteReader.pow(2.0F, ByteReader.readValue((int) itemType, bitStreams) / 2.0F));
					}
					break;
				case 1045:
					if (itemType == 4L) {
						pattern.setMinApertureAtFocal(ByteReader.pow(2.0F, itemOffset / 2.0F));
					} else {
						contexts[0].getSpan().getPattern().setMinApertureAtFocal(
								ByteReader.pow(2.0F, ByteReader.readValue((int) itemType, bitStreams) / 2.0F));
					}
					break;
				case 1046:
					pattern.setMinFocal(itemType == 4L ? itemOffset : ByteReader.readValue((int) itemType, bitStreams));
					// A minimum focal above 1000 is reset to 0. The maximum focal has no such
					// bound.
					if (pattern.getMinFocal() > 1000.0F) {
						pattern.setMinFocal(0.0F);
					}
					break;
				case 1047:
					pattern.setMaxFocal(itemType == 4L ? itemOffset : ByteReader.readValue((int) itemType, bitStreams));
			}

			// Returns to the position saved after this entry's words, whatever the case read.
			rawReader.seek(savedPosition & 4294967295L, 1L);
		}

		// The fallback runs only when no body was set and the first id byte is still 0. That holds
		// when no model-id entry was read, or when the byte read was 0.
		if (StringUtils2.isNullOrEmpty(pattern.getBody()) && (first2Bytes[0] & 255) == 0) {
			rawReader.seek(bitStreams[0].getMaterial().getBottom(), 1L);
			// At the bottom offset, the first 16-bit value replaces the flags set at the start.
			bitStreams[0].getMaterial().setFlags((short) ByteReader.readUInt16(bitStreams));
			rawReader.seek(6L, 1L);
			// The second directory's offset is relative to bottom, and so are its entries'
			// offsets.
			rawReader.seek(bitStreams[0].getMaterial().getBottom() + ByteReader.readUInt32(bitStreams), 1L);

			long bodyEntryCount = ByteReader.readUInt32(bitStreams);
			bodyEntryCount = bodyEntryCount & 4294967295L;
			ByteReader.readUInt32(bitStreams);

			// Entries here have three words: a tag, an ignored word and an offset. Only tag 1031
			// is acted on, with the same id byte handling and packing as the main directory.
			while ((bodyEntryCount-- & 4294967295L) > 0L) {
				long type = ByteReader.readUInt32(bitStreams);
				type = type & 4294967295L;
				ByteReader.readUInt32(bitStreams);
				long offset = ByteReader.readUInt32(bitStreams);
				offset = offset & 4294967295L;
				long entryPosition = rawReader.position();
				entryPosition = entryPosition & 4294967295L;
				rawReader.seek(bitStreams[0].getMaterial().getBottom() + (offset & 4294967295L), 1L);
				if ((type & 4294967295L) == 1031L) {
					byte[][] idHolder = {first2Bytes};
					rawReader.readBlock(idHolder, 1L, 3L);
					first2Bytes = idHolder[0];
					if ((first2Bytes[0] & 255) == 76 && (first2Bytes[1] & 255) == 73) {
						first2Bytes[1] = first2Bytes[2];
					}

					bitStreams[0].getTransform().setLimit(
							(((first2Bytes[0] & 255 & 63) << 5 | first2Bytes[1] & 255 & 63) & 4294967295L) - 65L & 4294967295L);
					applyModelName(bitStreams[0].getTransform().getLimit(), bitStreams, contexts);
				}

				rawReader.seek(entryPosition & 4294967295L, 1L);
			}
		}

		// Formats below 3, including negative ones, go to finalStrategy, and 3 and above go to
		// stripStrategy.
		if (decoderState.getListener().getFormat() < 3) {
			streamHeaders[0].setPass(RawDecoders.finalStrategy);
		} else {
			streamHeaders[0].setPass(RawDecoders.stripStrategy);
		}

		// Every parse that passes the signature check ends with this fixed offset and make.
		decoderState.setOffset(65535L);
		contexts[0].getInfo().setMake("Phase One");
	}

	/**
	 * Stores the id as the camera id. Only when the id is positive and the body is still empty
	 * does it scan all of MODEL_NAMES and set the body for each key whose low 16 bits equal the
	 * id. So a body read from the directory is never overwritten here.
	 */
	public static void applyModelName(long modelId, PipelineContext[] bitStreams, EncodeContext[] contexts) {
		PatternSource pattern = contexts[0].getSpan().getPattern();
		pattern.setCameraId(ValueConverter.toLongByTypeSafe(modelId, 10));
		long maskedId = modelId & 4294967295L;
		if (maskedId > 0L && StringUtils2.areEqual(pattern.getBody(), StringUtils2.EMPTY)) {
			HashDictionary.HashEnumerator enumerator = MODEL_NAMES.openEnumerator();

			try {
				while (enumerator.hasNext()) {
					KeyValuePair kvp = enumerator.next();
					if (((Integer) kvp.getKey() & 0xFFFF) == maskedId) {
						pattern.setBody((String) kvp.getValue());
					}
				}
			} finally {
				// Disposal sits in finally, so the enumerator is released even if a key or value
				// cast throws.
				if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
					enumerator.dispose();
				}
			}
		}

	}

	static {
		// Cleared before filling. Many ids share one name and the keys are not in order, so
		// lookups depend on the full scan in applyModelName.
		MODEL_NAMES.clear();
		MODEL_NAMES.add(1, "Hasselblad V");
		MODEL_NAMES.add(16, "Hasselblad V");
		MODEL_NAMES.add(17, "Hasselblad V");
		MODEL_NAMES.add(20, "Hasselblad V");
		MODEL_NAMES.add(23, "Hasselblad V");
		MODEL_NAMES.add(24, "Hasselblad H");
		MODEL_NAMES.add(34, "Hasselblad V");
		MODEL_NAMES.add(35, "Hasselblad V");
		MODEL_NAMES.add(36, "Hasselblad H");
		MODEL_NAMES.add(39, "Hasselblad V");
		MODEL_NAMES.add(40, "Hasselblad H");
		MODEL_NAMES.add(44, "Hasselblad V");
		MODEL_NAMES.add(45, "Hasselblad H");
		MODEL_NAMES.add(48, "Hasselblad V");
		MODEL_NAMES.add(49, "Hasselblad H");
		MODEL_NAMES.add(52, "Hasselblad V");
		MODEL_NAMES.add(53, "Hasselblad H");
		MODEL_NAMES.add(67, "Hasselblad V");
		MODEL_NAMES.add(68, "Hasselblad H");
		MODEL_NAMES.add(71, "Hasselblad V");
		MODEL_NAMES.add(72, "Hasselblad H");
		MODEL_NAMES.add(76, "Hasselblad V");
		MODEL_NAMES.add(77, "Hasselblad H");
		MODEL_NAMES.add(80, "Hasselblad V");
		MODEL_NAMES.add(81, "Hasselblad H");
		MODEL_NAMES.add(84, "Hasselblad V");
		MODEL_NAMES.add(85, "Hasselblad H");
		MODEL_NAMES.add(99, "Hasselblad V");
		MODEL_NAMES.add(100, "Hasselblad H");
		MODEL_NAMES.add(103, "Hasselblad V");
		MODEL_NAMES.add(104, "Hasselblad H");
		MODEL_NAMES.add(112, "Hasselblad V");
		MODEL_NAMES.add(113, "Hasselblad H");
		MODEL_NAMES.add(131, "Hasselblad V");
		MODEL_NAMES.add(132, "Hasselblad H");
		MODEL_NAMES.add(135, "Hasselblad V");
		MODEL_NAMES.add(136, "Hasselblad H");
		MODEL_NAMES.add(140, "Hasselblad V");
		MODEL_NAMES.add(141, "Hasselblad H");
		MODEL_NAMES.add(148, "Hasselblad V");
		MODEL_NAMES.add(149, "Hasselblad H");
		MODEL_NAMES.add(167, "Hasselblad V");
		MODEL_NAMES.add(168, "Hasselblad H");
		MODEL_NAMES.add(172, "Hasselblad V");
		MODEL_NAMES.add(173, "Hasselblad H");
		MODEL_NAMES.add(176, "Hasselblad V");
		MODEL_NAMES.add(177, "Hasselblad H");
		MODEL_NAMES.add(180, "Hasselblad V");
		MODEL_NAMES.add(181, "Hasselblad H");
		MODEL_NAMES.add(208, "Hasselblad V");
		MODEL_NAMES.add(10, "PhaseOne/Mamiya");
		MODEL_NAMES.add(19, "PhaseOne/Mamiya");
		MODEL_NAMES.add(22, "PhaseOne/Mamiya");
		MODEL_NAMES.add(25, "PhaseOne/Mamiya");
		MODEL_NAMES.add(38, "PhaseOne/Mamiya");
		MODEL_NAMES.add(42, "PhaseOne/Mamiya");
		MODEL_NAMES.add(47, "PhaseOne/Mamiya");
		MODEL_NAMES.add(51, "PhaseOne/Mamiya");
		MODEL_NAMES.add(55, "PhaseOne/Mamiya");
		MODEL_NAMES.add(70, "PhaseOne/Mamiya");
		MODEL_NAMES.add(74, "PhaseOne/Mamiya");
		MODEL_NAMES.add(79, "PhaseOne/Mamiya");
		MODEL_NAMES.add(83, "PhaseOne/Mamiya");
		MODEL_NAMES.add(87, "PhaseOne/Mamiya");
		MODEL_NAMES.add(102, "PhaseOne/Mamiya");
		MODEL_NAMES.add(105, "PhaseOne/Mamiya");
		MODEL_NAMES.add(115, "PhaseOne/Mamiya");
		MODEL_NAMES.add(134, "PhaseOne/Mamiya");
		MODEL_NAMES.add(138, "PhaseOne/Mamiya");
		MODEL_NAMES.add(143, "PhaseOne/Mamiya");
		MODEL_NAMES.add(151, "PhaseOne/Mamiya");
		MODEL_NAMES.add(170, "PhaseOne/Mamiya");
		MODEL_NAMES.add(175, "PhaseOne/Mamiya");
		MODEL_NAMES.add(179, "PhaseOne/Mamiya");
		MODEL_NAMES.add(183, "PhaseOne/Mamiya");
		MODEL_NAMES.add(211, "PhaseOne/Mamiya");
		MODEL_NAMES.add(12, "Contax 645");
		MODEL_NAMES.add(18, "Contax 645");
		MODEL_NAMES.add(21, "Contax 645");
		MODEL_NAMES.add(32, "Contax 645");
		MODEL_NAMES.add(37, "Contax 645");
		MODEL_NAMES.add(41, "Contax 645");
		MODEL_NAMES.add(46, "Contax 645");
		MODEL_NAMES.add(50, "Contax 645");
		MODEL_NAMES.add(54, "Contax 645");
		MODEL_NAMES.add(69, "Contax 645");
		MODEL_NAMES.add(73, "Contax 645");
		MODEL_NAMES.add(78, "Contax 645");
		MODEL_NAMES.add(82, "Contax 645");
		MODEL_NAMES.add(86, "Contax 645");
		MODEL_NAMES.add(101, "Contax 645");
		MODEL_NAMES.add(106, "Contax 645");
		MODEL_NAMES.add(114, "Contax 645");
		MODEL_NAMES.add(133, "Contax 645");
		MODEL_NAMES.add(137, "Contax 645");
		MODEL_NAMES.add(142, "Contax 645");
		MODEL_NAMES.add(150, "Contax 645");
		MODEL_NAMES.add(169, "Contax 645");
		MODEL_NAMES.add(174, "Contax 645");
		MODEL_NAMES.add(178, "Contax 645");
		MODEL_NAMES.add(182, "Contax 645");

		MODEL_NAMES.add(448, "Phase One 645AF");
		MODEL_NAMES.add(457, "Phase One 645DF");
		MODEL_NAMES.add(471, "Phase One 645DF+");
		MODEL_NAMES.add(704, "Phase One iXA");
		MODEL_NAMES.add(705, "Phase One iXA - R");
		MODEL_NAMES.add(706, "Phase One iXU 150");
		MODEL_NAMES.add(707, "Phase One iXU 150 - NIR");
		MODEL_NAMES.add(708, "Phase One iXU 180");
		MODEL_NAMES.add(721, "Phase One iXR");

		MODEL_NAMES.add(333, "Mamiya");
		MODEL_NAMES.add(329, "Universal");
		MODEL_NAMES.add(330, "Hasselblad H1/H2");
		MODEL_NAMES.add(332, "Contax");
		MODEL_NAMES.add(336, "AFi");
		MODEL_NAMES.add(327, "Mamiya");
		MODEL_NAMES.add(324, "Universal");
		MODEL_NAMES.add(325, "Hasselblad H1/H2");
		MODEL_NAMES.add(326, "Contax");
		MODEL_NAMES.add(335, "AFi");
		MODEL_NAMES.add(340, "Mamiya");
		MODEL_NAMES.add(337, "Universal");
		MODEL_NAMES.add(338, "Hasselblad H1/H2");
		MODEL_NAMES.add(339, "Contax");
		MODEL_NAMES.add(323, "Mamiya");
		MODEL_NAMES.add(320, "Universal");
		MODEL_NAMES.add(322, "Hasselblad H1/H2");
		MODEL_NAMES.add(321, "Contax");
		MODEL_NAMES.add(334, "AFi");
		MODEL_NAMES.add(369, "Universal");
		MODEL_NAMES.add(370, "Mamiya");
		MODEL_NAMES.add(371, "Hasselblad H1/H2");
		MODEL_NAMES.add(372, "Contax");
		MODEL_NAMES.add(373, "Afi");
		MODEL_NAMES.add(160, "A-250");
		MODEL_NAMES.add(161, "A-260");
		MODEL_NAMES.add(162, "A-280");
	}
}
