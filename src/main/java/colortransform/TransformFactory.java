package colortransform;

import app.convert.UnsupportedFormatException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.color.gamut.ChromaBisectionMapper;
import app.color.gamut.GamutBoundary;
import app.color.gamut.GamutMapper;
import app.color.gamut.GamutMappingContext;
import icc.tags.TagType;

/**
 * Each instance carries its own gamut boundary; LutTransform creates one only when a gamut mapping
 * tag was supplied.
 */
class TransformFactory {

    private GamutMapper adaptationModel = new ChromaBisectionMapper();
    private GamutMappingContext adapter = new GamutBoundary(this.adaptationModel);

    public TransformFactory() {}

    /**
     * Produce transformation entity based on ICC data and setup.
     * 
     * @param type requested transformation type, correct values are
     *            <ul>
     *            <li>0 - matrix/TRC</li>
     *            <li>1 or 2 - LUT</li>
     *            <li>6 - gray TRC</li>
     *            </ul>
     * @param tag tag referring color processor
     * @param guard gamut mapping tag, may be {@code null}
     * @return {@linkplain ColorTransform color transform} instance
     */
    public static ColorTransform createTransform(int type, TagType tag, TagType guard) {

        switch (type) {

            case 0:
                return new MatrixTrcTransform();

            // Type 2 falls through to 1, so both build a LutTransform.
            case 2:

            case 1:
                return new LutTransform(tag, guard);

            case 6:
                return new GrayTrcTransform();

            default: {
                throw new UnsupportedFormatException(StringUtil.formatMessage("Not supported transformation type: {0}", type));

            }
        }

    }

    /**
     * Clip values to the gamut.
     * 
     * @param out values to clip in place
     */
    public void adapt(float[] out) {
        // Clips in place; the boundary gets no second argument.
        this.adapter.clipToGamut(out, null);
    }
}
