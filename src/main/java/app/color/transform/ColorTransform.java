/*
 * Chains ICC profiles into one pixel transform. Each loadProfile call parses a profile, checks
 * that its source space fits the previous stage's target, resizes the pixel buffers and appends a
 * ColorTransform2. Profiles alternate between input direction (colorSpace to pcs) and output
 * direction (pcs to colorSpace), starting with input. transformPixel then runs a pixel through
 * every stage in order, with LabConverter re-encoding values between stages. The float buffers are
 * instance state reused by every call.
 */
package app.color.transform;
import app.convert.ArgumentException;

import app.collections3.GrowableArrayList;
import app.convert.ArgumentNullException;
import app.convert.MathUtils;
import app.convert.NotSupportedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.SeekableStream;

public final class ColorTransform
{
	/**
	 * Flips after every loaded profile, so profiles alternate between input and output direction,
	 * starting with input.
	 */
	private boolean isInputProfile;
	private int renderingIntent;
	private GrowableArrayList transformChain;
	/**
	 * Working pixel each stage transforms in place; at least as long as srcBuffer and dstBuffer.
	 */
	private float[] scratchPixel;
	/**
	 * Its length, set by the first profile's source space, is the accepted source pixel length.
	 */
	private float[] srcBuffer;
	/**
	 * Its length follows the latest profile's target space, which sets the accepted destination
	 * length.
	 */
	private float[] dstBuffer;

	// 0x3F3F3F3F marks the rendering intent as not set
	public ColorTransform()
	{
		this(true, 1061109567);
	}

	private ColorTransform(boolean isInputProfile, int renderingIntent)
	{
		this.isInputProfile = isInputProfile;
		this.renderingIntent = 1061109567;
		transformChain = new GrowableArrayList();
		scratchPixel = new float[3];
		srcBuffer = new float[3];
		dstBuffer = new float[3];
	}

	/**
	 * Applies the full ICC color transform chain to a given source pixel.
	 * This function uses preallocated buffers to avoid hot-loop allocations
	 * and supports projection through multiple transform stages.
	 *
	 * @param srcPixel Array of source pixel component values.
	 * @param dstPixel Array of destination pixel component values.
	 * @throws ArgumentNullException or ArgumentException.
	 */
	public final void transformPixel(double[] srcPixel, double[] dstPixel)
	{
		if(srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}

		if(dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}

		// No transforms: copy through
		if(transformChain.size() == 0)
		{
			// Lengths are not checked on this path, so dstPixel must be at least as long as
			// srcPixel.
			for(int i = 0; i < srcPixel.length; i++)
			{
				dstPixel[i] = srcPixel[i];
			}

			return;
		}

		// Conversion to float[]
		if(srcPixel.length != srcBuffer.length)
		{
			throw new ArgumentException();
		}

		if(dstPixel.length != dstBuffer.length)
		{
			throw new ArgumentException();
		}

		for(int i = 0; i < srcPixel.length; i++)
		{
			srcBuffer[i] = (float)srcPixel[i];
		}

		// Transform projection process
		transformPixel(srcBuffer, dstBuffer);

		// Return the result
		for(int i = 0; i < dstPixel.length; i++)
		{
			dstPixel[i] = dstBuffer[i];
		}
	}

	/*** Applies the full ICC color transform chain to a given source pixel.
	 *
	 * It converts intermediate pixel values between color spaces (e.g., Lab, XYZ)
	 * as needed and delegates transformation to each stage of the chain.
	 *
	 * @param srcPixel Array of source pixel component values.
	 * @param dstPixel Array of destination pixel component values. Will be overwritten
	 *                 with the final transformed output.
	 * @throws ArgumentNullException Thrown if either source or destination array is null.
	 * @throws ArgumentException     Thrown if channel lengths do not match internal buffers.
	 **/
	private void transformPixel(float[] srcPixel, float[] dstPixel)
	{
		if(srcPixel == null)
		{
			throw new ArgumentNullException("srcPixel");
		}

		if(dstPixel == null)
		{
			throw new ArgumentNullException("dstPixel");
		}

		if(transformChain.size() == 0)
		{
			for(int i = 0; i < srcPixel.length; i++)
			{
				dstPixel[i] = srcPixel[i];
			}

			return;
		}

		if(srcPixel.length != srcBuffer.length)
		{
			throw new ArgumentException();
		}

		if(dstPixel.length != dstBuffer.length)
		{
			throw new ArgumentException();
		}

		for(int i = 0; i < srcPixel.length; i++)
		{
			scratchPixel[i] = srcPixel[i];
		}

		// Chain transforms
		ColorTransform2 prevTransform = null;

		for(ColorTransform2 colorTrf : (Iterable<ColorTransform2>)transformChain)
		{
			// On the first pass prevTransform is null, so convertBetween treats the input space as
			// unknown: XYZ input passes unchanged, and Lab input is only scaled down when the
			// stage reports requiresXyzInput.
			LabConverter.convertBetween(scratchPixel, prevTransform, colorTrf);
			colorTrf.transform(scratchPixel);
			prevTransform = colorTrf;
		}

		// 16-bit adjustment applied at output
		LabConverter.applyV2Fix(scratchPixel, prevTransform);

		// Return the result
		for(int i = 0; i < dstPixel.length; i++)
		{
			dstPixel[i] = scratchPixel[i];
		}
	}

	public final void loadProfile(SeekableStream profileStream)
	{
		if(profileStream == null)
		{
			throw new ArgumentNullException("stream");
		}

		IccProfileReader profile = new IccProfileReader();
		profile.read(profileStream);

		int tiffCSpace = 0;
		int pcs = 0;

		switch(profile.getHeader().profileClass)
		{
			case 1935896178: // 'scnr'
			case 1835955314: // 'mntr'
			case 1886549106: // 'prtr'
			{
			}
			break;

			default:
				throw new NotSupportedException(StringUtil.t("Type of profile {0} is not supported", ClutInterpolator.getProfileClassName(profile.getHeader().profileClass)));
		}

		// An output-direction profile is read from pcs back to colorSpace, so the two header
		// fields swap roles.
		if(isInputProfile)
		{
			tiffCSpace = profile.getHeader().colorSpace;
			pcs = profile.getHeader().pcs;
		}
		else
		{
			tiffCSpace = profile.getHeader().pcs;
			pcs = profile.getHeader().colorSpace;
		}

		// Without setRenderingIntent, the intent comes from the first profile's header, or 0 if
		// that also holds the unset marker; later profiles keep it.
		if(renderingIntent == 1061109567)
		{
			if(isInputProfile)
			{
				renderingIntent = profile.getHeader().renderingIntent;
			}

			if(renderingIntent == 1061109567)
			{
				renderingIntent = 0;
			}
		}

		// Validate chain compat, if not first
		if(transformChain.size() > 0)
		{
			long lastDst = ((ColorTransform2)transformChain.itemAt(transformChain.size() - 1)).getTargetSpace();
			boolean valid = false;

			// Besides an exact match, the spaces may differ if both are XYZ or Lab, or both are
			// CMYK or 4CLR, as grouped by the two ClutInterpolator helpers.
			if(lastDst == tiffCSpace)
			{
				valid = true;
			}
			else if(ClutInterpolator.isRgbOrGray(lastDst) && ClutInterpolator.isRgbOrGray(tiffCSpace))
			{
				valid = true;
			}
			else if(ClutInterpolator.isLabOrXyz(lastDst) && ClutInterpolator.isLabOrXyz(tiffCSpace))
			{
				valid = true;
			}

			if(!valid)
			{
				throw new IccException();
			}
		}

		// Reset source buffer only for the first profile
		if(transformChain.size() == 0 && srcBuffer.length != (ClutInterpolator.getColorSpaceChannels(tiffCSpace) & 255))
		{
			srcBuffer = new float[ClutInterpolator.getColorSpaceChannels(tiffCSpace) & 255];
		}

		// dstBuffer follows every profile, so after the last one it matches the chain's final
		// output space.
		if(dstBuffer.length != (ClutInterpolator.getColorSpaceChannels(pcs) & 255))
		{
			dstBuffer = new float[ClutInterpolator.getColorSpaceChannels(pcs) & 255];
		}

		// Resize scratch buffer if needed
		if(scratchPixel.length < MathUtils.maxInt(srcBuffer.length, dstBuffer.length))
		{
			scratchPixel = new float[MathUtils.maxInt(srcBuffer.length, dstBuffer.length)];
		}

		// Select appropriate CLUT
		ColorTransform2 colorTrf = ColorTransform2.create(profile, isInputProfile, renderingIntent);
		colorTrf.init();
		transformChain.appendItem(colorTrf);

		isInputProfile = !isInputProfile;
		// reset drops the profile's stream reader, so create and init must already have read every
		// tag they need.
		profile.reset();
	}

	/**
	 * Allowed only before the first profile, which fixes the intent for the whole chain.
	 */
	public final void setRenderingIntent(int intent)
	{
		if(transformChain.size() != 0)
		{
			throw new IccException("Set this value before adding profiles.");
		}

		renderingIntent = intent;
	}
}
