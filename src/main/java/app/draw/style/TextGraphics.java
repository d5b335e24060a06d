package app.draw.style;

import app.convert.InvalidStateException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.StringFormat;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.Closeable;

/**
 * Graphics used to measure text
 */

public class TextGraphics implements Disposable2,Closeable {

	/**
	 * Graphics
	 */
	private GraphicsContext canvas;
	
		/**
	 * Surface
	 */
	private Bitmap2 surface;
	
	/**
	 * Disposed
	 */
	private boolean disposed = false;
	
	/**
	 * New instance
	 * 
	 * @param canvas Graphics
	 * @param surface Surface
	 */
	private TextGraphics(GraphicsContext canvas, Bitmap2 surface) {
		this.canvas = canvas;
		this.surface = surface;
	}
	
	/**
	 * Create instance on a 1x1 bitmap using the screen resolution when available
	 * @return Graphics
	 */
	public static TextGraphics create(){
		
		try {
			// Stays 0 when headless or when the toolkit throws HeadlessException. The bitmap then
			// keeps its own default resolution.
			int dpi = 0;
			try {
				if ((Toolkit.getDefaultToolkit() != null) &&
						(!GraphicsEnvironment.isHeadless())) {
					dpi = Toolkit.getDefaultToolkit().getScreenResolution();
				}
			}
			catch (HeadlessException ex) {
				// no screen: keep the default resolution
			}
			// A 1x1 bitmap is enough, since it only backs the context used for text layout.
			Bitmap2 bitmap = new Bitmap2(1, 1);
			// Both axes get the same screen DPI.
			if (dpi > 0) {
				float resolution = dpi;
				bitmap.setResolution(resolution, resolution);
			}
			GraphicsContext context = GraphicsContext.fromTarget(bitmap);
			return new TextGraphics(context, bitmap);
		} catch (Throwable e) {
			throw new InvalidStateException("Cannot create graphics", e);
		}
	}
	
	/**
	 * Create properly configured graphics; the parameters are not used
	 * @param dpiX Not used
	 * @param dpiY Not used
	 * @param maxDpi Not used
	 * @return Text graphics
	 */
	public static TextGraphics createConfigured(int dpiX, int dpiY, int maxDpi) {
		TextGraphics graphics = TextGraphics.create();
		
		// These settings are applied identically on every call, whatever the arguments.
		graphics.canvas.setPageUnit(2);
		graphics.canvas.setPixelOffsetMode(2);
		graphics.canvas.setSmoothingMode(2);
		
		return graphics;
	}
	
	/**
	 * Release context
	 */
	@Override
	public final void close() {
		// The fields are nulled, so a second close does nothing and later measureText calls throw
		// InvalidStateException.
		if (this.canvas != null) {
			this.canvas.dispose();
			this.canvas = null;
		}
		
		if (this.surface != null) {
			this.surface.dispose();
			this.surface = null;
		}
	}

	/**
	 * Release context
	 */
	@Override
	public final void dispose() {
		// The flag keeps close from running twice through dispose. Disposer.release is still
		// called on every dispose.
		if(!this.disposed) {
			this.close();
			this.disposed = true;
		}
		Disposer.release(this);
	}
	
	/**
	 * Measure string size
	 * @param text Text
	 * @param font Font
	 * @param size Layout size
	 * @param format String format
	 * @return Size
	 */
	public final FloatSize measureText(
			String text, 
			FontSpec font,
			FloatSize size,
			StringFormat format){
		// Fails after close or dispose, once the canvas has been released.
		if(this.canvas == null) {
			throw new InvalidStateException(
					"Cannot get measure string, because the graphics is not initialized"
					);
		}
		
		return this.canvas.measureString(text, font, size, format);
	}
	
	/**
	 *  Horizontal DPI
	 * @return Horizontal DPI, 96 without graphics
	 */
	public final float getResolutionX() {
		// After close, the fixed value 96 is returned.
		if(this.canvas == null) {
			return 96;
		}
		
		return this.canvas.getDpiX();
	}
	
	/**
	 *  Vertical DPI
	 * @return Vertical DPI, 96 without graphics
	 */
	public final float getResolutionY() {
		if(this.canvas == null) {
			return 96;
		}
		
		return this.canvas.getDpiY();
	}
}
