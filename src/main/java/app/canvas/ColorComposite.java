/*
 * Implements a Composite that ignores the source and the existing destination and paints every
 * destination pixel in one fixed color.
 */
package app.canvas;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class ColorComposite implements Composite {
	/**
	 * Packed ARGB value taken from the color at construction.
	 */
	private int argb;

	/**
	 * Constructs a composite for the given color.
	 * 
	 * @param color the color
	 */
	public ColorComposite(Color color) {
		this.argb = color.getRGB();
	}

	/** Every destination pixel becomes the color. */
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
		// The color is converted once into the destination color model's pixel layout, so compose
		// only copies the same data elements into each pixel.
		final Object pixel = dstColorModel.getDataElements(argb, null);
		return new CompositeContextBase() {
			@Override
			public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
				// Covers the whole output raster, so the result never depends on src or dstIn.
				for (int y = 0; y < dstOut.getHeight(); y++) {
					for (int x = 0; x < dstOut.getWidth(); x++) {
						dstOut.setDataElements(x, y, pixel);
					}
				}
			}
		};
	}

}
