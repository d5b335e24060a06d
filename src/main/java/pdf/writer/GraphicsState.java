/*
 * Holds the drawing state tracked while a content stream is written: text matrix, scales, font and
 * size, spacing, leading, render mode, a text clip and a path object, miter limit, colours, a
 * segment count and a save depth. copy makes a snapshot in which only the text matrix is
 * duplicated. The colours, font, text clip and path stay shared by reference with the original, so
 * changing one of those objects in place affects both states.
 */
package pdf.writer;

import app.draw.style.Color2;
import app.draw.style.Transform;

final class GraphicsState
{
	private Transform textMatrix = new Transform();

	/**
	 * Returns the stored matrix itself, so callers can change it in place.
	 */
	final Transform getTextMatrix()
	{
		return textMatrix;
	}

	/**
	 * The horizontal and vertical scales and the font size start at 1. Spacings, leading, render
	 * mode and both counters start at Java's default of 0.
	 */
	private float horizontalScale = 1.0F;

	final float getHorizontalScale()
	{
		return horizontalScale;
	}

	final void setHorizontalScale(float value)
	{
		horizontalScale = value;
	}

	private float verticalScale = 1.0F;

	final float getVerticalScale()
	{
		return verticalScale;
	}

	final void setVerticalScale(float value)
	{
		verticalScale = value;
	}

	private float fontSize = 1.0F;

	final float getFontSize()
	{
		return fontSize;
	}

	final void setFontSize(float value)
	{
		fontSize = value;
	}

	private float charSpacing;

	final float getCharSpacing()
	{
		return charSpacing;
	}

	final void setCharSpacing(float value)
	{
		charSpacing = value;
	}

	private float wordSpacing;

	final float getWordSpacing()
	{
		return wordSpacing;
	}

	final void setWordSpacing(float value)
	{
		wordSpacing = value;
	}

	private float leading;

	final float getLeading()
	{
		return leading;
	}

	final void setLeading(float value)
	{
		leading = value;
	}

	private int renderMode;

	final int getRenderMode()
	{
		return renderMode;
	}

	final void setRenderMode(int value)
	{
		renderMode = value;
	}

	/**
	 * textClip and path each start as a separate PdfColorSpace from create.
	 */
	private PdfColorSpace textClip = PdfColorSpace.create();

	final PdfColorSpace getTextClip()
	{
		return textClip;
	}

	final void setTextClip(PdfColorSpace value)
	{
		textClip = value;
	}

	private PdfFont font;

	final PdfFont getFont()
	{
		return font;
	}

	final void setFont(PdfFont value)
	{
		font = value;
	}

	private int segmentCount;

	final int getSegmentCount()
	{
		return segmentCount;
	}

	final void setSegmentCount(int value)
	{
		segmentCount = value;
	}

	private int saveDepth;

	final int getSaveDepth()
	{
		return saveDepth;
	}

	final void setSaveDepth(int value)
	{
		saveDepth = value;
	}

	private PdfColorSpace path = PdfColorSpace.create();

	final PdfColorSpace getPath()
	{
		return path;
	}

	final void setPath(PdfColorSpace value)
	{
		path = value;
	}

	private float miterLimit = 10.0F;

	final float getMiterLimit()
	{
		return miterLimit;
	}

	final void setMiterLimit(float value)
	{
		miterLimit = value;
	}

	/**
	 * Stroke and fill start at the same palette colour.
	 */
	private Color2 strokeColor = Color2.paletteColor8;

	final Color2 getStrokeColor()
	{
		return strokeColor;
	}

	final void setStrokeColor(Color2 value)
	{
		strokeColor = value;
	}

	private Color2 fillColor = Color2.paletteColor8;

	final Color2 getFillColor()
	{
		return fillColor;
	}

	final void setFillColor(Color2 value)
	{
		fillColor = value;
	}

	final GraphicsState copy()
	{
		GraphicsState state = new GraphicsState();
		state.segmentCount = this.segmentCount;
		state.saveDepth = this.saveDepth;
		state.fontSize = this.fontSize;
		state.miterLimit = this.miterLimit;
		state.verticalScale = this.verticalScale;
		state.strokeColor = this.strokeColor;
		state.path = this.path;
		state.horizontalScale = this.horizontalScale;
		state.fillColor = this.fillColor;
		state.textClip = this.textClip;
		state.wordSpacing = this.wordSpacing;
		state.font = this.font;
		state.charSpacing = this.charSpacing;
		state.leading = this.leading;
		state.renderMode = this.renderMode;
		state.textMatrix = this.textMatrix;
		// Replaces the reference assigned on the line above with a copy. Editing the matrix from
		// getTextMatrix on one state then leaves the other state unchanged.
		state.textMatrix = this.textMatrix.copy();
		return state;
	}
}
