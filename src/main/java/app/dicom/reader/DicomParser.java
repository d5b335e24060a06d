/*
 * Reads a DICOM stream's header one element at a time. It records image geometry, pixel format,
 * windowing, rescale and palette values in fields, and keeps one readable line per named element
 * in messages. parseHeader skips the 128-byte preamble when the "DICM" marker follows it, then
 * loops: readTag sets currentTagId, vrCode and valueLength, and then either a dedicated case reads
 * the value or emitElement reads or skips it. The loop ends at the pixel-data tag that ends the
 * header, at end of stream, or once endReached is set. An ImageDecoder built over this parser then
 * reads its page table; until parseHeader has run, the getters return the constructor defaults.
 */
package app.dicom.reader;

import a.a.a.x5.collections.GrowableList;
import app.codec.syntax.BigEndianReader;
import app.codec.syntax.DicomTagDictionary;
import app.codec.syntax.LittleEndianReader;
import app.codec.syntax.TransferSyntax;
import app.codec.syntax.TransferSyntaxRegistry;
import app.codec.syntax.ValueDecoder;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.decode2.ImageDecoder;
import app.imaging.DisposableBase;
import app.io.files.Stream;

/** Handles parsing of a Dicom 2-dimensional image (single frame, multi-frames, colored, grayscaled) */
public final class DicomParser extends DisposableBase {
	
	/**
	 * Gets one text line per emitted element; emitElement never adds an empty string.
	 */
	private final GrowableList<String> messages = new GrowableList<String>();	
	private TransferSyntax transferSyntax;
	private Stream stream;
	
	/**
	 * Holds a copy of every byte from the start of the stream up to the end of the pixel-data tag
	 * header; if it is already set, the new copy is appended after it.
	 */
	private byte[] pixelData;

	private int frameCount;
	private int pixelDataOffset;
	/**
	 * Set only through setSwapped; nothing in this class reads it.
	 */
	private boolean swapped;
	private int pixelDataLength;

	private int rows;
	private int columns;
	private int bitsAllocated;
	/**
	 * Set by parseHeader when the transfer syntax string contains the UID it checks; from then on
	 * readTag switches bo to little endian on meeting group 2048.
	 */
	private boolean compressed;
	/**
	 * Byte-order reader used for every value read; only initReader replaces it.
	 */
	private ValueDecoder bo;
	private int samplesPerPixel;
	private String photometric;
	private double rescaleSlope;
	private int planarConfig;
	private double rescaleIntercept;
	private int pixelRepresentation;
	private double windowCenter;
	private double windowWidth;
	private byte[] redPalette;
	private byte[] greenPalette;
	private byte[] bluePalette;
	/**
	 * Set by readTag for an undefined length (-1) on any tag except the pixel-data tag, and
	 * cleared only by the two delimiter tags in emitElement; while it is set, parseHeader sends
	 * every element to emitElement, so the fields are not updated.
	 */
	private boolean skipValue;
	/**
	 * Once set, it stays set for the rest of the parse and turns off readTag's 13-to-10 length
	 * change.
	 */
	private boolean hasOddPadding;
	/**
	 * The two VR bytes combined first-byte-high; 11565 is used for implicit VR and may be replaced
	 * from the dictionary entry.
	 */
	private int vrCode;
	/**
	 * Sticky end flag; parseHeader checks it after emitElement and stops the loop when it is set.
	 */
	private boolean endReached;
	private int valueLength;
	private int currentTagId;
	private ImageDecoder frameDecoder;

	/** Initializes a new instance of {@link DicomParser} class */
	public DicomParser(Stream stream) {

		transferSyntax = new TransferSyntax();
		this.stream = stream;
		// Stays at 16 unless the header supplies a value.
		bitsAllocated = 16;
		compressed = false;
		// Parsing starts big endian; only readTag switches to little endian, and only when
		// compressed is set.
		initReader(true);
		// A slope of 1 with the default intercept of 0 leaves values unchanged when the header has
		// neither.
		rescaleSlope = 1D;
		swapped = false;
		windowCenter = 0D;
		windowWidth = 0D;
		planarConfig = 0;
	}

	private void initReader(boolean bigEndian) {
		bo = bigEndian ? new BigEndianReader() : new LittleEndianReader();
	}

	/**
	 * Returns the empty string so that callers can set the end flag and clear their message in one
	 * assignment.
	 */
	private String markEnded() {
		endReached = true;
		return StringUtil.empty;
	}

	/** Builds a message for the current element, reading its value when none is given, and stores it in {@link #messages} */
	private void emitElement(Stream stream, int tag, String value) {
		String msg;
		// A negative length, or a value that would run past the end of the stream, stops the parse
		// and adds no message.
		if (valueLength < 0 || this.stream.getPosition() + valueLength > stream.getLength()) {
			endReached = true;
			msg = StringUtil.empty;
		} else if (tag == -73715 || tag == -73507) {
			// item and sequence delimiters
			skipValue = false;
			msg = StringUtil.empty;
		} else {
			String name = StringUtil.empty;
			// A dictionary entry begins with two VR characters followed by the display name, as
			// the charAt and substringFrom(name, 2) calls show.
			if (DicomTagDictionary.getTagNames().containsKey(tag)) {
				name = DicomTagDictionary.getTagNames().get(tag);
				if (name != null && vrCode == 11565) {
					// implicit VR: the dictionary entry starts with the VR
					vrCode = (name.charAt(0) << 8) + name.charAt(1);
				}
			}
			// When the caller passed a value, its bytes were already consumed and nothing is read
			// here; the message comes from the name when it is longer than its two VR characters.
			if (value != null && name != null) {
				if (name.length() > 2) {
					msg = StringUtil.substringFrom(name, 2);
				} else {
					msg = StringUtil.concatStrings("", ": ", value);
				}
			} else {
				// With no value given, the VR decides how the value bytes are consumed: as text,
				// discarded, as unsigned shorts, or skipped.
				switch (vrCode) {
					case 11565:
					case 16709:
					case 16723:
					case 16724:
					case 17235:
					case 17473:
					case 17491:
					case 17492:
					case 18771:
					case 19535:
					case 19540:
					case 20558:
					case 21320:
					case 21332:
					case 21581:
					case 21833:
						// The bounds check comes before readString, so a short stream sets the end
						// flag instead of reading past the end.
						if (stream.getPosition() + valueLength > stream.getLength()) {
							msg = markEnded();
						} else {
							msg = bo.readString(valueLength, stream);
						}
						break;

					// These values are read byte by byte and thrown away; the message stays the
					// value that was passed in.
					case 17988:
					case 17996:
						msg = value;
						for (int i = 0; i < valueLength; i++) {
							if (stream.getPosition() + 1 > stream.getLength()) {
								msg = markEnded();
								break;
							} else {
								bo.readByte(stream);
							}
						}
						break;

					// A 2-byte value gives one number; longer values give one number per pair with
					// a trailing space, so valueLength 6 gives "a b c ".
					case 21843:
						if (valueLength == 2) {
							if (stream.getPosition() + 2 > stream.getLength()) {
								msg = markEnded();
							} else {
								msg = ConvertUtil.toString(bo.readUnsignedShort(stream));
							}
						} else {
							msg = StringUtil.empty;
							for (int i = 0; i < valueLength / 2; i++) {
								if (stream.getPosition() + 2 > stream.getLength()) {
									msg = markEnded();
									break;
								}
								msg = (msg) + (StringUtil.concatStrings(ConvertUtil.toString(bo.readUnsignedShort(stream)), " "));
							}
						}
						break;

					// The value is skipped only for this one tag or for a tag whose group is odd;
					// otherwise its bytes are left in place, and the next readTag reads from the
					// start of its content.
					case 21329:
						msg = StringUtil.empty;
						if (tag == 8913408 || (tag >> 16 & 1) != 0) {
							String[] result = {null};
							readUnknownValue(result);
							msg = result[0];
						}
						break;

					// For any other VR the value is read byte by byte and thrown away, so the
					// message is always empty.
					default: {
						String[] result = {null};
						readUnknownValue(result);
						msg = result[0];
						break;
					}
				}
				// A line "Name: value" is made only when there is a dictionary name longer than
				// two characters and a non-empty value.
				if (!StringUtil.isNullOrEmpty(name) && name.length() > 2 && !StringUtil.isNullOrEmpty(msg)) {
					msg = StringUtil.concatStrings(StringUtil.substringFrom(name, 2), ": ", msg);
				} else {
					msg = StringUtil.empty;
				}
			}
		}
		// Empty results are never stored.
		if (!StringUtil.equalsNullSafe(msg, StringUtil.empty)) {
			messages.add(msg);
		}
	}

	/** Reads tag from the stream 
	 @param stream {@link Stream} object, containing source data 
	 @return True if metatag has been successfully read, false otherwise
	*/
	private boolean readTag(Stream stream) {
		boolean valid;
		// The group is read with the current byte order, before any switch.
		int group = bo.readUnsignedShort(stream);
		// Because the switch happens here, the element number of this same tag and everything
		// after it are read little endian.
		if (group == 2048 && compressed) {
			initReader(false);
		}
		// The group goes in the high 16 bits, so groups of 32768 or more give negative ids, like
		// the delimiter tags tested in emitElement.
		currentTagId = group << 16 | bo.readUnsignedShort(stream);
		byte[] buffer = new byte[4];
		// Exactly four bytes are read: either two VR bytes and a 2-byte length, or a 4-byte
		// implicit-VR length.
		stream.read(buffer, 0, 4);
		// The VR bytes are combined first-byte-high, whatever reader bo is.
		vrCode = ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xFF);
		switch (vrCode) {
			case 16191:
			case 16709:
			case 16723:
			case 16724:
			case 17235:
			case 17473:
			case 17491:
			case 17492:
			case 17988:
			case 17996:
			case 18771:
			case 19535:
			case 19540:
			case 20558:
			case 21076:
			case 21320:
			case 21324:
			case 21331:
			case 21332:
			case 21581:
			case 21833:
			case 21836:
			case 21843:
				// explicit VR with a 2-byte length
				valueLength = bo.decodeInt(buffer, 2);
				break;

			case 20290:
			case 20311:
			case 21329:
			case 21838:
			case 21844:
				// explicit VR with a 4-byte length; non-zero reserved bytes mean implicit VR
				if (buffer[2] != 0 && buffer[3] != 0) {
					vrCode = 11565;
					valueLength = bo.decodeInt(buffer, 4);
					break;
				}
				// After the two reserved bytes, a separate 4-byte length follows in the stream.
				valueLength = bo.readInt(stream);
				break;

			default:
				// implicit VR
				vrCode = 11565;
				valueLength = bo.decodeInt(buffer, 4);
				break;
		}

		// An undefined length becomes 0, so no value bytes are consumed and the following elements
		// are read as separate tags.
		if (valueLength != -1) {
			// A length of 13 is read as 10 until an odd stream position has been seen.
			if (valueLength == 13 && !hasOddPadding) {
				valueLength = 10;
			}
		} else {
			valueLength = 0;
			skipValue = currentTagId != 2145386512;
		}
		// Gives false only when group and element both read 65535; parseHeader ignores this
		// result.
		valid = currentTagId != -1;
		return valid;
	}

	/** Skips the value of the current element 
	 @param message Receives an empty message
	 @return False if the stream ended before the value, true otherwise
	*/
	private boolean readUnknownValue(String[] message) {
		// Reads one byte at a time so that the end check runs before every byte; on overrun it
		// sets endReached and returns false.
		for (int i = 0; i < valueLength; i++) {
			if (stream.getPosition() + 1L > stream.getLength()) {
				message[0] = markEnded();
				return false;
			} else {
				bo.readByte(stream);
			}
		}
		message[0] = StringUtil.empty;
		return true;
	}

	/** Emits the current element with a numeric value 
	 @param stream Source {@link Stream} object encapsulating source data 
	 @param tag Tag of the element
	 @param value Value of the element
	*/
	private void emitIndexed(Stream stream, int tag, int value) {
		// The number is turned into text, so emitElement takes its given-value path and reads
		// nothing more.
		emitElement(stream, tag, ConvertUtil.toString(value));
	}

	/** Reads and fills metadata tags of DICOM image from the source stream.
	 Handled data include image type, color space, compression method, frames count, resolution and more.
	 @return True if header has been successfully read, false otherwise
	*/
	public final boolean parseHeader() {
		// samplesPerPixel defaults to 1 and photometric to empty when the header has no such
		// elements.
		currentTagId = -1;
		boolean success = true;
		samplesPerPixel = 1;
		photometric = StringUtil.empty;
		// Checks for the marker after the 128-byte preamble; if it is not there, the stream is
		// rewound and parsed from offset 0.
		stream.seek(128L, 0);
		if (!("DICM".equals(bo.readString(4, stream)))) {
			stream.seek(0, 0);
		}
		boolean reading = true;
		while (reading) {
			readTag(stream);
			// Ending exactly at the stream length after a tag counts as failure, because the
			// pixel-data tag was not reached.
			if (stream.getPosition() == stream.getLength()) {
				success = false;
				break;
			}
			// The position is tested after the tag has been read, so any odd-length value before
			// it turns on the odd-padding rule.
			if ((stream.getPosition() & 1L) != 0L) {
				hasOddPadding = true;
			}
			// Elements inside an undefined-length context, known tags included, only produce
			// messages.
			if (skipValue) {
				emitElement(stream, currentTagId, null);
				if (endReached) {
					success = false;
					break;
				}
			} else {
				String s;
				switch (currentTagId) {
					case 524384:
					case 1572944:
					case 1573000:
					case 2621488:
						// Plain text elements: the value is read and then emitted as given.
						s = bo.readString(valueLength, stream);
						emitElement(stream, currentTagId, s);
						break;
					case 131088:
						s = bo.readString(valueLength, stream);
						emitElement(stream, currentTagId, s);
						// The transferSyntax field is replaced with whatever the registry returns
						// for the string.
						if (StringUtil.indexOfIgnoreCase(s, "1.2.840.10008.1.2.2") >= 0) {
							compressed = true;
						}
						transferSyntax = TransferSyntaxRegistry.fromUid(s);
						break;
					case 2621442:
						// Unsigned-short elements are read as exactly two bytes, whatever
						// valueLength says.
						samplesPerPixel = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, samplesPerPixel);
						break;
					case 2621444:
						photometric = StringUtil.trim(bo.readString(valueLength, stream));
						emitElement(stream, currentTagId, photometric);
						break;
					case 2621446:
						planarConfig = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, planarConfig);
						break;
					case 2621448: {
						s = bo.readString(valueLength, stream);
						emitElement(stream, currentTagId, s);
						// Only counts greater than 1 and no greater than the stream length are
						// kept; "1" leaves frameCount at 0, and MultiFrameImage turns that into
						// one frame.
						double frames = ConvertUtil.parseDouble(s, new Locale2("en-US"));
						if (frames > 1D && frames <= stream.getLength()) {
							// every frame occupies at least one byte of the stream
							frameCount = ValueConverter.doubleToInt(frames);
						}
						break;
					}
					case 2621456:
						rows = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, rows);
						break;
					case 2621457:
						columns = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, columns);
						break;
					case 2621696:
						bitsAllocated = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, bitsAllocated);
						break;
					case 2621699:
						pixelRepresentation = bo.readUnsignedShort(stream);
						emitIndexed(stream, currentTagId, pixelRepresentation);
						break;
					case 2625616: {
						s = bo.readString(valueLength, stream);
						// For multi-valued strings the text after the first backslash is kept, so
						// "40\400" gives 400.
						int separator = StringUtil.indexOfCharFromStart(s, '\\');
						if (separator != -1) {
							s = StringUtil.substringFrom(s, separator + 1);
						}
						windowCenter = ConvertUtil.parseDouble(s, new Locale2("en-US"));
						emitElement(stream, currentTagId, s);
						break;
					}
					case 2625617: {
						s = bo.readString(valueLength, stream);
						if (s == null) {
							s = StringUtil.empty;
						}
						int separator = StringUtil.indexOfCharFromStart(s, '\\');
						if (separator != -1 && s.length() >= separator + 1) {
							s = StringUtil.substringFrom(s, separator + 1);
						}
						windowWidth = ConvertUtil.parseDouble(s, new Locale2("en-US"));
						emitElement(stream, currentTagId, s);
						break;
					}
					case 2625618:
						s = bo.readString(valueLength, stream);
						rescaleIntercept = ConvertUtil.parseDouble(s, new Locale2("en-US"));
						emitElement(stream, currentTagId, s);
						break;
					case 2625619:
						s = bo.readString(valueLength, stream);
						rescaleSlope = ConvertUtil.parseDouble(s, new Locale2("en-US"));
						emitElement(stream, currentTagId, s);
						break;
					case 2626049:
						// Palette bytes are stored raw; the message shows valueLength / 2 entries,
						// so 512 bytes shows as 256.
						redPalette = bo.readBytes(valueLength, stream);
						emitIndexed(stream, currentTagId, valueLength / 2);
						break;
					case 2626050:
						greenPalette = bo.readBytes(valueLength, stream);
						emitIndexed(stream, currentTagId, valueLength / 2);
						break;
					case 2626051:
						bluePalette = bo.readBytes(valueLength, stream);
						emitIndexed(stream, currentTagId, valueLength / 2);
						break;
					case 2145386512: {
						// All bytes from offset 0 up to the current position are copied, and both
						// offset and length are set to that position; if a tag header ends at
						// 1320, then 1320 bytes are copied.
						byte[] header = new byte[(int) stream.getPosition()];
						pixelDataLength = (int) stream.getPosition();
						pixelDataOffset = (int) stream.getPosition();
						emitIndexed(stream, currentTagId, (int) stream.getPosition());
						// Rewinding and then reading pixelDataLength bytes leaves the stream back
						// at pixelDataOffset, where readPageTable begins.
						stream.setPosition(0);
						stream.read(header, 0, pixelDataLength);
						if (pixelData == null) {
							pixelData = header;
						} else {
							byte[] dst = new byte[pixelData.length + header.length];
							System.arraycopy(pixelData, 0, dst, 0, pixelData.length);
							System.arraycopy(header, 0, dst, pixelData.length, header.length);
							pixelData = dst;
						}
						// The loop stops without consuming the pixel value itself.
						reading = false;
						break;
					}

					default:
						emitElement(stream, currentTagId, null);
						if (endReached) {
							success = false;
							reading = false;
						}
						break;
				}
			}
		}
		// The decoder is created and reads its page table even when the parse failed.
		frameDecoder = ImageDecoder.create(this);
		frameDecoder.readPageTable(stream);
		return success;
	}

	/** Returns number of frames in DICOM image */
	public final int getFrameCount() {
		return frameCount;
	}

	/** Returns offset in bytes of pixel data in source object */
	public final int getPixelDataOffset() {
		return pixelDataOffset;
	}

	/** Sets a value indicating whether the bytes should be swapped. 
	 @param value true if the bytes should be swapped; otherwise, false.
	*/
	public final void setSwapped(boolean value) {
		swapped = value;
	}

	/** Returns value, determining the type of creation of color planes */
	public final int getPlanarConfig() {
		return planarConfig;
	}

	/** Indicates whether the bytes should be swapped */
	public final boolean isSwapped() {
		return swapped;
	}

	/** Returns number of samples per pixel */
	public final int getSamplesPerPixel() {
		return samplesPerPixel;
	}

	/** Returns number of allocated bits */
	public final int getBitsAllocated() {
		return bitsAllocated;
	}

	/** Returns color space system and type of color information */
	public final String getPhotometric() {
		return photometric;
	}

	/** Returns the window center of the linear windowing parameters */
	public final double getWindowCenter() {
		return windowCenter;
	}

	/** Returns the window width of the linear windowing parameters */
	public final double getWindowWidth() {
		return windowWidth;
	}

	/** Returns the pixel representation: 0 for unsigned integer pixel data, 1 for 2's complement signed integer pixel data */
	public final int getPixelRepresentation() {
		return pixelRepresentation;
	}

	/** Returns the rescale intercept */
	public final double getRescaleIntercept() {
		return rescaleIntercept;
	}

	/** Returns the rescale slope */
	public final double getRescaleSlope() {
		return rescaleSlope;
	}

	/** Returns an array of red palette color values */
	public final byte[] getRedPalette() {
		return redPalette;
	}

	/** Returns an array of green palette color values */
	public final byte[] getGreenPalette() {
		return greenPalette;
	}

	/** Returns an array of blue palette color values */
	public final byte[] getBluePalette() {
		return bluePalette;
	}

	/** Returns a copy of the {@link TransferSyntax} of the image */
	public final TransferSyntax getTransferSyntax() {
		return transferSyntax.copy();
	}

	/** Returns decoder that contains basic functionality for image pixel data decoding */
	public final ImageDecoder getFrameDecoder() {
		return frameDecoder;
	}

	/** Sets the window center of the linear windowing parameters 
	 @param value value to be set
	*/
	public final void setWindowCenter(double value) {
		windowCenter = value;
	}

	/** Indicates whether the current {@link Stream} contains DICOM image data */
	public final boolean isDicom() {
		boolean result;
		// Reads one tag from the current position; a match needs both the tag value and a 4-byte
		// length, otherwise the marker after the 128-byte preamble decides, and the stream is left
		// after whichever bytes were read.
		readTag(stream);
		if (currentTagId == 524288 && valueLength == 4) {
			result = true;
		} else {
			stream.seek(128L, 0);
			result = "DICM".equals(bo.readString(4, stream));
		}
		return result;
	}

	/** Returns number of rows in single frame of DICOM image */
	public final int getHeight() {
		return rows;
	}

	/** Returns number of columns in single frame of DICOM image */
	public final int getWidth() {
		return columns;
	}

	/** Sets the window width of the linear windowing parameters 
	 @param value value to be set
	*/
	public final void setWindowWidth(double value) {
		windowWidth = value;
	}

	@Override
	protected final void disposeUnmanaged() {
		// The frame decoder is disposed before the base class cleanup runs.
		ImageDecoder decoderBase = frameDecoder;
		if (decoderBase != null) {
			decoderBase.dispose();
		}
		super.disposeUnmanaged();
	}
}
