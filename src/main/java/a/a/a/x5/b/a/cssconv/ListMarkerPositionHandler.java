package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.core.view.html.style.css.codes.PlacementSide;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.core.view.html.style.css.error.ArgumentException;

/**
 * Table order differs from bit order here. "inside" is index 0, but toCssValue gives "outside" for
 * bits 0.
 */
final class ListMarkerPositionHandler extends KeywordMapperBase {
    
    final private static StringIndexMap MARKER_POSITION_KEYWORDS = new StringIndexMap(
        "inside",
        "outside"
    );

    @Override
	public final String toCssValue(final BitFlags i_value) {
		switch (((PlacementSide)i_value).getBits()) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException("value");
		}
	}

    @Override
	public final boolean fromCssValue(final String i_cssValue, final BitFlags[] o_emitValue) {
		final PlacementSide[] emitValue = (PlacementSide[])o_emitValue;
		final int token = MARKER_POSITION_KEYWORDS.indexOf(StringUtils2.toLowerCurrent(i_cssValue));
        switch (token) {
        case 0:
            emitValue[0] = PlacementSide.INSIDE;
            return true;
        case 1:
            emitValue[0] = PlacementSide.OUTSIDE;
            return true;
        default:
            throw new ArgumentException("value");
		}
	}
}
