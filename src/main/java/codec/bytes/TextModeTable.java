/*
 * Maps a font character set id to a decoding mode that holds a Java charset name and the most
 * bytes a character may take. One shared default table is built with fixed entries. Callers look a
 * mode up with forMode and decode raw text bytes with that mode's encode. A renderer can carry a
 * replacement table under hintKey, whose value check accepts only TextModeTable instances.
 */
package codec.bytes;

import java.awt.RenderingHints;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Text decoding by a font's character set id (the LOGFONT charset): each id names a code page and
 * the number of bytes a character may take. A renderer may be given its own table through the
 * rendering hint hintKey.
 */
public class TextModeTable {

	/**
	 * As an anonymous subclass of RenderingHints.Key, this key has its own domain of integer ids,
	 * so its id cannot clash with the platform's keys.
	 */
	public static final RenderingHints.Key hintKey = new RenderingHints.Key(0x54584D) {
		@Override
		public boolean isCompatibleValue(Object val) {
			return val instanceof TextModeTable;
		}
	};

	public static final TextModeTable defaultTable = new TextModeTable();

	private final Map<Integer, Mode> modes = new HashMap<Integer, Mode>();
	/**
	 * The same object is stored under id 0, so forMode returns it both for id 0 and for every
	 * unknown id.
	 */
	private final Mode fallback = new Mode("windows-1252", 1);

	public TextModeTable() {
		modes.put(0, fallback);
		modes.put(128, new Mode("Shift_JIS", 2));
		modes.put(129, new Mode("x-windows-949", 2));
		modes.put(134, new Mode("GBK", 2));
		modes.put(136, new Mode("Big5", 2));
		modes.put(161, new Mode("windows-1253", 1));
		modes.put(162, new Mode("windows-1254", 1));
		modes.put(163, new Mode("windows-1258", 1));
		modes.put(177, new Mode("windows-1255", 1));
		modes.put(178, new Mode("windows-1256", 1));
		modes.put(186, new Mode("windows-1257", 1));
		modes.put(204, new Mode("windows-1251", 1));
		modes.put(222, new Mode("x-windows-874", 1));
		modes.put(238, new Mode("windows-1250", 1));
	}

	/** The mode for a character set id; unknown ids (default, symbol, OEM ...) decode as ANSI. */
	public Mode forMode(int charset) {
		Mode mode = modes.get(charset);
		return (mode != null) ? mode : fallback;
	}

	public static class Mode {
		private final String charsetName;
		private final int code;

		public Mode(String charsetName, int code) {
			this.charsetName = charsetName;
			this.code = code;
		}

		/** Decodes the bytes to text. */
		public String encode(byte[] data) {
			// A charset the running JVM lacks falls back to ISO-8859-1, which maps each byte to
			// one char, so decoding never fails for lack of a charset. The charset is looked up
			// again on each call.
			Charset cs = Charset.isSupported(charsetName) ? Charset.forName(charsetName) : Charset.forName("ISO-8859-1");
			return new String(data, cs);
		}

		/** Bytes per character at most: 2 for double-byte code pages. */
		public int getCode() {
			return code;
		}
	}
}
