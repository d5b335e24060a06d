/*
 * Wraps a seekable byte stream and, in the constructor, reads its first bytes to choose a text
 * encoding. The choice comes from a byte order mark, a zero-byte pattern, or the encoding
 * pseudo-attribute of an XML declaration. Sniffing uses readBufferedByte, which grows the buffer
 * on demand, plus readNonWhitespaceByte and readAscii; getEncoding reports the result. After that,
 * reads are served from the buffered bytes first and then from the source. bufferLimit and
 * bufferPosition are shared by every read, position and seek method. Writing and length changes
 * throw NotSupportedException.
 */
package xml.schema.model;
import app.convert.EncodingException;

import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.NotSupportedException;
import app.io4.SeekableStream;
import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;
import encoding.unicode.Utf8Encoding;
import encoding.unicode.UnicodeEncoding;

final class EncodingDetectingReader extends SeekableStream {
	public EncodingDetectingReader(SeekableStream underlying) {
		// Starts with 6 bytes; readBufferedByte grows the buffer when the declaration is longer.
		this.buffer = new byte[6];
		this.source = underlying;
		this.encoding = EncodingDetectingReader.UTF8_DECODER;
		// The first read fills at most the six-byte buffer. An empty or ended source (0 or -1)
		// skips detection and keeps the UTF8_DECODER default.
		int bytesRead = this.source.readBytes(this.buffer,0,this.buffer.length);
		this.bufferLimit = bytesRead;
		if(bytesRead != -1 && bytesRead != 0) {
			int firstByte = this.readBufferedByte();
			switch(firstByte) {
				// A zero first byte lets the second byte decide: non-zero picks UTF16_LE_DECODER,
				// zero picks UTF16_BE_DECODER. The break then rewinds to 0, so no bytes are
				// consumed.
				case 0:
				{
					firstByte = this.readBufferedByte();
					if(firstByte != 0) {
						this.encoding = EncodingDetectingReader.UTF16_LE_DECODER;
					} 
					else {
						this.encoding = EncodingDetectingReader.UTF16_BE_DECODER;
					} 
					break;
				} 

				// FE FF selects big-endian UTF-16 and returns with the position past the two mark
				// bytes, so later reads skip them. Any other second byte rewinds to 0 and keeps
				// UTF-8.
				case 0xfe:
				{
					if(this.readBufferedByte() == 255) {
						this.encoding = TextEncoding.getUnicodeBigEndian();
					} 
					else {
						this.bufferPosition = 0;
					} 
					return;
				} 

				// FF FE selects little-endian UTF-16 in the same way, leaving the mark consumed.
				case 0xff:
				{
					int secondByte = this.readBufferedByte();
					if(secondByte == 0xfe) {
						this.encoding = TextEncoding.getUnicodeLittleEndian();
					} 
					else {
						this.bufferPosition = 0;
					} 
					return;
				} 

				case 0xef:
				{
					// UTF-8 byte order mark
					firstByte = this.readBufferedByte();
					if(firstByte != 0xbb) {
						this.buffer[--this.bufferPosition] = (byte)0xef;
						return;
					} 
					// A full EF BB BF mark returns with the position at 3, so the mark is skipped
					// and UTF-8 stays. EF BB followed by another byte rewinds to 0.
					if(this.readBufferedByte() == 0xbf) {
						return;
					} 
					this.bufferPosition = 0;
					return;
				} 

				case 0x3c:
				{
					// '<' followed by a zero byte is treated as a wide encoding. 3C 00 00 picks
					// UTF-32, and 3C 00 with a non-zero third byte picks little-endian UTF-16. The
					// break rewinds, so the '<' is read again.
					firstByte = this.readBufferedByte();
					if(firstByte == 0) {
						firstByte = this.readBufferedByte();
						if(firstByte == 0) {
							this.encoding = TextEncoding.getUtf32();
						} 
						else {
							this.encoding = TextEncoding.getUnicodeLittleEndian();
						} 
						break;
					} 
					// Without a literal "?xml" in bytes 1 to 4 there is no declaration to parse.
					// With at least ten bytes, bytes 2 to 9 decoded as little-endian UTF-16 are
					// still checked for "?xml". Either way the position returns to 0.
					if(this.bufferLimit < 4 || "?xml".equals(this.readAscii(1,4)) == false) {
						if(this.bufferLimit >= 10) {
							if("?xml".equals(TextEncoding.getUnicodeLittleEndian().getString(this.buffer,2,8))) {
								this.encoding = TextEncoding.getUnicodeLittleEndian();
							} 
						} 
						this.bufferPosition = 0;
						return;
					} 
					// readAscii left the position at 2, just after '?'. Adding 4 lands at 6, which
					// skips the byte that follows "<?xml".
					this.bufferPosition += 4;
					int c = this.readNonWhitespaceByte();
					// Byte 118 is ASCII 'v', the start of the version pseudo-attribute. For
					// version="1.0" the byte after the '0' is the closing quote, and a negative c
					// ends the loop at end of input.
					if(c == 118) {
						// skip the version pseudo-attribute up to the byte after its '0'
						while(c >= 0) {
							c = this.readBufferedByte();
							if(c == 48) {
								this.readBufferedByte();
								break;
							} 
						} 
						c = this.readNonWhitespaceByte();
					} 
					// Only 'e' followed by "ncoding" continues. Anything else, such as standalone
					// or '?>', breaks out with the UTF-8 default and the position rewound.
					if(c != 101 || "ncoding".equals(this.readAscii(this.bufferPosition,7)) == false) {
						break;
					} 
					this.bufferPosition += 7;
					// After optional blanks the next byte must be '=' (61); otherwise the shared
					// exception is thrown.
					if(this.readNonWhitespaceByte() != 61) {
						throw EncodingDetectingReader.INVALID_ENCODING_ERROR;
					} 
					// The next non-blank byte is taken as the quote, and bytes are gathered until
					// that same byte appears again. For encoding='ISO-8859-1' the name collected
					// is ISO-8859-1. Reaching end of input first throws.
					c = this.readNonWhitespaceByte();
					TextBuilder bufText = new TextBuilder();
					while(true) {
						int readChar = this.readBufferedByte();
						if(readChar == c) {
							break;
						} 
						if(readChar < 0) {
							throw EncodingDetectingReader.INVALID_ENCODING_ERROR;
						} 
						bufText.append((char)readChar);
					} 
					String requestedEncoding = bufText.toString();
					// The name must pass NameChecker.isEncodingName before TextEncoding.forName
					// resolves it. The break then rewinds, so the whole declaration stays
					// available to later reads.
					if(NameChecker.isEncodingName(requestedEncoding) == false) {
						throw EncodingDetectingReader.INVALID_ENCODING_ERROR;
					} 
					this.encoding = TextEncoding.forName(requestedEncoding);
					break;
				} 
			} 
			// Every break ends here: the sniffed bytes stay buffered and the next read starts from
			// the first byte.
			this.bufferPosition = 0;
		} 
	} 

	/**
	 * Returns the next byte as 0 to 255, or -1 at end of input. When the buffer is used up, it
	 * allocates one twice as long, copies the bufferLimit valid bytes and asks the source for up
	 * to the old length more. For example, a full six-byte buffer becomes twelve bytes with up to
	 * six new ones. At end of input the old buffer is kept.
	 */
	private int readBufferedByte() {
		byte[] newBuffer;
		int nextByte;
		if(this.bufferLimit > this.bufferPosition) {
			nextByte = this.buffer[this.bufferPosition++];
		} 
		else {
			newBuffer = new byte[this.buffer.length << 1];
			ArrayCopy.copy(ArrayView.wrap(this.buffer),0,ArrayView.wrap(newBuffer),0,this.bufferLimit);
			int bytesRead = this.source.readBytes(newBuffer,this.bufferLimit,this.buffer.length);
			if(bytesRead == -1 || bytesRead == 0) {
				return -1;
			} 
			this.bufferLimit += bytesRead;
			this.buffer = newBuffer;
			nextByte = newBuffer[this.bufferPosition++];
		} 
		// Masking undoes Java's sign extension, so byte 0xEF reads as 239 rather than -17.
		nextByte &= 255;
		return nextByte;
	} 

	/**
	 * Skips tab, line feed, carriage return and space. End of input returns -1, because (char)-1
	 * is 0xFFFF and ends the loop.
	 */
	private int readNonWhitespaceByte() {
		int next;
		char toRead;
		do {
			next = this.readBufferedByte();
			toRead = (char)next;
		} 
		while(toRead == 9 || toRead == 10 || toRead == 13 || toRead == 32);
		return next;
	} 

	/**
	 * Fills the buffer up to startPosition + length through readBufferedByte, then restores the
	 * old position, so it peeks without consuming. It returns null if input ends first; callers
	 * compare with equals, so null counts as no match.
	 */
	private String readAscii(int startPosition,int length) {
		int oldPosition = this.bufferPosition;
		while(this.bufferPosition < startPosition + length) {
			if(this.readBufferedByte() < 0) {
				return null;
			} 
		} 
		this.bufferPosition = oldPosition;
		return TextEncoding.getUtf8Encoding().getString(this.buffer,startPosition,length);
	} 

	public final TextEncoding getEncoding() {
		return this.encoding;
	} 

	public final boolean isReady() {
		return this.bufferLimit > this.bufferPosition ? true : this.source.isReady();
	} 

	public final boolean markSupported() {
		return false;
	} 

	public final boolean isClosed() {
		return false;
	} 

	public final void close() {
		this.source.close();
	} 

	public final void mark() {
		this.source.mark();
	} 

	public final long getLineNumber() {
		return this.source.getLineNumber();
	} 

	public final long getCharCount() {
		// Counts only what the caller has consumed. The source has delivered bufferLimit bytes,
		// but bufferLimit - bufferPosition of them still wait in the buffer.
		return this.source.getCharCount() - this.bufferLimit + this.bufferPosition;
	} 

	/**
	 * Serves from the buffer first. Example: three bytes buffered, ten requested, the source gives
	 * seven, and the result is ten. If the source reports -1 after some buffered bytes, the
	 * buffered count alone is returned.
	 */
	public final int readBytes(byte[] buffer,int offset,int length) {
		if(length <= this.bufferLimit - this.bufferPosition) {
			ArrayCopy.copy(ArrayView.wrap(this.buffer),this.bufferPosition,ArrayView.wrap(buffer),offset,length);
			this.bufferPosition += length;
		} 
		else {
			int chunkSize = this.bufferLimit - this.bufferPosition;
			if(this.bufferLimit > this.bufferPosition) {
				ArrayCopy.copy(ArrayView.wrap(this.buffer),this.bufferPosition,ArrayView.wrap(buffer),offset,chunkSize);
				this.bufferPosition += chunkSize;
			} 
			int bytesRead = this.source.readBytes(buffer,offset + chunkSize,length - chunkSize);
			length = (bytesRead < 0 && chunkSize > 0) ? chunkSize : chunkSize + bytesRead;
		} 
		return length;
	} 

	public final int read() {
		// The buffered byte is masked to 0 to 255 as in readBufferedByte; once the buffer is used
		// up, every read goes to the source.
		return (this.bufferLimit > this.bufferPosition) ? this.buffer[this.bufferPosition++] & 255 : this.source.read();
	} 

	/**
	 * With origin 1 and an offset inside the unread buffered bytes, it returns the value of the
	 * byte at that distance and leaves the position unchanged. A larger offset goes to the source,
	 * less the buffered count. Other origins go straight to the source.
	 */
	public final long skipTo(long offset,int origin) {
		int bytesAvailable = this.bufferLimit - this.bufferPosition;
		if(origin == 1) {
			if(offset < (long)bytesAvailable) {
				return (long)(this.buffer[(int)((long)this.bufferPosition + offset)] & 255);
			} 
			return this.source.skipTo(offset - (long)bytesAvailable,origin);
		} 
		return this.source.skipTo(offset,origin);
	} 

	public final void skipAhead(long amount) {
		this.source.skipAhead(amount);
	} 

	public final void write(byte[] buffer,int offset,int length) {
		throw new NotSupportedException();
	} 

	// The Stream members: the reader is a read-only view of the source with the sniffed
	// declaration bytes buffered in front of it.

	@Override
	public final boolean canRead() {
		return true;
	} 

	@Override
	public final boolean canWrite() {
		return false;
	} 

	@Override
	public final void flush() {
	} 

	@Override
	public final long getLength() {
		return this.source.getLength();
	} 

	/** The source position minus the buffered bytes not yet read. */
	@Override
	public final long getPosition() {
		return this.source.getPosition() - this.bufferLimit + this.bufferPosition;
	} 

	@Override
	public final void setPosition(long value) {
		this.seek(value, 0);
	} 

	@Override
	public final int read(byte[] buffer,int offset,int count) {
		return this.readBytes(buffer, offset, count);
	} 

	/**
	 * A target inside the buffered bytes only moves the buffer position; any other target moves
	 * the source and drops what is left of the buffer.
	 */
	@Override
	public final long seek(long offset,int origin) {
		long target;
		switch (origin) {
			case 1:
				target = this.getPosition() + offset;
				break;
			case 2:
				target = this.getLength() + offset;
				break;
			default:
				target = offset;
				break;
		}
		// bufferStart is the stream position of buffer[0], because the source has already moved
		// past all bufferLimit bytes. Example: source at 100 and bufferLimit 6 cover 94 to 99, so
		// seeking to 96 sets bufferPosition to 2.
		long bufferStart = this.source.getPosition() - this.bufferLimit;
		if (target >= bufferStart && target < bufferStart + this.bufferLimit) {
			this.bufferPosition = (int) (target - bufferStart);
		} 
		else {
			this.source.setPosition(target);
			// Marking the buffer as used up sends later reads to the source at its new position.
			this.bufferPosition = this.bufferLimit;
		} 
		return target;
	} 

	/** The reader is read-only, so its length cannot be changed. */
	@Override
	public final void setLength(long value) {
		throw new NotSupportedException();
	} 

	/**
	 * Offsets below bufferLimit index into the buffer; larger ones are made relative to the source
	 * by subtracting the buffered count.
	 */
	public final void reset(long offset) {
		if(offset < (long)this.bufferLimit) {
			this.bufferPosition = (int)offset;
		} 
		else {
			this.source.reset(offset - (long)this.bufferLimit);
		} 
	} 

	private byte[] buffer;
	private TextEncoding encoding;
	/**
	 * Count of valid bytes in buffer; it can be less than buffer.length after a short read.
	 */
	private int bufferLimit;
	/**
	 * Index of the next buffered byte to hand out; reads go to the source once it reaches
	 * bufferLimit.
	 */
	private int bufferPosition;
	private SeekableStream source;
	/**
	 * One exception instance, shared by all readers and thrown for every malformed encoding
	 * declaration.
	 */
	private static EncodingException INVALID_ENCODING_ERROR;
	static TextEncoding UTF8_DECODER;
	private static TextEncoding UTF16_LE_DECODER;
	private static TextEncoding UTF16_BE_DECODER;
	private static TextEncoding UTF8_FALLBACK_DECODER;
	static {
		EncodingDetectingReader.INVALID_ENCODING_ERROR = new EncodingException("invalid encoding specification.");
		// The encoding kept when no mark, zero pattern or declaration selects another.
		EncodingDetectingReader.UTF8_DECODER = new Utf8Encoding(false,true);
		// two leading zero bytes: UCS-4 / UTF-32 big endian
		EncodingDetectingReader.UTF16_BE_DECODER = TextEncoding.getEncoding("UTF-32BE");
		EncodingDetectingReader.UTF16_LE_DECODER = new UnicodeEncoding(true,false,true);
		EncodingDetectingReader.UTF8_FALLBACK_DECODER = new UnicodeEncoding(false,false,true);
	} 
}
