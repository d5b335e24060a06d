/*
 * Holds page dimensions and reports the width and height in the orientation given at construction.
 * A set of named sizes is kept, and A4 is exposed as the default.
 */
package app.forms;

import app.convert.MathUtils;

public final class PageSize {

	// sizes
	private static final PageSize A0 = new PageSize(2384, 3370);
	private static final PageSize A1 = new PageSize(1684, 2384);
	private static final PageSize A2 = new PageSize(1190, 1684);
	private static final PageSize A3 = new PageSize(842, 1190);
	private static final PageSize A4 = new PageSize(595, 842);
	private static final PageSize A5 = new PageSize(421, 595);
	private static final PageSize A6 = new PageSize(297, 421);
	private static final PageSize B5 = new PageSize(501, 709);
	private static final PageSize LETTER = new PageSize(612, 792);
	private static final PageSize LEGAL = new PageSize(612, 1008);
	private static final PageSize LEDGER = new PageSize(1224, 792);
	private static final PageSize TABLOID = new PageSize(792, 1224);

	/**
	 * get default page size (A4)
	 * 
	 * @return page size
	 */
	public static PageSize defaultSize() {
		return A4;
	}

	private float width;
	private float height;
	private boolean landscape = false;

	public PageSize(float width, float height) {
		this.width = width;
		this.height = height;
		// The orientation is fixed here: the size counts as landscape only when the width is
		// strictly greater than the height.
		this.landscape = width > height;
	}

	/**
	 * A landscape page reports the larger side as its width and any other page reports the smaller
	 * side, so (842, 595) gives a width of 842 and (595, 842) gives a width of 595.
	 */
	public final float getWidth() {
		if (this.landscape)
			return MathUtils.maxFloat(width, height);
		else
			return MathUtils.minFloat(width, height);
	}

	public final float getHeight() {
		if (!this.landscape)
			return MathUtils.maxFloat(width, height);
		else
			return MathUtils.minFloat(width, height);
	}

}
