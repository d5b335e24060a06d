/*
 * Holds a color as a component array whose length selects the model: one value is gray, three are
 * RGB and four are CMYK. The factory methods build each model, and fromPdfColor also records alpha
 * taken from an ArgbColor. toRgbColor, toGrayscale and toCmyk convert by component count and pass
 * other counts through unchanged. toPdfColor and toNativeColor go through toRgbColor down to 8-bit
 * channels. Equality compares the alpha flag and the components, not the alpha value.
 */
package app.forms;

import app.convert.ArrayView;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.bitmap.ArgbColor;
import app.pdf.graph.ElementBase;
import app.value.ValueConverter;
import document.core.PdfUtil;
import java.util.logging.Logger;
import pdf.structure.UnitMath;

public final class Color2
{
	private static final Logger LOGGER = Logger.getLogger(Color2.class.getName());
	static
	{
		LOGGER.setUseParentHandlers(false);
	}

	public static Color2 fromRgba(double r, double g, double b, double a)
	{
		double[] data = new double[4];
		data[0] = r;
		data[1] = g;
		data[2] = b;
		data[3] = a;
		return new Color2(data);
	}

	public static Color2 gray(double g)
	{
		double[] data = new double[1];
		data[0] = g;
		return new Color2(data);
	}

	public static Color2 rgb(double r, double g, double b)
	{
		double[] data = new double[3];
		data[0] = r;
		data[1] = g;
		data[2] = b;
		return new Color2(data);
	}


	public static Color2 fromColor(app.color.Color2 color)
	{
		return fromPdfColor(ArgbColor.fromRgba(color));
	}

	/**
	 * Scales each 8-bit channel to 0..1, so red 255 gives 1.0 and 128 gives about 0.502, and
	 * always yields three components. hasAlpha is true when the color is empty or its alpha
	 * converts to integer 0. The stored alpha is the converted alpha divided by 255.
	 */
	public static Color2 fromPdfColor(ArgbColor color)
	{

		double[] data = new double[3];
		data[0] = ((color.getRed() & 0xff) / (double)255);
		data[1] = ((color.getGreen() & 0xff) / (double)255);
		data[2] = ((color.getBlue() & 0xff) / (double)255);
		boolean hasAlpha = color.isEmpty() || ValueConverter.toInt(color.getAlpha(), 6) == 0;
		return new Color2(data, hasAlpha, ValueConverter.toDouble(color.getAlpha(), 6) / (double)255);
	}

	/**
	 * Black with hasAlpha true. Because equals compares that flag, rgb(0, 0, 0) (hasAlpha false)
	 * does not equal this constant. TableRow treats this value as the background that is not
	 * drawn.
	 */
	public final static Color2 BLACK = new Color2(new double[] { 0, 0, 0 }, true, 1.0);


	public static Color2 defaultForeground()
	{
		app.color.Color2 c = ArgbColor.fromPalette35().cloneValue().toRgbaValue();
		return fromColor(c);
	}

	public static Color2 defaultBackground()
	{
		return fromPdfColor(ArgbColor.fromPalette164().cloneValue());
	}

	private double[] components;
	/**
	 * Returns the backing array itself, so a caller's writes to it change this color.
	 */
	public final double[] getComponents()
	{
		return components;
	}

	private ElementBase colorSpace;
	public final ElementBase getColorSpace()
	{
		return colorSpace;
	}

	public Color2()
	{

	}

	/**
	 * Only values above 1 are rejected. The array is stored without copying.
	 */
	public Color2(double[] values)
	{
		for (double value : values)
		{
			if (value > 1)
			{
				throw new IllegalStateException("Invalid input data: color element is out of range [0..1]");
			}

		}
		this.components = values;
	}

	private Color2(double[] values, boolean hasAlpha, double alpha)
	{
		for (double value : values)
		{
			if (value > 1)
			{
				throw new IllegalStateException("Invalid input data: color element is out of range [0..1]");
			}

		}
		this.components = values;
		this.hasAlpha = hasAlpha;
		this.__alpha = alpha;

	}

	/**
	 * Each channel is rounded by adding 0.5 before truncating, so 0.5 * 255 + 0.5 = 128.
	 */
	final ArgbColor toPdfColor()
	{
		Color2 rgb = toRgbColor();
		return ArgbColor.fromRgb(
			(int)(rgb.getComponents()[0] * 255 + 0.5),
			(int)(rgb.getComponents()[1] * 255 + 0.5),
			(int)(rgb.getComponents()[2] * 255 + 0.5)
		);
	}

	/**
	 * One component is copied into all three channels and four go through the ink blend below. Any
	 * other count, RGB included, comes back as a new color over the same array without the alpha
	 * fields.
	 */
	final Color2 toRgbColor()
	{
		if (ArrayView.wrap(components).getCount() == 1)
		{
			//gray 

			return rgb(components[0], components[0], components[0]);


		}
		else if (ArrayView.wrap(components).getCount() == 4)
		{
			// Each ink combination is weighted by the product of the present inks' values and the
			// absent inks' (1 - value). Each channel sums those weights times fixed coefficients
			// and is clamped to 0..1. With all inks at 0 the white weight is 1, giving (1, 1, 1).
			// With only k = 1 the black weight is 1, giving (0.1373, 0.1216, 0.1255).
			double c = components[0];
			double m = components[1];
			double y = components[2];
			double k = components[3];

			double fc = 1 - c;
			double fm = 1 - m;
			double fy = 1 - y;
			double fk = 1 - k;

			// weights of the ink combinations, mixed from their RGB appearance
			double fcFm = fc * fm;
			double fcFmFy = fcFm * fy;
			double white = fcFmFy * fk;
			double black = fcFmFy * k;
			double fcFmY = fcFm * y;
			double yellow = fcFmY * fk;
			double yellowBlack = fcFmY * k;
			double fcM = fc * m;
			double fcMFy = fcM * fy;
			double magenta = fcMFy * fk;
			double fcMY = fcM * y;
			double red = fcMY * fk;
			double fmC = fm * c;
			double fmCFy = fmC * fy;
			double cyan = fmCFy * fk;
			double cyanBlack = fmCFy * k;
			double fmCY = fmC * y;
			double green = fmCY * fk;
			double cM = c * m;
			double cMFy = fy * cM;
			double blue = cMFy * fk;
			double cMY = cM * y * fk;

			double ar = UnitMath.clampUnit(white + 0.1373 * black + yellow + yellowBlack * 0.1098 + 0.9255 * magenta + fcMFy * k * 0.1412
				+ 0.9294 * red + fcMY * k * 0.1333 + 0.1804 * blue + 0.2118 * cMY);
			double ag = UnitMath.clampUnit(white + 0.1216 * black + yellow * 0.949 + yellowBlack * 0.102 + 0.1098 * red + 0.6784 * cyan
				+ 0.0588 * cyanBlack + 0.651 * green + fmCY * k * 0.0745 + 0.1922 * blue + 0.2119 * cMY);
			double ab = UnitMath.clampUnit(white + black * 0.1255 + magenta * 0.549 + red * 0.1412 + cyan * 0.9373 + cyanBlack * 0.1412
				+ green * 0.3137 + blue * 0.5725 + cMFy * k * 0.0078 + cMY * 0.2235);

			return rgb(ar, ag, ab);
		}
		else
		{
			return new Color2(this.components);
		}
	}
	private boolean hasAlpha = false;

	private double __alpha = 1;
	public final double getAlpha()
	{
		return __alpha;
	}

	/**
	 * Four components are converted to RGB, and the loop then reaches the three-component case.
	 * Any other count returns a new color over the same array.
	 */
	final Color2 toGrayscale()
	{
		Color2 rgb = this;
		while (true)
		{
			if (ArrayView.wrap(rgb.getComponents()).getCount() == 3)
			{
				break;
			}
			else if (ArrayView.wrap(rgb.getComponents()).getCount() == 4)
			{
				rgb = rgb.toRgbColor();
			}
			else
			{
				return new Color2(rgb.components);
			}
		}
		// Equal channels keep the first value exactly. Otherwise the weighted sum is used, so
		// rgb(1, 0, 0) gives 0.299.
		if (PdfUtil.isEqual(rgb.getComponents()[0], rgb.getComponents()[1]) && PdfUtil.isEqual(rgb.getComponents()[1], rgb.getComponents()[2]))
		{
			return new Color2(new double[] { rgb.getComponents()[0] });
		}
		else
		{
			// luma weights
			double[] ar = new double[1];
			ar[0] = UnitMath.clampUnit(0.299 * rgb.components[0] + 0.587 * rgb.components[1] + 0.114 * rgb.components[2]);
			return new Color2(ar);

		}
	}

	/**
	 * Gray g becomes (0, 0, 0, 1 - g). For RGB, the smallest inverted channel becomes k and is
	 * subtracted from the others: rgb(0.2, 0.4, 0.6) gives c 0.8, m 0.6, y 0.4, so the result is
	 * (0.4, 0.2, 0, 0.4). Other counts pass through unchanged.
	 */
	final Color2 toCmyk()
	{
		if (ArrayView.wrap(components).getCount() == 1)
		{
			return new Color2(new double[] { 0, 0, 0, 1 - components[0] });
		}
		else if (ArrayView.wrap(components).getCount() == 3)
		{
			double[] cmyk = new double[4];
			double c, m, y;
			c = UnitMath.clampUnit(1 - components[0]);
			m = UnitMath.clampUnit(1 - components[1]);
			y = UnitMath.clampUnit(1 - components[2]);
			double min = (m < c) ? m : c;
			if (y < min)
			{
				min = y;
			}
			cmyk[0] = UnitMath.clampUnit(c - min); //c
			cmyk[1] = UnitMath.clampUnit(m - min); //m
			cmyk[2] = UnitMath.clampUnit(y - min); //y
			cmyk[3] = UnitMath.clampUnit(min); // k
			return new Color2(cmyk);


		}
		else
		{
			return new Color2(components);
		}
	}

	public final app.color.Color2 toNativeColor()
	{
		return toPdfColor().toRgbaValue();
	}

	public final static boolean equalColors(Color2 left, Color2 right)
	{
		if (ObjectHelper.isSameRef(left, right))
		{
			return true;
		}
		else if (left == null || right == null)
		{
			return false;
		}
		else
		{
			return left.equals(right);
		}
	}

	@Override
	public final  boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else
		{
			Color2 color = (Color2)obj;
			// hasAlpha and the component count must match. Each component is then compared with
			// PdfUtil.isEqual, and the alpha value itself is ignored.
			if ((hasAlpha == color.hasAlpha) && color.getComponents().length == getComponents().length)
			{
				boolean res = true;
				for (int i = 0; i < color.getComponents().length; i++)
				{
					res &= PdfUtil.isEqual(color.getComponents()[i], getComponents()[i]);

				}
				return res;
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public final int hashCode()
	{
		// Uses only hasAlpha and the component count, which equals requires to match, so equal
		// colors hash alike.
		return (hasAlpha ? 31 : 0) + (components == null ? 0 : components.length);
	}

	public final static boolean notEqual(Color2 left, Color2 right)
	{
		return !equalColors(left, right);
	}

	public final Color2 copy()
	{
		double[] comps = new double[components.length];
		for (int i = 0; i < components.length; i++)
		{
			comps[i] = components[i];
		}
		return new Color2(comps, this.hasAlpha, this.__alpha);
	}

	@Override
	public final String toString()
	{
		// Writes '#' and then each component scaled to 0..255 and rounded as in toPdfColor,
		// formatted with the X2 pattern. A gray of 0.5 contributes the value 128.
		StringBuilder sb = new StringBuilder();
		sb.append("#");
		for (double part : components)
		{
			sb.append(StringUtil.format("{0:X2}", ((int)(part * 255 + 0.5))));
		}
		return sb.toString();
	}
}
