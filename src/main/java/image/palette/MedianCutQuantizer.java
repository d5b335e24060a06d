/*
 * Builds a palette by bucketing pixels into boxes keyed on the top six bits of each channel and
 * keeping the averages of the most populated boxes. quantize runs prepare, which fills both the
 * base entries map and the boxes, then buildPalette, which reads the boxes. The boxes dictionary
 * is created once and kept, so each further prepare adds to the existing counts.
 */
package image.palette;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.imaging.Color2;
import app.imaging.IndexedPalette;
import app.imaging.PathSegments;

public class MedianCutQuantizer extends ColorQuantizer
{
    private HashDictionary<Integer, ColorBox> boxes;
    
    public MedianCutQuantizer()
    {
    	super();
    }
	@Override
	public PathSegments quantize(int[] pixels, int colorCount) {
        prepare(pixels);

        return buildPalette(colorCount);

	}
	@Override
	public void prepare(int[] pixels)
	{
        super.prepare(pixels);

        if (boxes == null)
        {
            boxes = new HashDictionary<Integer, ColorBox>();
        }

        for (int pixelIndex = 0; pixelIndex < pixels.length; ++pixelIndex)
        {
            // The shift is signed, so a may be negative; the a & 0xff below restores the 0–255
            // alpha.
            int a = (pixels[pixelIndex] >> 24);
            int r = (byte)(pixels[pixelIndex] >> 16) & 0xff;
            int g = (byte)(pixels[pixelIndex] >> 8) & 0xff;
            int b = (byte)(pixels[pixelIndex]) & 0xff;

            int key = ColorBox.colorIndex(r,g,b);

            ColorBox[] boxHolder = new ColorBox[1];
            boolean containsKey = boxes.tryGetValue(key, boxHolder);
            ColorBox incBox = boxHolder[0];
            
            if (containsKey)
            {
                incBox.add(a & 0xff, r, g, b);
            }
            else
            {
                boxes.add(key, new ColorBox(a & 0xff, r, g, b));
            }
        }
    }

    public PathSegments buildPalette(int colorCount)
    {
        GrowableList boxList = new GrowableList<ColorBox>();
        var evalues=boxes.values().getEnumerator();
        try {
        	while(evalues.hasNext())
        		boxList.add3(evalues.next());
        } finally {
        	if (ValueConverter.isIteratorOf(evalues, Disposable2.class)) {
				evalues.dispose();

			}	
        }
        // Natural order puts the box with the largest pixel count first, so the loop below keeps
        // the most common colors.
        boxList.sortNatural();
        GrowableList colorList = new GrowableList<Color2>();
        int stop;
        // For a 256-color request only 252 boxes are taken, leaving at least four slots to the
        // padding below; any other count takes up to colorCount boxes.
        if(colorCount==256) {
        	stop = colorCount - 4;
        }
        else
        	stop=colorCount;

        var ebox = boxList.getEnumerator();
        
        try {
        	while (ebox.hasNext()) 
        	{
        		ColorBox cb = (ColorBox) ebox.next();
        		if (colorList.size()>= stop) {
        			break;
        		}
        		colorList.add3(cb.toColor());
        	}
        }
        finally {
        	if (ValueConverter.isIteratorOf(ebox, Disposable2.class)) {
				ebox.dispose();
			}
        }

        // pad the palette with its first color up to the requested size
        int added = colorList.size();
        // Example: 16 requested with 5 boxes gives 5 averages then 11 copies of the first.
        for (; added < colorCount; added++)
        {
            colorList.add3(colorList.get5(0));
        }
        
        Color2[] listArray=  (Color2[]) colorList.toArray(new Color2[0]);
        return new IndexedPalette(listArray, false);

    }
	    
}
