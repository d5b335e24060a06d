/*
 * Checks image options against the Baseline TIFF rules for white-is-zero, grayscale, RGB and
 * palette images, pairing each photometric value with its allowed sample counts, per-sample bit
 * depths and compressions. The constructor rejects any ImageFileDirectory whose render mode is not
 * 0. validate reports a failure by throwing FormatException, or by returning false when
 * disableThrow is true; every failing path without its own return falls through to the final
 * return false.
 */
package tiff.validate;

import app.chart.settings.ImageFileDirectory;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.error.FormatException;

public class BaselineTiffValidator extends ImageOptionsChecker implements TiffValidator
{
	public BaselineTiffValidator(ImageFileDirectory imageOptions)
	{
		super(imageOptions);

		int pmi = imageOptions.getRenderMode();
		if (pmi != 0) throw new FormatException(StringUtil.formatMessage("Invalid photometric validator for {0} TIFF file standard.", pmi));
	}

	@Override
	public boolean validate(boolean disableThrow)
	{
		int pmi = this.photometric, cmp = this.compression;
		// One entry per sample; the low 16 bits of each entry are read as that sample's bit count.
		int[] sp = this.samplesPerPixel;
		// compression 1 is no compression, 2 is CCITT RLE, 32773 is PackBits
		switch (pmi)
		{
			case	0:            //White is zero.
			case  1:  //Grayscale images.
				if (sp.length != 1)
				{
					if (!disableThrow)
						throw new FormatException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
					return false;
				}

				// Example: an entry of 0x10008 masks to 8.
				int bps = sp[0] & 0xffff;
				if (bps == 1)
				{
					// Bi-level data allows no compression, CCITT RLE or PackBits.
					if ((cmp == 1) || (cmp == 32773) || (cmp == 2))
						return true;
					if (!disableThrow)
						throw new FormatException(StringUtil.formatMessage("Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
								new Object[]{cmp, 1, 2, 32773}), 4);
				}
				else if ((bps == 4) || (bps == 8))
				{
					if ((cmp == 1) || (cmp == 32773))
						return true;
					if (!disableThrow)
						throw new FormatException(StringUtil.formatMessage("Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
								new Object[]{cmp, 1, 32773}), 4);
				}
				else
				{
					if (!disableThrow)
						throw new FormatException(StringUtil.formatMessage("For photometric {0} expected 1, {1} or {2} bit per sample values.", new Object[]{pmi, Integer.valueOf(4), Integer.valueOf(8)}), 7);
					return false;
				}

				// Reached only when the bit depth is valid, the compression is not, and
				// disableThrow is true; the method then returns false.
				break;
			case 2://RGB full color images.
				if (sp.length < 3)
				{
					if (!disableThrow)
					{
						throw new FormatException("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
					}
					return false;
				}
				// Only the first three samples are checked, so extra samples of any depth are
				// accepted; [8,8,8] passes, [8,8,16] fails.
				if (((sp[0] & 0xffff) != 8) || ((sp[1] & 0xffff) != 8) || ((sp[2] & 0xffff) != 8))
				{
					if (!disableThrow)
					{
						throw new FormatException(StringUtil.formatMessage("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.", new Object[]{this.photometric, 8}), 7);
					}
					return false;
				}
				// RGB, like 4- and 8-bit grayscale, allows no compression or PackBits but not
				// CCITT RLE.
				if ((cmp == 1) || (cmp == 32773))
					return true;
				if (!disableThrow)
				{
					throw new FormatException(StringUtil.formatMessage("Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.",
							new Object[]{cmp, 1, 32773}), 4);
				}
				break;
			case 3: //Palette color images.
				// Palette data must have exactly one sample, of 4 or 8 bits.
				if (sp.length != 1)
				{
					if (!disableThrow)
					{
						throw new FormatException("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
					}
					return false;
				}
				if (((sp[0] & 0xffff) != 4) && ((sp[0] & 0xffff) != 8))
				{
					if (!disableThrow)
					{
						throw new FormatException(StringUtil.formatMessage("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.", new Object[]{pmi, Integer.valueOf(4), Integer.valueOf(8)}), 7);
					}
					return false;
				}
				if ((cmp == 1) || (cmp == 32773))
					return true;
				if (!disableThrow)
				{
					throw new FormatException(StringUtil.formatMessage("Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
							new Object[]{cmp, 1, 32773}), 4);
				}
				break;
			default:
				// Photometric values outside 0 to 3 never pass; with disableThrow true they return
				// false below.
				if (!disableThrow)
				{
					String ml = StringUtil.formatMessage("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.", new Object[]{pmi, cmp, formatIntArray(sp)});
					throw new FormatException(ml, 8);
				}
		}
		return false;
	}
}
