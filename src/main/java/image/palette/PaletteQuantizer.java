/*
 * Turns a maximum bit depth into a palette size and runs the chosen quantizer over the pixels.
 * When the resulting palette length is a power of two from 2 to 256, the pixels are remapped to
 * palette colors in place and a new IndexedPalette is built from the palette's colors.
 */
package image.palette;

import app.imaging.IndexedPalette;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import xmp.error.XmpBaseException;

public final class PaletteQuantizer
{
	public static PathSegments quantize(
								int[] pixels, 
								IntRect bounds, int maxDepth)
	{
		// maxDepth 4 gives 16 colors; algorithm 1 selects median cut, and alpha depth 0 is the
		// only one nearestColor accepts.
		int count = DepthTables.sizeForDepth(maxDepth);
		int algorithm = 1;
		int alphaDepth = 0;
		return quantizeWithAlgorithm(pixels, bounds.copy(), count, algorithm, alphaDepth);
	}
    public static PathSegments quantizeWithAlgorithm(int[] pixels, IntRect bounds, int colorCount, int algorithm, int alphaDepth)
    {
        ColorQuantizer quantizer = ColorQuantizer.forAlgorithm(algorithm);
        try
        {
            // the quantizer remaps the pixels array in place
            PathSegments newIndexedPalette = quantizer.quantize(pixels, colorCount);
            if (newIndexedPalette != null)
            {
                int[] colors = newIndexedPalette.getBreaks();
                if (ColorQuantizer.isPowerOfTwoSize(newIndexedPalette))
                {
                    quantizer.remap(pixels, newIndexedPalette, alphaDepth);
                    newIndexedPalette = new IndexedPalette(colors);
                }
            }
            return newIndexedPalette;
        }
        catch (java.lang.OutOfMemoryError oe)
        {
        	throw new XmpBaseException("Not enough memory for color palette adjustment. ", oe);
        }
		
    
    }
}
