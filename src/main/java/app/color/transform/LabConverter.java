/*
 * Re-encodes a three-value pixel between stages of a ColorTransform chain. convertBetween looks at
 * the previous stage's target space, the next stage's source space and each stage's
 * requiresXyzInput flag. It then converts encoded Lab to XYZ, converts XYZ to Lab, or rescales Lab
 * by 65535/65280 or its inverse. applyV2Fix handles the output of the last stage, and all values
 * are changed in place.
 */
package app.color.transform;

import app.convert.MathUtils;

final class LabConverter
{
	private static float[] D50_WHITE = {0.9642F, 1.0000F, 0.8249F};

	/**
	 * Rescales the output when the last stage produces 'Lab ' and requires the adjustment
	 *
	 * @param data  The pixel being transformed.
	 * @param stage The last ColorTransform Stage applied to the data.
	 */
	public static void applyV2Fix(float[] data, ColorTransform2 stage)
	{
		if(stage.getTargetSpace() == 1281450528L && stage.requiresXyzInput())
		{
			scaleUp16Bit(data, true);
		}
	}

	public static void convertBetween(float[] data, ColorTransform2 previousProcess, ColorTransform2 currentProcess)
	{
		int cspace1 = (int)currentProcess.getSourceSpace();
		// 0x3F3F3F3F marks an unknown color space
		int cspace2 = previousProcess != null ? (int)previousProcess.getTargetSpace() : 1061109567;

		boolean v4current = currentProcess.requiresXyzInput();
		boolean v4prev = previousProcess != null ? previousProcess.requiresXyzInput() : false;

		// Only XYZ and Lab sources are handled; any other source space passes through unchanged.
		switch(cspace1)
		{
			case 1482250784: // 'XYZ '
			{
				if(cspace2 == 1281450528)
				{
					if(v4prev)
					{
						convertV4ToLab(data, true);
					}
					else
					{
						convertLabToXyz(data, true);
					}
				}
			}
			break;

			case 1281450528: // 'Lab '
			{
				if(cspace2 != 1281450528)
				{
					if(cspace2 == 1482250784)
					{
						if(v4current)
						{
							convertV2ToLab(data, true);
						}
						else
						{
							convertXyzToLab(data, true);
						}
					}
					else if(v4current)
					{
						scaleDown16Bit(data);
					}
				}
				else if(v4prev && !v4current)
				{
					// Both sides are Lab, so only a mismatch in requiresXyzInput needs rescaling.
					scaleUp16Bit(data, true);
				}
				else if(!v4prev && v4current)
				{
					scaleDown16Bit(data);
				}
			}
			break;
		}
	}

	public static void convertV2ToLab(float[] data, boolean scale)
	{
		convertXyzToLab(data, scale);
		scaleDown16Bit(data);
	}

	/**
	 * Multiplies by about 1.0039, so 0.5 becomes 0.50195 and 1.0 exceeds 1; adjust clamps the
	 * result back into [0,1].
	 */
	private static void scaleUp16Bit(float[] data, boolean adjust)
	{
		data[0] = data[0] * 65535 / 65280;
		data[1] = data[1] * 65535 / 65280;
		data[2] = data[2] * 65535 / 65280;

		if(adjust)
		{
			ClutInterpolator.clampAll(data);
		}
	}

	/**
	 * Inverse of scaleUp16Bit: multiplies by about 0.99611, so values only move toward zero and
	 * need no clamp.
	 */
	private static void scaleDown16Bit(float[] data)
	{
		data[0] = data[0] * 65280 / 65535;
		data[1] = data[1] * 65280 / 65535;
		data[2] = data[2] * 65280 / 65535;
	}

	public static void normalizeTo15Bit(float[] data)
	{
		// Map 16-bit [0, 65535] down to ICC 1.15 fixed-point range [0, 32768].
		for(int i = 0; i < 3; i++)
		{
			data[i] = data[i] * 32768 / 65535;
		}
	}

	/**
	 * Same factor as normalizeTo15Bit for one value, so 1.0 encodes to about 0.500008; decode15Bit
	 * undoes it.
	 */
	public static float encode15Bit(float value)
	{
		return value * 32768 / 65535;
	}

	public static float decode15Bit(float value)
	{
		return value * 65535 / 32768;
	}

	/**
	 * Cube root above the threshold and linear below it; for example 0.125 gives 0.5.
	 */
	private static float labToXyzCurve(float data)
	{
		double value = data;
		return (float)(value > 0.008856 ? MathUtils.pow(value, 0.3333333333333333) : value * 7.787037037037037 + 0.13793103448275862);
	}

	/**
	 * Cube above the upper threshold, linear between the two thresholds, and 0 at or below the
	 * lower one; for example 0.5 gives 0.125.
	 */
	private static float xyzToLabCurve(float data)
	{
		double value = data;
		float result = 0;

		if(value > 0.20689303448275861)
		{
			result = data * data * data;
		}
		else if(value > 0.13793103448275862)
		{
			result = (float)((value - 0.13793103448275862) / 7.787037037037037);
		}

		return result;
	}

	public static void convertLabToXyz(float[] data, boolean adjust)
	{
		// L* is scaled to [0..100]; a* and b* are scaled by 255 and offset by 128
		data[0] *= 100;
		data[1] = data[1] * 255 - 128;
		data[2] = data[2] * 255 - 128;

		// Worked example: encoded (1.0, 128/255, 128/255) is L = 100, a = b = 0, so fy = 1 and the
		// result is the D50 white (0.9642, 1, 0.8249), stored after normalizeTo15Bit as about
		// (0.4821, 0.5000, 0.4125).
		float fy = (data[0] + 16) / 116;
		data[0] = xyzToLabCurve(fy + data[1] / 500) * D50_WHITE[0];
		data[1] = xyzToLabCurve(fy) * D50_WHITE[1];
		data[2] = xyzToLabCurve(fy - data[2] / 200) * D50_WHITE[2];

		normalizeTo15Bit(data);

		if(adjust)
		{
			ClutInterpolator.clampAll(data);
		}
	}

	public static void convertXyzToLab(float[] data, boolean clamp)
	{
		if(clamp)
		{
			ClutInterpolator.clampAll(data);
		}

		// Undoes the 15-bit encoding, so (0.4821, 0.5000, 0.4125) returns to D50 white and leaves
		// as (1.0, 0.50196, 0.50196).
		for(int i = 0; i < 3; i++)
		{
			data[i] = data[i] * 65535 / 32768;
		}

		float fx = labToXyzCurve(data[0] / D50_WHITE[0]);
		float fy = labToXyzCurve(data[1] / D50_WHITE[1]);
		float fz = labToXyzCurve(data[2] / D50_WHITE[2]);

		data[0] = 116 * fy - 16;
		data[1] = (fx - fy) * 500;
		data[2] = (fy - fz) * 200;

		data[0] /= 100;
		data[1] = (data[1] + 128) / 255;
		data[2] = (data[2] + 128) / 255;

		if(clamp)
		{
			ClutInterpolator.clampAll(data);
		}
	}

	public static void convertV4ToLab(float[] data, boolean flag)
	{
		scaleUp16Bit(data, flag);
		convertLabToXyz(data, flag);
	}
}
