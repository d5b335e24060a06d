/*
 * Holds the mutable state of a block decoder: flags, counters, geometry limits, tile offset and
 * length tables, weight arrays and a coding-parameter array. create() allocates the arrays and
 * sets the non-zero defaults, while an instance made with new has every array null. Most fields
 * can only be read; the setters here are for flagB, finished, mode, depth, filter, names and
 * state. The array getters return the stored arrays themselves, so callers fill these tables in
 * place.
 */
package app.codec.block;

import app.imaging.Point2D2;

public class DecodeContext {
	private boolean finished;
	private boolean ready;
	private boolean flagB;
	private boolean keepGoing;
	private boolean flagD;
	private Point2D2 filter;
	private CodingParams[] handlers;
	private float[] weightsA;
	private float[] weightsB;
	private String[] names;
	private long position;
	private int[] tileLengths;
	private int[] tileOffsets;
	private int[] indexBuffer;
	private int tileCount;
	private int count;
	private int planes;
	private int blockCount;
	private int total;
	private int sampleCount;
	private int stripCount;
	private int stripIndex;
	private int xScale;
	private int yScale;
	private int maxLayer;
	private int width;
	private int height;
	private int minX;
	private int maxX;
	private int minY;
	private int depth;
	private int curLayer;
	private int state;
	private int rowStride;
	private int colStride;
	private int offsetX;
	private int offsetY;
	private byte mode;
	private boolean sync;
	/** The code-block style of the COD marker (A.6.1, Table A.19); 0 when not set. */
	private int codeBlockStyle;
	
	/**
	 * Use this factory rather than the implicit constructor, because only here are the tables
	 * allocated and the -1 and 1 defaults set.
	 */
	public static DecodeContext create() {
		final DecodeContext context = new DecodeContext();

		// Each table gets 33 slots (32 + 1), one more than the 32 handler slots.
		context.tileLengths = new int[32 + 1];
		context.tileOffsets = new int[32 + 1];
		// Each weight table holds 10 * 10 = 100 floats, which start at zero as Java defaults them.
		context.weightsA = new float[10 * 10];
		context.weightsB = new float[10 * 10];
		// All 32 slots start null, since Java does not create the objects in a new array.
		context.handlers = new CodingParams[32];
		context.blockCount = 0;
		context.depth = 0;
		context.minX = 6;
		context.maxX = 64;
		context.minY = 64;
		context.total = 0;
		// stripIndex, maxLayer and curLayer start at -1 instead of Java's default 0.
		context.stripIndex = -1;
		context.xScale = 1;
		context.yScale = 1;
		context.keepGoing = false;
		context.maxLayer = -1;
		context.curLayer = -1;
		context.getWeightsA()[0] = 0F;
		// state and planes are each set twice, and the later values win, so a new context has
		// state 1 and planes 1.
		context.state = 0;
		context.planes = 0;
		context.offsetX = 0;
		context.offsetY = 0;
		context.ready = false;
		context.state = 1;
		context.planes = 1;
		
		return context;
	}
	
	public int getStripIndex() {
		return stripIndex;
	}

	public boolean isKeepGoing() {
		return keepGoing;
	}

	public int getStripCount() {
		return stripCount;
	}

	public int getTileCount() {
		return tileCount;
	}

	/**
	 * This returns the context's own array, so writes through it change the context.
	 */
	public int[] getTileOffsets() {
		return tileOffsets;
	}

	public int[] getTileLengths() {
		return tileLengths;
	}

	public boolean isFlagD() {
		return flagD;
	}

	public boolean getFinished() {
		return finished;
	}

	public Point2D2 getFilter() {
		return filter;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Sets the flag B.
	 *
	 * @param flagB the new flag B
	 */
	public void setFlagB(boolean flagB) {
		this.flagB = flagB;
	}

	/**
	 * Gets the block count.
	 *
	 * @return the block count
	 */
	public int getBlockCount() {
		return blockCount;
	}

	/**
	 * Sets the finished.
	 *
	 * @param finished the new finished
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean getSync() {
		return sync;
	}


	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte getMode() {
		return mode;
	}


	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}


	public void setFilter(Point2D2 filter) {
		this.filter = filter;
	}
	
	public void setNames(String[] names) {
		this.names = names;
	}
	
	public int getRowStride() {
		return rowStride;
	}


	public int getColStride() {
		return colStride;
	}

	public int getPlanes() {
		return planes;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int[] getIndexBuffer() {
		return indexBuffer;
	}

	public String[] getNames() {
		return names;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public CodingParams[] getHandlers() {
		return handlers;
	}

	public boolean isReady() {
		return ready;
	}

	public long getPosition() {
		return position;
	}

	public int getState() {
		return state;
	}

	/**
	 * Both weight getters return the live 100-entry arrays and make no copy.
	 */
	public float[] getWeightsA() {
		return weightsA;
	}
	
	public float[] getWeightsB() {
		return weightsB;
	}
	
	public int getMinX() {
		return minX;
	}
	
	public int getMaxX() {
		return maxX;
	}
	
	public int getMinY() {
		return minY;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public boolean isFlagB() {
		return flagB;
	}

	/**
	 * The code-block style switches (bypass 1, reset 2, termination on each pass 4, vertically
	 * causal context 8, predictable termination 16, segmentation symbols 32).
	 */
	public int getA() {
		return codeBlockStyle;
	}

}
