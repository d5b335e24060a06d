/*
 * Accumulates per-channel sums and a pixel count for one bucket of similar colors, then reports
 * their average as an opaque color. Boxes order, compare equal and hash only by count: the hash is
 * the negated count, so natural sorting puts the most populated box first.
 */
package image.palette;

import app.imaging.Color2;

public class ColorBox implements Comparable
{
    private int count;
    private long sumAlpha;
    private long sumRed;
    private long sumGreen;
    private long sumBlue;

    public ColorBox(int _alpha, int _red, int _green, int _blue)
    {
        add(_alpha, _red, _green, _blue);
    }

    /**
     * Keeps the top six bits of each channel and packs them into one 18-bit key, so colors
     * differing only in their low two bits share a box; e.g. r=255, g=128, b=4 gives 63<<12 +
     * 32<<6 + 1 = 260097.
     */
    public static int colorIndex(int _red, int _green, int _blue)
    {
        return (_red >> 2 << 12) + (_green >> 2 << 6) + (_blue >> 2);
    }

    /**
     * Divides each sum by count, which the constructor makes at least 1, clamps to 0–255, and
     * always uses alpha 255.
     */
    public Color2 toColor()
    {
        int red = (int) (sumRed / count);
        int green = (int) (sumGreen / count);
        int blue = (int) (sumBlue / count);

        if (red < 0)
        {
            red = 0;
        }

        if (red > 255)
        {
            red = 255;
        }

        if (green < 0)
        {
           green = 0;
        }

        if (green > 255)
        {
            green = 255;
        }

        if (blue < 0)
        {
           blue = 0;
        }

        if (blue > 255)
        {
            blue = 255;
        }

        return Color2.fromArgbComponents(255, red, green, blue);
    }

    public void add(int _alpha, int _red, int _green, int _blue)
    {
        sumAlpha += _alpha;
        sumRed += _red;
        sumGreen += _green;
        sumBlue += _blue;
        count++;
    }

	@Override
	public int compareTo(Object obj) {
		return compareHash((ColorBox)obj);
		
	}
	  public boolean sameAs(ColorBox other)
	    {
	        if (other == null)
	        {
	            return false;
	        }

	        if (other == this)
	        {
	            return true;
	        }

	        return this.hashCode() == other.hashCode();
	    }

    public int compareHash(ColorBox other)
    {
    	return this.hashCode() - other.hashCode();
    	
    }

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
        {
            return true;
        }
        else if (!(obj instanceof ColorBox))
        {
            return false;
        }
        else
        {
            return sameAs((ColorBox)obj);
        }
	}

	@Override
	public int hashCode() {
		 return -this.count;
	}
	
}
