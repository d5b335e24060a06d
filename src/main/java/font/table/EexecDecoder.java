/*
 * Collects the bytes after a "currentfile eexec" marker, up to a run of zeros, and runs each one
 * through a StreamCipher. When the content reports ready, the input is read as pairs of hex
 * digits; otherwise it is read as binary segments, each led by a six-byte header. reset must run
 * before parsing because it creates the cipher. notifyListener trims the collected bytes into the
 * array that getDecrypted returns.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ArrayView;
import encoding.unicode.TextEncoding;

class EexecDecoder extends ParserBase {
	
	private byte[] hexPair;
	private int nibbleCount;
	private int remaining;
	private StreamCipher decoder;
	private ObjectList<Byte> window;
	private ByteWriter3 charStrings;
	private byte[] decrypted;

	public EexecDecoder(DataBlock content, ParserBase parent) {
		super(content, parent);
		this.hexPair = new byte[2];
		
		super.patterns = new byte[][] {
			TextEncoding.defaultEncoding().encode("currentfile eexec\n")
			, TextEncoding.defaultEncoding().encode("currentfile eexec\r\n")
			, TextEncoding.defaultEncoding().encode("currentfile eexec\r")
			, TextEncoding.defaultEncoding().encode("currentfile eexec ")
		};

		super.delimiters = new byte[][] {
			TextEncoding.defaultEncoding().encode("0000000000000000000")
		};
		
		this.window = new ObjectList<Byte>(6);
	}
	

	@Override
	public final void reset() {
		this.decoder = new StreamCipher(0);
		this.remaining = 0;
		this.nibbleCount = 0;
		this.window = new ObjectList<Byte>(6);
		this.charStrings = null;
		super.reset();
	}
	

	@Override
	protected final void notifyListener() {
		this.decrypted = new byte[this.charStrings.getPosition()];
		ArrayView.copyRange(ArrayView.wrap(this.charStrings.getBuffer()), 0, ArrayView.wrap(this.decrypted), 0, this.charStrings.getPosition());
		this.charStrings = null;
		super.notifyListener();
	}
	
	@Override
	protected final void onByte(int i) {
		boolean hex;
		byte by = this.text[i];
		// Allocated on the first byte, with capacity text.length - i / 2 when hex input is
		// expected and text.length - i otherwise.
		if (this.charStrings == null) {
			if (this.getContent().getReady()) {
				this.charStrings = new ByteWriter3(this.text.length - i / 2);
			}
			else {
				this.charStrings = new ByteWriter3(this.text.length - i);
			}
		}
		
		// set once a complete byte is available for decryption
		boolean write = false;
		if (this.getContent().getReady()) {
			byte[] wrapper = {0};
			wrapper[0] = this.text[i];
			byte[] digit = wrapper;
			if ((digit[0] & 0xFF) >= '0' && (digit[0] & 0xFF) <= '9') {
				digit[0] = (byte)((digit[0] & 0xFF) - '0');
				hex = true;
			}
			else if ((digit[0] & 0xFF) >= 'A' && (digit[0] & 0xFF) <= 'F') {
				digit[0] = (byte)((digit[0] & 0xFF) - 'A' + 10);
				hex = true;
			}
			else if ((digit[0] & 0xFF) >= 'a' && (digit[0] & 0xFF) <= 'f') {
				digit[0] = (byte)((digit[0] & 0xFF) - 'a' + 10);
				hex = true;
			}
			else {
				hex = false;
			}

			byte charCode = digit[0];
			// Characters that are not hex digits, such as line breaks, are skipped; the digits '4'
			// then 'F' give 4*16+15 = 79.
			if (hex) {
				this.hexPair[this.nibbleCount++] = charCode;
				
				if (this.nibbleCount >= 2) {
					by = (byte)((this.hexPair[0] & 0xFF) * 16 + (this.hexPair[1] & 0xFF));
					this.nibbleCount = 0;
					write = true;
				}
			}
		}
		else if (this.remaining <= 0) {
			// A segment header starts with 128 and its second byte is 1 or 2; any other leading
			// byte switches to treating the rest of the input as data with no length limit.
			if (this.window.size() == 0 && !((this.text[i] & 0xFF) == 128)) {
				this.remaining = Integer.MAX_VALUE;
				write = true;
			}
			else if (this.window.size() == 1) {
				if (!(this.text[i] == 2 || this.text[i] == 1)) {
					this.remaining = Integer.MAX_VALUE;
					write = true;
				}
			}
			
			this.window.add2(this.text[i]);
			// The header bytes 0x80 0x01 0x10 0x27 0x00 0x00 give a length of 0x2710 = 10000;
			// after that many data bytes, remaining reaches 0 and the next six bytes are read as a
			// new header.
			if (this.window.size() == 6) {
				// segment length, little-endian in header bytes 2..5
				this.remaining = ((this.window.get2(5) & 0xFF) << 24)
						+ ((this.window.get2(4) & 0xFF) << 16)
						+ ((this.window.get2(3) & 0xFF) << 8)
						+ (this.window.get2(2) & 0xFF);
				this.window.clear();
			}
		}
		else {
			write = true;
		}
		
		if (write) {
			this.charStrings.write(this.decoder.encrypt(by));
			if (!this.getContent().getReady()) {
				--this.remaining;
			}
		}
		
		super.onByte(i);
	}
	
	/**gets decrypted charstrings */
	public final byte[] getDecrypted() {
		return this.decrypted;
	}
}
