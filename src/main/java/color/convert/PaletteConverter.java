/*
 * Builds a DashedStroke from a Sample: the sample's model value is turned into a color through the
 * wrapped converter and paired with the sample's scale. Bit 0x04 of the level, the start code and
 * the count code then set dashing, alignment and segment style.
 */
package color.convert;

import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.model.ModelValue;
import app.model.Sample;

public class PaletteConverter implements ColorConverter<Sample, DashedStroke> {

    private final ColorConverter<ModelValue, Color2> colorConverter;

    public PaletteConverter(ColorConverter<ModelValue, Color2> colorConverter) {
        this.colorConverter = colorConverter;
    }

    @Override
    public final DashedStroke convert(Sample colorValue) {
        DashedStroke pen = new DashedStroke(
                colorConverter.convert(colorValue.getSampleValue()),
                colorValue.getScale());

        // dashing style
        if ((colorValue.getLevel() & 0x04) == 0x04) {
            // Custom dashes are used only when bit 0x04 of the level is set; the integer indices
            // become the dash array as floats, so an empty index array gives an empty dash array.
            pen.setDashStyle(5);
            int[] originalValues = colorValue.getIndices();
            final int n = originalValues.length;
            float[] value = new float[n];
            for (int i = 0; i < n; ++i) {
                value[i] = (float)originalValues[i];
            }
            pen.setDashes(value);
        }
        // line align
        switch (colorValue.getStart()) {
            case 0:
                pen.setAlign(0);
                pen.setMode(0);
                break;
            case 1:
                // Start codes 1 and 2 map crosswise to 2 and 1, for both alignment and mode; codes
                // outside 0..2 leave the pen unchanged.
                pen.setAlign(2);
                pen.setMode(2);
                break;
            case 2:
                pen.setAlign(1);
                pen.setMode(1);
                break;
            default:
                break;
        }
        // line style
        switch (colorValue.getCount()) {
            case 0:
                pen.setSegment(0);
                // Only count code 0 sets a miter limit.
                pen.setMiterLimit(100f);
                break;
            case 1:
                pen.setSegment(2);
                break;
            case 2:
                pen.setSegment(1);
                break;
            default:
                break;
        }
        return pen;
    }
}
