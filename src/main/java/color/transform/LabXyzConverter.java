/*
 * Moves pixels between Lab and XYZ and between the scalings each takes in the pipeline, so every
 * ColorTransform step receives the space and encoding it expects. The static methods work in place
 * on three-element arrays. Lab is stored normalised to 0..1, XYZ is scaled by 32768/65535, and Lab
 * for LUT-based steps is further scaled by 65280/65535. An instance tracks the current space and
 * whether the pixel is in that LUT encoding: setSpace starts a pixel, applyStep runs before each
 * step and convertToSpace finishes it.
 */
package color.transform;

import a.a.a.x5.b.a.array.MathOps;
import colortransform.ColorTransform;

// 1482250784L is the 'XYZ ' colour space signature, 1281450528L is 'Lab '
public class LabXyzConverter {
	/**
	 * Reference white used whenever no white is passed. It is static, so every instance shares it.
	 */
	private static float[] whitePoint = new float[]{0.9642f, 1f, 0.8249f};

	/**
	 * True while the pixel holds Lab in the 65280/65535 encoding used by LUT-based steps.
	 */
	private boolean lutMode;
	private long currentSpace;

	public LabXyzConverter() {
		this.lutMode = false;
		this.currentSpace = 1061109567L;
	}

	/**
	 * Example: 1.0 becomes about 0.50001, and scaleFromEncoded reverses this.
	 */
	public static float scaleToEncoded(float value) {
		return value * 32768.0f / 65535.0f;
	}

	/**
	 * Maps L from 0..100 and a and b from -128..127 into 0..1; for example (50,0,0) becomes (0.5,
	 * 0.502, 0.502).
	 */
	public static void normalizeLab(float[] pixel) {
		pixel[0] = pixel[0] / 100.0f;
		pixel[1] = (pixel[1] + 128.0f) / 255.0f;
		pixel[2] = (pixel[2] + 128.0f) / 255.0f;
	}

	/**
	 * The order is decode the normalised Lab, convert with the default white, then scale. The
	 * final clamp limits the encoded XYZ to [0,1].
	 */
	public static void labToXyz(float[] pixel, boolean clamp) {
		decodeLab(pixel);
		labToXyzWhite(pixel);
		scaleAllToEncoded(pixel);
		if (clamp) {
			ColorMath.clampAll(pixel);
		}
	}

	public static void labToXyzWithWhite(float[] pixel, boolean clamp, float[] white) {
		decodeLab(pixel);
		labToXyzCore(pixel, white);
		scaleAllToEncoded(pixel);
		if (clamp) {
			ColorMath.clampAll(pixel);
		}
	}

	public static void labToXyzCore(float[] pixel, float[] white) {
		float[] reference;

		if (white != null) {
			reference = white;
		}
		else {
			reference = LabXyzConverter.whitePoint;
		}

		// Applies the CIE inverse, with fy taken from L and the a and b terms offset from it.
		// Example: L=100 with a=b=0 gives fy=1, so XYZ equals the reference white.
		float fy = (pixel[0] + 16.0f) / 116.0f;
		pixel[0] = labCompandInverse(pixel[1] / 500.0f + fy) * reference[0];
		pixel[1] = labCompandInverse(fy) * reference[1];
		pixel[2] = labCompandInverse(fy - pixel[2] / 200.0f) * reference[2];
	}

	public static float scaleFromEncoded(float value) {
		return value * 65535.0f / 32768.0f;
	}

	public static void decodeLab(float[] pixel) {
		pixel[0] = pixel[0] * 100.0f;
		pixel[1] = pixel[1] * 255.0f - 128.0f;
		pixel[2] = pixel[2] * 255.0f - 128.0f;
	}

	/**
	 * When clamp is set, both the incoming encoded XYZ and the outgoing normalised Lab are
	 * clamped. The scale must be undone before xyzToLabWhite, which expects unscaled XYZ.
	 */
	public static void xyzToLab(float[] pixel, boolean clamp) {
		if (clamp) {
			ColorMath.clampAll(pixel);
		}

		scaleAllFromEncoded(pixel);
		xyzToLabWhite(pixel);
		normalizeLab(pixel);
		if (clamp) {
			ColorMath.clampAll(pixel);
		}
	}

	public static void xyzToLabWithWhite(float[] pixel, boolean clamp, float[] white) {
		if (clamp) {
			ColorMath.clampAll(pixel);
		}

		scaleAllFromEncoded(pixel);
		xyzToLabCore(pixel, white);
		normalizeLab(pixel);
		if (clamp) {
			ColorMath.clampAll(pixel);
		}
	}

	public static void xyzToLabCore(float[] pixel, float[] white) {
		float[] reference;

		if (white != null) {
			reference = white;
		}
		else {
			reference = LabXyzConverter.whitePoint;
		}

		// Example: XYZ equal to the reference white makes all three f values 1, giving L=100 and
		// a=b=0.
		float fx = labCompand(pixel[0] / reference[0]);
		float fy = labCompand(pixel[1] / reference[1]);
		float fz = labCompand(pixel[2] / reference[2]);

		pixel[0] = 116.0f * fy - 16.0f;
		pixel[1] = (fx - fy) * 500.0f;
		pixel[2] = (fy - fz) * 200.0f;
	}

	/**
	 * Takes the cube root above (6/29)^3, about 0.008856, and the CIE linear segment 7.787v +
	 * 16/116 below it; a value of 0 gives 0.1379.
	 */
	private static float labCompand(float value) {
		return (float) (value > 0.008856451679 ? MathOps.pow(value, 0.3333333333333333) : value * 7.787037037037037 + 0.13793103448275862);
	}

	public static void decodePcsLab(float[] pixel, boolean clamp, float[] white) {
		LabXyzConverter.fromV2Encoding(pixel, clamp);
		LabXyzConverter.labToXyzWithWhite(pixel, clamp, white);
	}

	/**
	 * Example: a=0 and b=-10 give chroma 10 and an atan2 of -90°, which the loop lifts to 270.
	 * atan2 stays within ±180, so the loop adds 360 at most once.
	 */
	public static float[] labToLch(float[] lab) {
		float chroma = (float) MathOps.sqrt(lab[1] * lab[1] + lab[2] * lab[2]);
		float hue = (float) (StrictMath.atan2(lab[2], lab[1]) * 180.0 / 3.141592653589793);

		while (hue < 0.0f) {
			hue += 360.0f;
		}

		return new float[]{lab[0], chroma, hue};
	}

	/**
	 * The inverse of labCompand: it cubes values above 6/29, about 0.2069, and uses the linear
	 * segment below, so 16/116 maps to 0.
	 */
	private static float labCompandInverse(float value) {
		return (float) (value > 0.20689655172413793 ? value * value * value : (value - 0.13793103448275862) * 0.128418459346);
	}

	public static void xyzToPcs(float[] pixel, boolean clamp, float[] white) {
		LabXyzConverter.xyzToLabWithWhite(pixel, clamp, white);
		LabXyzConverter.toV2Encoding(pixel, clamp);
	}

	/**
	 * The inverse of labToLch; for example C=10 with h=270 gives a of about 0 and b=-10.
	 */
	public static float[] lchToLab(float[] lch) {
		return new float[]{lch[0], (float) (lch[1] * MathOps.cos(lch[2] * 3.141592653589793 / 180.0)), (float) (lch[1] * MathOps.sin(lch[2] * 3.141592653589793 / 180.0))};
	}

	public static void scaleAllToEncoded(float[] pixel) {
		for (int i = 0; i < 3; ++i) {
			pixel[i] = LabXyzConverter.scaleToEncoded(pixel[i]);
		}
	}

	/**
	 * Example: 65280/65535, about 0.99611, becomes 1.0. The result is clamped only when asked.
	 */
	public static void fromV2Encoding(float[] pixel, boolean clamp) {
		pixel[0] = pixel[0] * 65535.0f / 65280.0f;
		pixel[1] = pixel[1] * 65535.0f / 65280.0f;
		pixel[2] = pixel[2] * 65535.0f / 65280.0f;
		if (clamp) {
			ColorMath.clampAll(pixel);
		}
	}

	public static void scaleAllFromEncoded(float[] pixel) {
		for (int i = 0; i < 3; ++i) {
			pixel[i] = LabXyzConverter.scaleFromEncoded(pixel[i]);
		}
	}

	public static void toV2Encoding(float[] pixel, boolean clamp) {
		pixel[0] = pixel[0] * 65280.0f / 65535.0f;
		pixel[1] = pixel[1] * 65280.0f / 65535.0f;
		pixel[2] = pixel[2] * 65280.0f / 65535.0f;
	}

	public static void labToXyzWhite(float[] pixel) {
		float fy = (pixel[0] + 16.0f) / 116.0f;
		pixel[0] = labCompandInverse(pixel[1] / 500.0f + fy) * LabXyzConverter.whitePoint[0];
		pixel[1] = labCompandInverse(fy) * LabXyzConverter.whitePoint[1];
		pixel[2] = labCompandInverse(fy - pixel[2] / 200.0f) * LabXyzConverter.whitePoint[2];
	}

	public static void xyzToLabWhite(float[] pixel) {
		float fx = labCompand(pixel[0] / LabXyzConverter.whitePoint[0]);
		float fy = labCompand(pixel[1] / LabXyzConverter.whitePoint[1]);
		float fz = labCompand(pixel[2] / LabXyzConverter.whitePoint[2]);

		pixel[0] = 116.0f * fy - 16.0f;
		pixel[1] = (fx - fy) * 500.0f;
		pixel[2] = (fy - fz) * 200.0f;
	}

	/**
	 * lutMode starts true for a Lab or XYZ input when the first step is LUT-based.
	 */
	public void setSpace(long space, boolean lutBased) {
		this.lutMode = ColorMath.isLabOrXyzSpace(space) && lutBased;
		this.currentSpace = space;
	}

	public void convertToSpace(float[] pixel, long targetSpace) {
		// In LUT mode the 65280 scaling is removed first. The pixel then becomes XYZ only when the
		// target is XYZ, and otherwise stays normalised Lab.
		if (this.lutMode) {
			LabXyzConverter.fromV2Encoding(pixel, true);
			if (targetSpace == 1482250784L) {
				LabXyzConverter.labToXyz(pixel, true);
			}
		}
		else {
			// Outside LUT mode only Lab-to-XYZ and XYZ-to-Lab are converted, and any other pair is
			// left unchanged.
			if (this.currentSpace == 1482250784L && targetSpace == 1281450528L) {
				LabXyzConverter.xyzToLab(pixel, true);
			}
			else if (this.currentSpace == 1281450528L && targetSpace == 1482250784L) {
				LabXyzConverter.labToXyz(pixel, true);
			}
		}
	}

	public void applyStep(float[] pixel, ColorTransform step) {
		long space = step.getSourceSpace();
		boolean lutBased = step.isLutBased();
		// True when the step is LUT-based and takes Lab input.
		boolean lutStep = lutBased && space == 1281450528L;
		// The pixel leaves LUT Lab because this step needs a different input. The 65280 scaling is
		// removed, and XYZ is produced if the step wants it.
		if (this.lutMode && !lutStep) {
			LabXyzConverter.fromV2Encoding(pixel, true);
			if (space == 1482250784L) {
				LabXyzConverter.labToXyz(pixel, true);
			}
		}
		else if (!this.lutMode && lutStep) {
			if (this.currentSpace == 1482250784L) {
				LabXyzConverter.xyzToLab(pixel, true);
			}

			LabXyzConverter.toV2Encoding(pixel, true);
		}
		else {
			// The encoding is unchanged, so only a Lab/XYZ difference between the current space
			// and the step's input is converted.
			if (this.currentSpace != space) {
				if (this.currentSpace == 1482250784L && space == 1281450528L) {
					LabXyzConverter.xyzToLab(pixel, true);
				}
				else if (this.currentSpace == 1281450528L && space == 1482250784L) {
					LabXyzConverter.labToXyz(pixel, true);
				}
			}
		}

		// Records the step's output so the next call compares against it. lutMode becomes true
		// only for a LUT-based step that outputs Lab.
		space = step.getTargetSpace();
		this.currentSpace = space;
		this.lutMode = lutBased && space == 1281450528L;
	}
}
