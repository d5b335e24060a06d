/*
 * Maps single chars and strings to lower or upper case for one culture, with a flag, set for two
 * culture ids, that changes how one letter is mapped in each direction. Both directions take ASCII
 * fast paths first. Next comes a small table of special chars, skipped when the culture is null or
 * its id is 0x7f, and last CharHelper2's invariant mapping. Symbol and culture name are cached on
 * first read, and equality uses the culture id and the culture.
 */
package a.a.a.x5.b.a.calendar;

import a.a.a.x5.b.a.array.CharHelper2;
import app.convert.NullArgumentException;

/**
 * Represents writing system specific properties, such as casing.
 */
public class TextInfo {
	private Locale2 culture;
	private String cultureName;
	private boolean turkish;
	private boolean ignoreCase;
	private CasingData casing;
	private int codePage;
	private int lcid;
	private String symbol;


	TextInfo(Locale2 culture, int lcid, CasingData casing) {
		if (casing == null)
			throw new NullArgumentException("data");
		if (culture == null)
			throw new NullArgumentException("CultureInfo");

		this.lcid = lcid;
		this.culture = culture;
		this.casing = casing;
		// Only these two culture ids set turkish; any other id leaves it false.
		switch (culture.getLcid()) {
			case 31:
			case 44:
				turkish = true;
				break;
		}
	}

	private TextInfo(TextInfo dup) {
		this.lcid = dup.lcid;
		this.codePage = dup.codePage;
		this.ignoreCase = dup.ignoreCase;
		// Going through the getters fills the source's lazily cached symbol and culture name
		// before they are copied.
		this.symbol = dup.getSymbol();
		this.cultureName = dup.getCultureName();
		this.culture = dup.culture;
		this.turkish = dup.turkish;
		this.casing = dup.casing;
	}

	public char toLower(char c) {
		// Chars below 0x40 and from 0x61 to 0x7f return unchanged. Chars 0x41 to 0x5a shift up by
		// 0x20, so 0x41 becomes 0x61. The exception is 0x49 when turkish, which falls through to
		// the switch and yields 0x131.
		if (c < 0x40 || 0x60 < c && c < 0x80) return c;
		if (0x41 <= c && c <= 0x5a && !(turkish == true && c == 0x49)) return (char) (c + 0x20);
		if (culture != null && culture.getLcid() != 0x7f) {
			switch (c) {
				case 0x49:
					if (turkish) return 0x131;
					break;
				case 0x130:
					return (char) 0x69;
				case 0x1c5:
					return (char) 0x1c6;
				case 0x1c8:
					return (char) 0x1c9;
				case 0x1cb:
					return (char) 0x1cc;
				case 0x1f2:
					return (char) 0x1f3;
				case 0x3d2:
					return (char) 0x3c5;
				case 0x3d3:
					return (char) 0x3cd;
				case 0x3d4:
					return (char) 0x3cb;
				default:
					break;
			}
			return CharHelper2.toLowerInvariant(c);
		}
		return CharHelper2.toLowerInvariant(c);
	}

	public char toUpper(char c) {
		// Everything below 0x60 returns unchanged, and 0x61 to 0x7a shift down by 0x20. The
		// exception is 0x69 when turkish, which the switch maps to 0x130.
		if (c < 0x60) return c;
		if (0x61 <= c && c <= 0x7a && !(turkish && c == 0x69)) return (char) (c - 0x20);
		if (culture == null || culture.getLcid() == 0x7f) return CharHelper2.toUpperInvariant(c);
		switch (c) {
			case 0x69:
				if (turkish) return 0x130;
				break;
			case 0x131:
				return (char) 0x49;
			case 0x1c5:
				return (char) 0x1c4;
			case 0x1c8:
				return (char) 0x1c7;
			case 0x1cb:
				return (char) 0x1ca;
			case 0x1f2:
				return (char) 0x1f1;
			case 0x390:
				return (char) 0x3aa;
			case 0x3b0:
				return (char) 0x3ab;
			case 0x3d0:
				return (char) 0x392;
			case 0x3d1:
				return (char) 0x398;
			case 0x3d5:
				return (char) 0x3a6;
			case 0x3d6:
				return (char) 0x3a0;
			case 0x3f0:
				return (char) 0x39a;
			case 0x3f1:
				return (char) 0x3a1;
			default:
				return CharHelper2.toUpperInvariant(c);
		}
		return CharHelper2.toUpperInvariant(c);
	}

	public String toLowerString(String str) {
		StringBuilder builder = new StringBuilder();

		// Each char is mapped on its own through toLower; a null str throws NullPointerException.
		for (char ch : str.toCharArray()) {
			builder.append(toLower(ch));
		}

		return builder.toString();
	}

	@Override
	public Object clone() {
		return new TextInfo(this);
	}

	public int getLcid() {
		return lcid;
	}

	public String getSymbol() {
		if (this.symbol == null) {
			// Built from the casing data's symbol char on the first call and reused afterwards.
			this.symbol = Character.toString(this.casing.symbol);
		}
		return this.symbol;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj != null && TextInfo.class == obj.getClass()) {
			TextInfo rhs = (TextInfo) obj;

			// hashCode uses only lcid, which stays consistent with equals because this check comes
			// first.
			if (lcid != rhs.lcid)
				return false;

			if (culture != null ? !culture.equals(rhs.culture) : rhs.culture != null)
				return false;

			return true;
		}
		return false;
	}

	/**
	 * Culture name
	 */
	public String getCultureName() {
		if (cultureName == null) {
			cultureName = culture.getName();
		}
		return cultureName;
	}

	@Override
	public int hashCode() {
		return lcid;
	}

	@Override
	public String toString() {
		return "TextInfo - " + lcid;
	}

	/**
	 * Holds casing data
	 */
	public static class CasingData {
		private int lowerOffset;
		private int upperOffset;
		private int titleOffset;
		private int flags;
		private char symbol;

		public CasingData(int lowerOffset, int upperOffset, int titleOffset, int flags, char symbol) {
			this.lowerOffset = lowerOffset;
			this.upperOffset = upperOffset;
			this.titleOffset = titleOffset;
			this.flags = flags;
			this.symbol = symbol;
		}
	}

}
