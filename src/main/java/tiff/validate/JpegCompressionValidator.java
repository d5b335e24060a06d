/*
 * Adds a JPEG check ahead of the inherited ImageOptionsChecker validation: with compression 6 or 7
 * the options must have exactly one sample of 2 to 8 bits, read from its low 16 bits, else it
 * throws FormatException or returns false under disableThrow. Other compressions, and JPEG options
 * that pass, go straight to super.validate.
 */
package tiff.validate;

import app.chart.settings.ImageFileDirectory;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.error.FormatException;

public class JpegCompressionValidator extends ImageOptionsChecker implements TiffValidator
{
	public JpegCompressionValidator(ImageFileDirectory imageOptions)
	{
		super(imageOptions);
	}

	@Override
	public boolean validate(boolean disableThrow)
	{
		int cmp = this.compression;
		if ((cmp == 7) || (cmp == 6)) //JPEG or old-style JPEG compression
		{
			int[] sp = this.samplesPerPixel;
			if ((sp.length != 1) || ((sp[0] & 0xffff) < 2) || ((sp[0] & 0xffff) > 8))
			{
				if (!disableThrow)
				{
					String message = StringUtil.formatMessage("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
							formatIntArray(sp), this.photometric, this.compression, 2, 8);
					throw new FormatException(message, 7);
				}
				return false;
			}
		}
		return super.validate(disableThrow);
	}
}
