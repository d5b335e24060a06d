/*
 * Chains profile steps into one pixel conversion. Each profile added through addProfile or
 * addStream becomes a colortransform.ColorTransform step, and the direction alternates. The first
 * profile runs from its header colorSpace to its pcs, the next from pcs back to colorSpace, and so
 * on. Adding a profile checks that its input is in the family of the previous output and resizes
 * the shared buffers. transformFloats and transformDoubles then push a pixel through the steps in
 * order, and LabXyzConverter re-encodes the pixel between steps and at the end.
 */
package color.transform;

import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections.ObjectArrayList;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.io.files.Stream;
import icc.profile.IccProfile;
import runtime.shims.LegacyAlpha;
import runtime.shims.PlainSegment;

public class ColorTransform {
	// 1061109567 marks a rendering intent or colour space that is not set
	private ObjectArrayList pipeline;
	/**
	 * Intent of the last added step; a backward step given no intent reuses it.
	 */
	private int renderingIntent;
	private boolean useBlackPoint;
	private boolean useGamut;
	/**
	 * Input space of the first step. When it is unset, the first profile supplies it; otherwise
	 * the first profile's input must be in its family.
	 */
	private long connectionSpace;
	/**
	 * The requested output space; while it is unset, outputSpace follows each new step's output.
	 */
	private long lastSpace;
	/**
	 * The space the chain currently ends in; each new profile's input is checked against it.
	 */
	private long currentSpace;
	private long outputSpace;
	private float[] srcBuffer;
	private float[] dstBuffer;
	/**
	 * Scratch pixel that every step rewrites in place. It only grows, so it holds at least as many
	 * channels as any input or output seen so far.
	 */
	private float[] workBuffer;
	/**
	 * Direction for the next profile; it flips after each one is added.
	 */
	private boolean forward;
	private LabXyzConverter converter;

	public ColorTransform() {
		this(true, 1061109567, false, false, 1061109567L, 1061109567L);
	}

	/**
	 * First stream runs forward and the second backward, because addProfile flips the direction
	 * after each step.
	 */
	public ColorTransform(Stream first, Stream second) {
		this(true, 1061109567, false, false, 1061109567L, 1061109567L);
		this.addStream(first);
		this.addStream(second);
	}

	/**
	 * Every public constructor ends here. outputSpace and currentSpace start equal to the given
	 * spaces, and all buffers start with three channels.
	 */
	private ColorTransform(boolean forward, int renderingIntent, boolean useBlackPoint, boolean useGamut, long connectionSpace, long lastSpace) {
		this.converter = new LabXyzConverter();
		this.forward = forward;

		this.pipeline = new ObjectArrayList();

		this.workBuffer = new float[3];
		this.srcBuffer = new float[3];
		this.dstBuffer = new float[3];

		this.renderingIntent = renderingIntent;
		this.useBlackPoint = useBlackPoint;
		this.useGamut = useGamut;

		this.connectionSpace = connectionSpace;
		this.lastSpace = lastSpace;

		this.outputSpace = this.lastSpace;
		this.currentSpace = this.connectionSpace;
	}

	public ColorTransform(boolean forward, long connectionSpace, long lastSpace) {
		this(forward, 1061109567, false, false, connectionSpace, lastSpace);
	}

	public ColorTransform(boolean forward, boolean useBlackPoint, boolean useGamut) {
		this(forward, 1061109567, useBlackPoint, useGamut, 1061109567L, 1061109567L);
	}

	/**
	 * Used by addStream; the intent is passed as unset so that addProfile resolves one.
	 */
	private void applyProfile(IccProfile profile) {
		this.addProfile(profile, 1061109567, this.useBlackPoint, this.useGamut);
	}

	public void addProfile(IccProfile profile, int intent, boolean useBlackPoint, boolean useGamut) {
		if (profile == null) {
			throw new NullArgumentException("profile");
		}

		long profileClass = profile.getHeader().deviceClass;
		// Only the classes that profileClassName names OutputClass, InputClass and DisplayClass
		// pass. For codes it does not list, profileClassName throws while this message is being
		// built.
		if (profileClass != 1886549106L && profileClass != 1935896178L && profileClass != 1835955314L) {
			throw new UnsupportedFormatException(StringUtil.formatMessage("Type of profile {0} is not supported", ColorMath.profileClassName(profileClass)));
		}
		else {
			long srcSpace;
			long dstSpace;
			// Forward reads from colorSpace to pcs, and backward reverses the two.
			if (this.forward) {
				srcSpace = profile.getHeader().colorSpace;
				dstSpace = profile.getHeader().pcs;
			}
			else {
				srcSpace = profile.getHeader().pcs;
				dstSpace = profile.getHeader().colorSpace;
				if (profile.getHeader().deviceClass == 1633842036L) {
					this.forward = true;
					intent = 0;
				}
			}

			// An unset intent is resolved as follows: a forward step takes the intent from the
			// profile header and a backward step takes the previous step's intent. If the result
			// is still unset, it becomes 0.
			if (intent == 1061109567) {
				intent = this.forward ?
					profile.getHeader().renderingIntent : this.renderingIntent;

				if (intent == 1061109567) {
					intent = 0;
				}
			}

			// The first profile either fixes connectionSpace or must fit the one given. A later
			// profile must fit currentSpace, and LegacyAlpha is thrown otherwise.
			if (this.pipeline.isEmpty()) {
				if (this.connectionSpace == 1061109567L) {
					this.currentSpace = srcSpace;
					this.connectionSpace = srcSpace;
				}
				else if (!ColorMath.sameSpaceFamily(this.connectionSpace, srcSpace)) {
					throw new LegacyAlpha();
				}
			}
			else {
				if (!ColorMath.sameSpaceFamily(this.currentSpace, srcSpace)) {
					throw new LegacyAlpha();
				}
			}

			// srcBuffer depends only on the first profile's input, so it is sized once.
			if (this.pipeline.isEmpty()) {
				if (this.srcBuffer.length != ColorMath.colorSpaceChannels(srcSpace)) {
					this.srcBuffer = new float[ColorMath.colorSpaceChannels(srcSpace)];
				}
			}

			// dstBuffer follows the latest step's output and is resized on every add.
			if (this.dstBuffer.length != ColorMath.colorSpaceChannels(dstSpace)) {
				this.dstBuffer = new float[ColorMath.colorSpaceChannels(dstSpace)];
			}

			if (this.workBuffer.length < MathOps.maxInt(this.srcBuffer.length, this.dstBuffer.length)) {
				this.workBuffer = new float[MathOps.maxInt(this.srcBuffer.length, this.dstBuffer.length)];
			}

			// The step is prepared before it is stored, so transformFloats can run it directly.
			colortransform.ColorTransform step = colortransform.ColorTransform.create(profile, this.forward, intent, useBlackPoint, useGamut);
			step.prepare();
			this.pipeline.add(step);
			// After a forward profile, the next one runs from pcs to colorSpace.
			this.forward = !this.forward;
			this.renderingIntent = intent;
			this.currentSpace = dstSpace;
			if (this.lastSpace == 1061109567L) {
				this.outputSpace = dstSpace;
			}
		}
	}

	/**
	 * If read throws, applyProfile is never reached and the chain is unchanged.
	 */
	public void addStream(Stream stream) {
		if (stream == null) {
			throw new NullArgumentException("stream");
		}
		else {
			IccProfile profile = new IccProfile();
			profile.read(stream);
			this.applyProfile(profile);
		}
	}

	/**
	 * Values are narrowed to float in srcBuffer, so any precision beyond float is lost, and the
	 * results are widened back to double.
	 */
	public void transformDoubles(final double[] srcPixel, final double[] dstPixel) {
		if (srcPixel == null) {
			throw new NullArgumentException("srcPixel");
		}

		if (dstPixel == null) {
			throw new NullArgumentException("dstPixel");
		}

		// With no steps the values are copied as they are and the length checks are skipped;
		// dstPixel must then be at least as long as srcPixel, or arraycopy throws.
		if (this.pipeline.isEmpty()) {
			System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
			return;
		}

		// Lengths must equal the channel counts of the first input and the last output exactly,
		// and PlainSegment is thrown otherwise.
		if (srcPixel.length != this.srcBuffer.length) {
			throw new PlainSegment();
		}

		if (dstPixel.length != this.dstBuffer.length) {
			throw new PlainSegment();
		}

		for (int i = 0; i < srcPixel.length; ++i) {
			this.srcBuffer[i] = (float) srcPixel[i];
		}

		this.transformFloats(this.srcBuffer, this.dstBuffer);
		for (int i = 0; i < dstPixel.length; ++i) {
			dstPixel[i] = this.dstBuffer[i];
		}
	}

	public void transformFloats(float[] srcPixel, float[] dstPixel) {
		if (srcPixel == null) {
			throw new NullArgumentException("srcPixel");
		}

		if (dstPixel == null) {
			throw new NullArgumentException("dstPixel");
		}

		if (this.pipeline.isEmpty()) {
			System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
			return;
		}

		if (srcPixel.length != this.srcBuffer.length) {
			throw new PlainSegment();
		}

		if (dstPixel.length != this.dstBuffer.length) {
			throw new PlainSegment();
		}

		// workBuffer may be longer than the pixel, and entries past srcPixel.length keep values
		// from earlier calls.
		System.arraycopy(srcPixel, 0, this.workBuffer, 0, srcPixel.length);
		// The converter is reset from connectionSpace and step 0 on every call, so each pixel is
		// converted independently of the one before.
		this.converter.setSpace(this.connectionSpace, ((colortransform.ColorTransform) this.pipeline.get(0)).isLutBased());

		// Before each step, the converter brings the pixel into the space and encoding that step
		// expects, and the step then rewrites it in place.
		for (colortransform.ColorTransform step : (Iterable<colortransform.ColorTransform>) this.pipeline) {
			this.converter.applyStep(this.workBuffer, step);
			step.transform(this.workBuffer);
		}

		// Converts to outputSpace, then copies out only the first dstPixel.length values.
		this.converter.convertToSpace(this.workBuffer, this.outputSpace);
		System.arraycopy(this.workBuffer, 0, dstPixel, 0, dstPixel.length);
	}
}
