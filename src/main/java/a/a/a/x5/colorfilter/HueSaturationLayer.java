/*
 * Applies a hue/saturation adjustment to a buffer of packed ARGB pixels, using settings from a
 * HueSaturationResource found among the layer's blocks at construction. mapPixels takes one of two
 * paths. Without colorize, each pixel first gets a global hue, saturation and lightness shift
 * through shiftHueSaturation, and then adjustPixelHsl runs once for each non-null angular range
 * that holds the pixel's original hue. With colorize, each pixel's hue is replaced by the resource
 * hue, and then only saturation and lightness are shifted. Both paths convert through HSL with the
 * ColorConverter helpers, keep each pixel's alpha byte and overwrite the input array in place.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.psd.PsdHeader;
import app.image.raster.Pair;
import a.a.a.x5.b.a.render2.ColorConverter;
import app.error.InvalidArgumentException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.psd.resource.AngularRange;
import app.psd.resource.HueSaturationResource;

public final class HueSaturationLayer extends AdjustmentLayer {
	
	/**
	 * Scans every block and keeps the last HueSaturationResource it finds. If there is none, the
	 * base layer is disposed before InvalidArgumentException is thrown, so a constructed instance
	 * always has a non-null hueResource.
	 */
	private HueSaturationLayer(PsdHeader header, BlockHeader[] blockList) {
		super(header, null, blockList);
		updateElements(blockList);		
		for (BlockHeader info : blockList) {
			if (ValueConverter.isInstanceOfType(info, HueSaturationResource.class)) {
				hueResource = (HueSaturationResource) info;
			}
		}
		if (hueResource == null) {
			dispose();
			throw new InvalidArgumentException("Can not create HueSaturation Adjustment Layer without Hue2Resource");
		}
	}
	
	/**
	 * Moves one channel toward the pixel's highest channel (positive percent) or its lowest
	 * channel (negative percent) by that fraction of the gap, then clamps the result to the
	 * original lowest..highest band. When the bounds are the max and min of the same pixel, as in
	 * adjustPixelHsl, the gap stays in 0..255, so the byte cast and the mask keep its value.
	 * Example: channel 100, highest 200, lowest 50, percent 50 gives a gap of 100, a shift of 50
	 * and a result of 150; percent -50 gives a gap of 50, a shift of -25 and a result of 75.
	 */
	private static byte adjustChannel(byte channel, double adjustmentPercent, byte highestOriginalChannel, byte lowestOriginalChannel) {
		int highestAdjustedChannel;
		int lowestAdjustedChannel;
		double adjustmentRatio = adjustmentPercent / 100d;
		
		if (adjustmentRatio > 0) {
			highestAdjustedChannel = highestOriginalChannel & 0xff;
			lowestAdjustedChannel = channel & 0xff;
		} else {
			highestAdjustedChannel = channel & 0xff;
			lowestAdjustedChannel = lowestOriginalChannel & 0xff;
		} 
		
		byte distance = (byte) (highestAdjustedChannel - lowestAdjustedChannel);
		int distanceMask = distance & 0xff;
		double weightedShift = ((double) distanceMask) * adjustmentRatio;
		
		double newChannel = ((double) (channel & 0xff)) + weightedShift;
		
		int lowest = lowestOriginalChannel & 0xff;
		int highest = highestOriginalChannel & 0xff;
		
		double newChannelHigherThreshold = MathOps.minDouble((double) highest, newChannel);
		double newChannelLowerThreshold = MathOps.maxDouble((double) lowest, newChannelHigherThreshold);		
		
		return ValueConverter.doubleToSignedByte(newChannelLowerThreshold);
	}
	
	private static int shiftHueSaturation(
		int argb, double hueShift, double saturationShift, double lightnessShift
	) {
		//max Hue = 360 (semantic range of degrees)
		//max value of saturation = 100
		//max value of lightness = 100
		
		double[] hue = new double[]{ 0.0d };
		double[] sat = new double[]{ 0.0d };
		double[] lig = new double[]{ 0.0d };
		
		toHsl(argb, hue, sat, lig);
		
		double h = hue[0];
		double s = sat[0];
		double l = lig[0];
		
		// Java's % keeps the sign of the dividend, so a negative sum stays negative here and is
		// wrapped by the +360 below; for example, hue 10 with shift -30 gives -20, which becomes
		// 340.
		double h1 = (h + hueShift) % 360d;
		double s1 = scaleSaturation(s, saturationShift);
				
		// A positive shift moves lightness toward 100 by that fraction of the headroom, and a
		// negative shift moves it toward 0 by that fraction of the current value: l 40 with +50
		// gives 40 + 60*0.5 = 70, and with -50 gives 40 - 20 = 20.
		double l1 = l + (((lightnessShift > 0) ? (100d - l) : (l)) * (lightnessShift / 100d));
		
		l1 = MathOps.minDouble(100d, MathOps.maxDouble(0d, l1));
		// Lightness passes through a byte and is read back unsigned with & 0xff, which holds its
		// value because it was just clamped to 0..100.
		byte lightness = ValueConverter.doubleToSignedByte(l1);
		h1 = (h1 < 0) ? (h1 + 360d) : (h1);
		
		byte[] r = new byte[]{ 0 };
		byte[] g = new byte[]{ 0 };
		byte[] b = new byte[]{ 0 };
		
		ColorConverter.hslToRgb(h1, s1, lightness & 0xff, r, g, b);
		
		// The unsigned shift yields the original alpha in 0..255, which is carried through
		// unchanged.
		int alpha = argb >>> 24;
		return ColorConverter.packArgb(r[0], g[0], b[0], (byte) alpha);
	}
	
	/**
	 * Handles one range: it first spreads the channels with adjustChannel using lig, then
	 * recomputes HSL from the spread channels, rotates the hue and scales the saturation by the
	 * other two amounts, and keeps the new lightness and the original alpha.
	 */
	private static int adjustPixelHsl(
		int argb, double hue, double sat, double lig
	) {
		byte[] r = new byte[]{ 0 };
		byte[] g = new byte[]{ 0 };
		byte[] b = new byte[]{ 0 };
		byte[] a = new byte[]{ 0 };
		
		ColorConverter.unpackArgb(argb , r, g, b, a);
		byte red = r[0];
		byte green = g[0];
		byte blue = b[0];
		byte alpha = a[0];
		
		// Max and min compare the bytes as unsigned, so they are the true brightest and darkest
		// channels, and all three channels are clamped inside this one band.
		byte highestChannel = MathOps.maxUnsignedByte(blue, MathOps.maxUnsignedByte(red, green));
		byte lowestChanel = MathOps.minUnsignedByte(blue, MathOps.minUnsignedByte(red, green));
		
		red = adjustChannel(red, lig, highestChannel, lowestChanel);
		green = adjustChannel(green, lig, highestChannel, lowestChanel);
		blue = adjustChannel(blue, lig, highestChannel, lowestChanel);
		
		double[] h = new double[]{ 0.0d };
		double[] s = new double[]{ 0.0d };
		double[] l = new double[]{ 0.0d };
		ColorConverter.rgbToHsl(red, green, blue, h, s, l);
		double h1 = h[0];
		double s1 = s[0];
		double l1 = l[0];
		
		h1 = (h1 + hue) % 360d;
		s1 = scaleSaturation(s1, sat);
		h1 = (h1 < 0) ? (h1 + 360d) : (h1);
		
		r[0] = red;
		g[0] = green;
		b[0] = blue;
		
		ColorConverter.hslToRgb(h1, s1, l1, r, g, b);
		
		return ColorConverter.packArgb(r[0], g[0], b[0], alpha);
	}
	
	/**
	 * Takes red, green and blue from bits 16-23, 8-15 and 0-7; the alpha byte is ignored.
	 */
	private static void toHsl(int argb, double[] hue, double[] sat, double[] lig) {
		byte r = (byte) (argb >> 16);
		byte g = (byte) (argb >> 8);
		byte b = (byte) argb;
		
		ColorConverter.rgbToHsl(r, g, b, hue, sat, lig);
	}
	
	/**
	 * Adds a share of the current saturation that grows as the shift nears ±100, then clamps to
	 * 0..100; a shift of 0 leaves it unchanged. Example: sat 50 with shift 50 gives 50 +
	 * (50/51)*50 ≈ 99.0, and shift -100 gives 50 - 5000, which clamps to 0.
	 */
	private static double scaleSaturation(double sat, double saturationShift) {
		return MathOps.minDouble(100d, MathOps.maxDouble(0d, (
				sat + ((sat / (101d - MathOps.absDouble(saturationShift))) * saturationShift)
			)));
	}

	public static HueSaturationLayer create(PsdHeader header, BlockHeader[] blockList) {
		return new HueSaturationLayer(header, blockList);
	}

	/**
	 * Records the bounds from the two corner points and stores the incoming pixels at an
	 * origin-based rectangle of the target's size. It then rewrites pixels in place and returns
	 * that same array with targetRect.
	 */
	@Override
	public final Pair<int[], IntRect> mapPixels(IntRect targetRect, int[] pixels,
			IntPoint leftTop, IntPoint rightBottom) {
		this.setRight(rightBottom.getX());
		this.setLeft(leftTop.getX());
		this.setTop(leftTop.getY());
		this.setBottom(rightBottom.getY());
		writePixels(new IntRect(0, 0, targetRect.width(), targetRect.height()), pixels);
		
		// Saturation is truncated to an int here, while lightness and hue are read as shorts and
		// widened when passed on.
		int saturationPrecent = (int) hueResource.getSaturation();
		short lightnessPercent = hueResource.getLightness();
		short hueAngleDegrees = hueResource.getHue();
		
		if (!hueResource.isColorize()) {
			for (int i = 0; i < pixels.length; i++) {
				//global Hue/Sat controls
				int argb = shiftHueSaturation(pixels[i], hueAngleDegrees, saturationPrecent, lightnessPercent);
				
				// Range membership is tested against the hue of the unmodified pixel, not the
				// shifted argb, while each matching range adjusts the running argb, so several
				// matching ranges compound in array order.
				int pA = pixels[i];
				
				double[] hue = new double[]{ 0.0d };
				double[] sat = new double[]{ 0.0d };
				double[] lig = new double[]{ 0.0d };
				toHsl(pA, hue, sat, lig);
				
				double h = hue[0];
				AngularRange[] p = hueResource.getRanges();
				
				for (int k = 0; k < p.length; k++) {
					AngularRange L = p[k];
					
					// A range whose three amounts are all zero would change nothing, so it is
					// skipped.
					boolean isNullRange = 
						(L.getScale() == 0) && 
						(L.getOffset() == 0) &&
						(L.getExtent() == 0);
					
					if (!isNullRange && L.containsAngle(h)) {
						double X = L.fractionOf(h);
						// Outside the inner angle, the amounts are scaled by fractionOf(h) clamped
						// to 0..1; for example, a fraction of 0.25 turns a scale of 40 into 10.
						double hueFraction = MathOps.maxDouble(0d, MathOps.minDouble(1d, X));
						
						if (L.containsInnerAngle(h)) {
							argb = adjustPixelHsl(argb, L.getScale(), L.getOffset(), L.getExtent());
						} else {
							argb = adjustPixelHsl(
								argb,
								L.getScale() * hueFraction, 
								L.getOffset() * hueFraction, 
								L.getExtent() * hueFraction
							);
						}
					}
				}
				pixels[i] = argb;
			}
		} else {		
			// saturation 0..100 becomes -100..100
			saturationPrecent -= 50;
			// Example: 75 becomes (75 - 50) * 2 = 50, and 0 becomes -100.
			saturationPrecent = saturationPrecent << 1; 			
						
			for (int i = 0; i < pixels.length; i++) {
				//RGB -> HSL
				int A1 = pixels[i];
				
				double[] hue = new double[]{ 0.0d };
				double[] sat = new double[]{ 0.0d };
				double[] lig = new double[]{ 0.0d };
				toHsl(A1, hue, sat, lig);
				
				//custom hue value for colorize
				double s = sat[0];
				double l = lig[0];
				// Only the resource hue is used, offset by 360, while saturation and lightness
				// come from the pixel itself.
				double h = hueAngleDegrees + 360d; 
				
				byte[] r = new byte[]{ 0 };
				byte[] g = new byte[]{ 0 };
				byte[] b = new byte[]{ 0 };
				ColorConverter.hslToRgb(h, s, l, r, g, b);
				int RGB = ColorConverter.packArgb(r[0], g[0], b[0], (byte) (A1 >>> 24));
					
				int U = 0;
				// A hue shift of 0 keeps the colorize hue while saturation and lightness are
				// shifted as in the global path.
				pixels[i] = shiftHueSaturation(RGB, U, saturationPrecent, lightnessPercent);
			}
		}
		return new Pair<int[], IntRect>(pixels, targetRect);
	}

	/**
	 * Set only by the constructor, which rejects construction when no resource is found.
	 */
	private HueSaturationResource hueResource;
}
