/*
 * Applies the same three-equal-samples rule for JPEG compressions 6 and 7 as
 * RgbSampleCheckValidator, handing every other case, and every passing one, to the inherited
 * validate.
 */
package tiff.validate;

import app.chart.settings.ImageFileDirectory;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.error.FormatException;

public class RgbSampleValidator extends ImageOptionsChecker implements TiffValidator
{
	public RgbSampleValidator(ImageFileDirectory imageOptions)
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
			// Example: [8,8,8] passes; [8,8,8,8] fails on its length and [9,9,9] on the upper
			// bound, each throwing unless disableThrow is set.
			if ((sp.length != 3) || ((sp[0] & 0xffff) != (sp[1] & 0xffff)) || ((sp[0] & 0xffff) != (sp[2] & 0xffff)) || ((sp[0] & 0xffff) < 2) || ((sp[0] & 0xffff) > 8))
			{
				if (!disableThrow)
				{
					String message = StringUtil.formatMessage(StringUtil.concatStrings("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ", "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"), new Object[]{formatIntArray(this.samplesPerPixel), Integer.valueOf(this.photometric), Integer.valueOf(this.compression)});
					throw new FormatException(message, 5);
				}
				return false;
			}
		}
		return super.validate(disableThrow);
	}
}
