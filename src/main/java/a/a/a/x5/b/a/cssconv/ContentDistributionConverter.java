/*
 * Converts five content-distribution keywords to Policy constants and back. The keyword list order
 * equals format's bit order, so bits 3 format as "space-between", and that keyword sits at
 * position 3 for parseInto.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Policy;

final class ContentDistributionConverter extends KeywordMapperBase {
	
	private static final StringIndexMap keywords = new StringIndexMap(
		"flex-start", 
		"flex-end", 
		"center", 
		"space-between", 
		"space-around");

	@Override
	public final String format(final BitFlags value) {
		switch (((Policy)value).getBits()) {
			case 0:
				return "flex-start";
			case 1:
				return "flex-end";
			case 2:
				return "center";
			case 3:
				return "space-between";
			case 4:
				return "space-around";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The cast requires a Policy array at run time, and only the first slot receives the
		// parsed constant.
		final Policy[] arr = (Policy[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = Policy.FLEX_START;
				return true;
			case 1:
				arr[0] = Policy.FLEX_END;
				return true;
			case 2:
				arr[0] = Policy.CENTER;
				return true;
			case 3:
				arr[0] = Policy.SPACE_BETWEEN;
				return true;
			case 4:
				arr[0] = Policy.SPACE_AROUND;
				return true;
			// An unknown token throws ArgumentException; parseInto returns true or throws and
			// never yields false.
			default:
				throw new ArgumentException("value");
		}
	}	
}
