/*
 * Holds the state shared by the lookup-table tag types: channel counts, three optional arrays of
 * tone curves, a color lookup table and a matrix. Subclasses set the channel counts while reading,
 * then call the getOrCreate methods, which allocate each part on first call and return the same
 * instance afterwards. The useInputChannels flag picks which channel count sizes each curve array,
 * so the counts and the flag must be set before the first getOrCreate call.
 */
package icc.tags;

import image.clut.ColorLut;
import image.clut.ColorMatrix;

public abstract class CurveBasedTag extends TagType {

	public boolean isMultiChannel() {
		return false;
	}

	public boolean isInputLayout() {
		return this.useInputChannels;
	}

	public byte getInputChannels() {
		return this.inputChannels;
	}

	public byte getOutputChannels() {
		return this.outputChannels;
	}

	public ToneCurve[] getCurvesA() {
		return this.curvesA;
	}

	public ToneCurve[] getCurvesB() {
		return this.curvesB;
	}

	public ToneCurve[] getCurvesC() {
		return this.curvesC;
	}

	public ColorLut getClut() {
		return this.clut;
	}

	public ColorMatrix getTable() {
		return this.tableCache;
	}

	/**
	 * When true, the A curves are sized by outputChannels and the B and C curves by inputChannels;
	 * false swaps the two counts.
	 */
	protected boolean useInputChannels;
	protected byte inputChannels;
	protected byte outputChannels;

	private ToneCurve[] curvesA;

	private ToneCurve[] curvesB;

	private ToneCurve[] curvesC;

	private ColorLut clut;

	private ColorMatrix tableCache;

	{
		this.useInputChannels = true;
		this.inputChannels = 0;
		this.outputChannels = 0;
		this.curvesA = null;
		this.curvesB = null;
		this.curvesC = null;
		this.clut = null;
		this.tableCache = null;
	}

	/**
	 * The array is allocated once and kept, so a later change to the channel counts does not
	 * resize it. With useInputChannels true, 3 inputs and 1 output give an A array of length 1.
	 */
	public ToneCurve[] getOrCreateCurvesA() {
		ToneCurve[] curves = curvesA;
		if (curves == null) {
			curves = new ToneCurve[useInputChannels ? outputChannels : inputChannels];
			curvesA = curves;
		}
		return curves;
	}

	public ToneCurve[] getOrCreateCurvesB() {
		ToneCurve[] curves = this.curvesB;
		if (curves == null) {
			curves = new ToneCurve[useInputChannels ? inputChannels : outputChannels];
			this.curvesB = curves;
		}
		return curves;
	}

	public ToneCurve[] getOrCreateCurvesC() {
		ToneCurve[] curves = this.curvesC;
		if (curves == null) {
			curves = new ToneCurve[useInputChannels ? inputChannels : outputChannels];
			this.curvesC = curves;
		}
		return curves;
	}

	/**
	 * gridPoints and entrySize only take effect on the first call; once a table exists the
	 * arguments are ignored.
	 */
	public ColorLut getOrCreateClut(byte gridPoints, byte entrySize) {
		ColorLut table = this.clut;
		if (table == null) {
			table = ColorLut.create(this.inputChannels, this.outputChannels, gridPoints, entrySize);
			this.clut = table;
		}
		return table;
	}

	public ColorMatrix getOrCreateTable(float[] values) {
		ColorMatrix table = this.tableCache;
		if (table == null) {
			table = new ColorMatrix(values);
			this.tableCache = table;
		}
		return table;
	}

	public void reset(long outputOffset, long inputOffset) {
	}

}
