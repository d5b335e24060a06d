/*
 * Maps ARGB pixel values onto a fixed palette. A subclass builds the palette in quantize; prepare
 * records each distinct pixel value in entries, and remap replaces each entry's value with its
 * nearest palette color and then rewrites the pixel array through map. The entries dictionary and
 * alphaDepth field are state shared across these calls, so map only changes a value after remap
 * has resolved its entry.
 */
package image.palette;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.imaging.PathSegments;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;

public abstract class ColorQuantizer
{
    private int alphaDepth;
    private HashDictionary<Integer, PaletteEntry> entries = new HashDictionary<Integer, PaletteEntry>();

    /**
     * True for lengths 2 to 256 that are powers of two: 16 & 15 is 0, but 12 & 11 is 8.
     */
    public static boolean isPowerOfTwoSize(PathSegments indexedPalette)
    {
        int length = indexedPalette.getLength();
        return length >= 2 && length <= 256 && (length & length - 1) == 0;
    }

    /**
     * Adds an identity entry for each distinct pixel value not yet present, but only when clearMap
     * is set or the map is still empty; existing entries are never removed.
     */
    private void addColors(int[] pixels, boolean clearMap)
    {
        if (entries.size()==0|| clearMap)
        {
            for (int index = 0; index < pixels.length; index++)
            {
            	if (!entries.containsKey(pixels[index]))
            	{
                	entries.add(pixels[index], new PaletteEntry(pixels[index]));
            	}
            	
            }
    
        }
    }

    public static ColorQuantizer forAlgorithm(int algorithm)
    {
        switch (algorithm)
        {
            case 0:
                return null;
            case 1:
                return new MedianCutQuantizer();
            default:
                throw new ArgumentException("Not supported");
        }
    }

    /**
     * Returns the palette color with the smallest squared ARGB distance, or desired itself on an
     * exact match or an empty palette; ties keep the earlier color. For example 0xFF102030 against
     * 0xFF102032 scores 4.
     */
    public int nearestColor(int desired, PathSegments indexedPalette)
    {
        int min = Integer.MAX_VALUE;
        int finalColor = desired;
        int hasAlpha = alphaDepth;
        int[] paletteColors = indexedPalette.getBreaks();	
        int paletteLength = paletteColors.length;

        for (int paletteIndex = 0; paletteIndex < paletteLength; paletteIndex++)
        {
        	int a1, r1, g1, b1, a2, r2, g2, b2;
            int pc = paletteColors[paletteIndex];

            // only an alpha depth of 0 is supported
            if(hasAlpha !=0)
            {        	
            	throw new NotSupportedException();
            }

            a1 = ((desired>>24)&0xff);
            r1 = (byte)(desired >> 16)&0xff;
            g1 = (byte)(desired >>8) &0xff;
            b1 = (byte)(desired) &0xff;

            a2 = ((pc>>24)&0xff);
            r2 = (byte)(pc >> 16)&0xff;
            g2 = (byte)(pc >>8) &0xff;
            b2 = (byte)(pc) &0xff;
            int newMin = Sq(a1-a2) + Sq(r1-r2) + Sq(g1-g2) + Sq(b1-b2);

            if (newMin == 0)
                return desired;
            if (newMin < min)
            {
                min = newMin;
                finalColor = pc;
            }
        }

        return finalColor;
    }
    
    public abstract PathSegments quantize(int[] pixels, int colorCount);
    public void prepare(int[] pixels)
    {
        addColors(pixels, true);
    }

    public int[] remap(int[] pixels, PathSegments indexedPalette, int alphaDepth)
    {
        addColors(pixels, false);
        
        var entryEnumerator = entries.getEnumerator();
        try {
        	while (entryEnumerator.hasNext()) {
        		KeyValuePair entry = (KeyValuePair) entryEnumerator.next();
        		((PaletteEntry) entry.getValue()).setValue(nearestColor(((PaletteEntry) entry.getValue()).getValue(), indexedPalette));
        	}
        }
        finally {
        	if (ValueConverter.isIteratorOf(entryEnumerator, Disposable2.class)) {
        		entryEnumerator.dispose();
        	}
        }
        // Assigned only after the entries loop, so nearestColor above saw the alphaDepth left by
        // the previous call, 0 on the first.
        this.alphaDepth = alphaDepth;
        for (int index = 0; index < pixels.length; ++index)
        {
            pixels[index] = map(pixels[index]);
        }
        return pixels;
    }
    
    public int map(int color)
    {
        if (entries.containsKey(color))  
        	return entries.get(color).getValue();
        else 
        	return color;

    }
    private static int Sq(int value) {return value*value;}
    
}
