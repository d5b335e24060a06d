/*
 * Before delegating to ImageOptionsChecker.validate, rejects JPEG-compressed options (compression
 * 6 or 7) unless there are exactly three samples sharing one bit depth from 2 to 8; a failure
 * throws FormatException or, with disableThrow, returns false.
 */
package tiff.validate;

import app.chart.settings.ImageFileDirectory;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.error.FormatException;

public class RgbSampleCheckValidator extends ImageOptionsChecker implements TiffValidator
{
	public RgbSampleCheckValidator(ImageFileDirectory imageOptions)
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
			// Comparing the other two entries with the first lets a single range check cover all
			// three: [5,5,5] passes, while [8,8,4] and [1,1,1] fail.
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
