/*
 * Translates drawing calls into commands on a recorder, using a lookup to turn styles, paths and
 * fonts into registered state keys. It remembers the last key or value sent for each kind of state
 * and emits a change only when it differs, so repeated calls with the same style stay compact.
 * init must run before any drawing call, since every write method uses the recorder and lookup it
 * sets.
 */
package app.stream2;

import document.render.CopyableState;
import document.render.DocumentBase;
import app.imaging.Color2;
import app.imaging.FigureGroup;
import app.imaging.FontDescriptor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.ScalableElement;
import app.imaging.StrokeStyle;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.protocol.records.ResponseFrame;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.drawing.ImageConverter;
import app.render.recorder.Lookup;
import app.render.recorder.RecorderBase;
import shading.RenderPaint;

public abstract class BaseStreamWriter {

	private Color2 colorState = Color2.getDefault();
	/**
	 * These caches start at -1, so a first key other than -1 is always emitted.
	 */
	private int mode = -1;
	private int lastGraphicsState = -1;
	private int lastColorState = -1;
	private int lastTextState = -1;
	private int lastFontState = -1;
	private Lookup mapper;
	private int initialKey;
	private int fallbackKey;
	private RecorderBase writer;
	private Object userData;
	private boolean graphicsDirty = false;
	private boolean colorDirty = false;
	private int lastLineState = -1;
	
	/**
	 * The writer calls here run only once per instance: the first call sets both flags and later
	 * calls skip both branches.
	 */
	private void flushState() {
		if (!this.graphicsDirty) {
			this.writer.addTextureFill(null);
			this.graphicsDirty = true;
			this.colorDirty = false;
		}
		if (!this.colorDirty) {
			this.writer.clearClip();
			this.colorDirty = true;
		}
	}
	
	/**
	 * Acts only on elements that coerce to a paint; the color goes out as ARGB when it differs
	 * from the last one, and the mode set by subclasses is sent as the layer when it changed.
	 */
	private void applyGraphicsState(ScalableElement element) {
		RenderPaint state = ValueConverter.coerce( element, RenderPaint.class );
		if (null != state) {
			Color2 color = state.getPrimaryColor();
			if ( Color2.notEquals(this.colorState, color ) ) {
				if (Color2.notEquals(this.colorState, color)) {
					this.writer.setMatrixOp(color.toArgb());
				}
				color.copyTo(this.colorState);
			}
			
			if (this.lastGraphicsState != this.mode) {
				this.lastGraphicsState = this.mode;
				this.writer.setLayer(this.mode);
			}
			
		}
	}
	
	/**
	 * A null style falls back to the key read from the lookup's width; otherwise the style's own
	 * key is used and its shape's paint is applied too.
	 */
	private void applyColorState(StrokeStyle style) {
		if (null != style) {
			CopyableState state = this.mapper.lookupShape(style);
			int key = this.writer.register(state);
			if (this.lastColorState != key) {
				this.lastColorState = key;
				this.writer.setFlag(key);
			}

			this.applyGraphicsState(style.getShape());
		} else if (this.lastColorState != this.initialKey) {
			this.lastColorState = this.initialKey;
			this.writer.setFlag(this.initialKey);
		}
	}
	
	
	
	private void applyLineState(FigureGroup group) {
		// The group is always rendered; only its order index is cached.
		int state = this.mapper.toIndex(group.getOrder());
		if (state != this.lastLineState) {
			this.writer.setAlpha(state);
			this.lastLineState = state;
		}

		this.writer.renderLayer(group);
	}

	public final void setUserData(Object userData) {
		this.userData = userData;
	}

	public final Object getUserData() {
		return this.userData;
	}
	
	public final void init(RecorderBase writer, Lookup mapper) {
		this.writer = writer;
		this.mapper = mapper;
		this.initialKey = mapper.getWidth();
		this.fallbackKey = mapper.getHeight();
	}

	public final void writeFill(StrokeStyle style, FigureGroup group) {
		this.flushState();

		// Fills share this cache with shapes, so alternating fills and shapes re-emits the key
		// whenever their keys differ.
		if (this.lastTextState != this.fallbackKey) {
			this.lastTextState = this.fallbackKey;
			this.writer.setFlag(this.fallbackKey);
		}

		this.applyColorState(style);
		this.applyLineState(group);
		this.writer.pushState();
	}

	public final void writeShape(StrokeStyle style, ScalableElement shape, FigureGroup group) {
		this.flushState();

		CopyableState state = this.mapper.lookupPath(shape);
		int key = this.writer.register(state);
		if (this.lastTextState != key) {
			this.lastTextState = key;
			this.writer.setFlag(key);
		}

		this.applyGraphicsState(shape);
		this.applyColorState(style);
		this.applyLineState(group);
		this.writer.popState();
	}

	public final void writeText(String text, FontDescriptor font, Color2 color, int x, int y, float op) {
		this.flushState();
		// The color goes out on every call; only the font key is cached.
		this.writer.setStrokeWidth(color.toArgb());
		CopyableState brush = this.mapper.lookupFont(font);
		int key = this.writer.register(brush);
		if (this.lastFontState != key) {
			this.writer.setFlag(key);
			this.lastFontState = key;
		}

		this.writer.drawText(text, new IntPoint(x, y), op);
	}
	
	public final void drawImage(byte[] data, IntRect rect, int origin) {
		// If the recorder accepts the raw bytes, nothing is decoded; otherwise the image is
		// decoded, converted and drawn, with image and source disposed in reverse order of
		// opening.
		if (this.writer.loadImage(data, rect)) return;

		Stream source = new ByteArraySource(data);
		try {
			RasterImageBase image = (RasterImageBase)RasterImage.openStreamAtStart(source);
			try {
				IntRect targetSize = image.getBounds();
				ResponseFrame frame = ImageConverter.createImageFromRaster(image);
				if (null != frame) {
					this.flushState();
					this.writer.drawNinePatch(frame, targetSize.copy(), rect.copy());
				}

			} finally {
				image.dispose();
			}
		} finally {
			source.dispose();
		}
	}

	public abstract DocumentBase finish();

	public final RecorderBase getWriter() {
		return this.writer;
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

}
