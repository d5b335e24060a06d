/*
 * Keeps one instance of each known transfer syntax in a public static array and maps a UID string
 * to its entry. Lookup trims and normalizes the input. It compares the input against each entry's
 * normalized UID in array order and falls back to a freshly built placeholder when nothing
 * matches.
 */
package app.codec.syntax;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Все сериализаторы.
 * 
 */
public final class TransferSyntaxRegistry {
	/**
	 * Перечисление известных сериализаторов данных.
	 */
	public static final TransferSyntax[] SYNTAXES = new TransferSyntax[] {
			new ImplicitVrBasicSyntax(),
			new ExplicitVrLittleEndianSyntax(),
			new DeflatedExplicitVrLittleEndianSyntax(),
			new ExplicitVrBigEndianSyntax(),
			new ImplicitVrProc50Syntax(),
			new JpegProc51Syntax(),
			new JpegExtendedProc3Syntax(),
			new JpegSpectralProc6Syntax(),
			new JpegSpectralProc7Syntax(),
			new JpegFullProgNonHier10Syntax(),
			new JpegFullProgNonHier11Syntax(),
			new JpegLosslessProc14Syntax(),
			new JpegLosslessProc15Syntax(),
			new JpegExtendedHier16Syntax(),
			new JpegExtendedHier17Syntax(),
			new JpegSpectralHier20Syntax(),
			new JpegSpectralHier21Syntax(),
			new JpegFullProgHier24Syntax(),
			new JpegFullProgHier25Syntax(),
			new JpegLosslessProc28Syntax(),
			new JpegLosslessProc29Syntax(),
			new JpegLosslessFirstOrderSyntax(),
			new JpegLsLosslessSyntax(),
			new JpegLsNearLosslessSyntax(),
			new Jpeg2000LosslessSyntax(),
			new Jpeg2000Syntax(),
			new Jpeg2000MulticompLosslessSyntax(),
			new Jpeg2000MulticompSyntax(),
			new JpipReferencedSyntax(),
			new JpipReferencedDeflateSyntax(),
			new RleLosslessSyntax(),
			new Rfc2557MimeSyntax(),
			new Mpeg2MainProfileSyntax(),
			new Mpeg4AvcHighProfileSyntax(),
			new Mpeg4AvcBdHighProfileSyntax()
	};

	/**
	 * Поиск сериализатора по UID; для неизвестного UID возвращается новый
	 * описатель "Unknown".
	 */
	public static TransferSyntax fromUid(String uid) {
		// The input is trimmed before normalizing, while registered UIDs are only normalized, so
		// padding in the argument still matches.
		uid = StringUtils2.normalize(StringUtils2.trim(uid));
		// Linear scan in array order; the first entry with an equal normalized UID wins.
		for (TransferSyntax syntax : SYNTAXES) {
			if (StringUtils2.areEqual(StringUtils2.normalize(syntax.getUid()), uid)) {
				// Returns the shared array element itself, so calling setters on the result
				// changes what later lookups return.
				return syntax;
			}
		}
		// A new placeholder is built on every miss. Code 8 differs from every registered code,
		// which all fall in 0 to 7.
		TransferSyntax unknown = new TransferSyntax();
		unknown.setUid("None");
		unknown.setDescription("Unknown");
		unknown.setCode(8);
		return unknown;
	}
}
