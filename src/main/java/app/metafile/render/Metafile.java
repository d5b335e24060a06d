/*
 * Base class for WMF and EMF metafiles. open() sniffs the first 64 bytes to pick the subclass, and
 * toImage() rasterises through renderToImage(), which calls the subclass's playAll(). Subclasses
 * play records through playRecord(), which turns BlockException into InvalidStateException after
 * releasing renderer resources and passes other exceptions to the iterator. renderToImage()
 * returns null rather than throwing when the image would be too large or playback fails.
 */
package app.metafile.render;

import app.convert.InvalidStateException;
import app.render.paint.DrawState;
import app.render.paint.EmptyRecord;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import font.table.BlockException;
import app.belvatra.records.ExceptionAwareIterator;
import app.graphics.hints.HintKey;
import app.render2.AbstractRenderer;
import codec.bytes.BinaryIo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class Metafile implements Cloneable
{
	public static RenderingHints.Key hintKey = new HintKey(3, "");
	protected Color background;
	protected Rectangle2D.Float bounds;
	protected RenderingHints hints = null;
	protected DrawState[] objects = null;
	protected EmptyRecord[] patterns = null;
	private int pixelFormat = 139273;
	private int flags = 0;

	/**
	 * Largest pixel count renderToImage will allocate.
	 */
	private int maxSize = 10000000;

	protected Metafile()
	{
	}

	public static Metafile open(InputStream input)
			throws BlockException
	{
		Metafile mf;
		// The mark and reset return the stream to its first byte, so the chosen subclass
		// constructor reads the header itself.
		BufferedInputStream f = new BufferedInputStream(input, 68);
		f.mark(64);
		byte[] head = new byte[64];
		try {
			readFully(f, head, 0, 64);
			f.reset();
		}
		catch (Exception e) 
		{
			throw new BlockException("Internal error.", e);
		}
		// EMF: header record type 1 and the " EMF" signature at offset 40
		if ((BinaryIo.readInt(head, 0) == 1) && 
				(BinaryIo.readInt(head, 40) == 1179469088)) 
		{
			try {
				mf = new EmfMetafile(f);
			}
			catch (Exception e) 
			{
				throw new BlockException("Error reading EMF metafile.", e);
			}
		}
		else 
		{
			// WMF: plain header type, or the low word of the placeable key
			short s = BinaryIo.readShort(head, 0);
			// Leading values 1 through 8 and -12841 are accepted as WMF; anything else is rejected
			// before a WMF constructor runs.
			if ((s <= 0) || (s > 8)) 
			{
				if (s != -12841)
					throw new BlockException("Unknown format.");

			}
			try 
			{
				mf = new WmfMetafile(f);
			}
			catch (Exception e) 
			{
				throw new BlockException("Error reading WMF metafile.", e);
			}
		}
		return mf;
	}

	/**
	 * Keeps reading until l bytes are read or a read returns no data; end of stream (-1) is
	 * treated as 0 and ends the loop, so the return value can be smaller than l.
	 */
	private static int readFully(InputStream reader, byte[] b, int off, int l)
			throws IOException
	{
		int bytesRead = 0;
		int l1 = 1;
		while ((l > 0) && (l1 > 0)) 
		{
			l1 = reader.read(b, off, l);
			if (l1 < 0)
				l1 = 0;

			bytesRead += l1;
			off += l1;
			l -= l1;
		}
		return bytesRead;
	}

	@Override
	public Object clone()
	{
		Object m = null;
		try {
			// Shallow copy: the objects and patterns arrays stay shared with the original, but
			// hints is cloned so the two can be changed independently.
			m = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		if (this.hints != null) {
			((Metafile)m).hints = ((RenderingHints)((Metafile)m).hints.clone());
		}
		return m;
	}

	private RenderedImage renderToImage(int width, int height, RenderingHints hints_, AffineTransform transform)
	{
		// Instance hints go in first and the argument's second, so the argument wins for any key
		// both set.
		RenderingHints rh = new RenderingHints(new HashMap());
		if (this.hints != null) {
			rh.add(this.hints);
		}
		if (hints_ != null) {
			rh.add(hints_);
		}
		int format = 139273;
		// A missing or partly transparent background selects the alpha-capable format.
		if ((this.background == null) || (this.background.getAlpha() < 255))
		{
			format = 2498570;
		}

		// Multiplied as longs so large sizes cannot overflow; 4000 by 3000 is 12,000,000 pixels,
		// over the 10,000,000 limit, so it returns null.
		if ((long) width * (long) height > this.maxSize)
		{
			return null;
		}

		Bitmap2 bitmap = new Bitmap2(width, height, format);
		int type = getType();
		if ((type == 4) || (type == 5)) 
		{
			EmfMetafile emf = (EmfMetafile)this;
			bitmap.setResolution(emf.getRenderWidth(), emf.getRenderHeight());
		}
		BufferedImage image = bitmap.getBufferedImage();
		GraphicsContext gc = GraphicsContext.fromTarget(bitmap);
		Graphics2D g = gc.getGraphics2D();
		g.addRenderingHints(rh);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		try 
		{
			Composite composite = g.getComposite();
			// Clears the whole bitmap, with a one-pixel margin, before an opaque or partly
			// transparent background is drawn over it; the caller's composite is then restored for
			// playback.
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(-1, -1, width + 2, height + 2);

			if ((this.background != null) && (this.background.getAlpha() > 0)) 
			{
				g.setComposite(AlphaComposite.SrcOver);
				g.setPaint(this.background);
				g.fillRect(-1, -1, width + 2, height + 2);
			}
			g.setComposite(composite);
			playAll(gc, transform);
		}
		catch (BlockException | InvalidStateException e) 
		{
			return null;
		}
		Hashtable properties = new Hashtable();
		properties.put("pixelFormat", format);
		properties.put("bitspPixel", image.getColorModel().getPixelSize());
		properties.put("dpiX", getDpiX());
		properties.put("dpiY", getDpiY());
		return new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
	}

	public abstract Iterator<MetafileRecord> records(GraphicsContext commands);

	public abstract void renderRecord(int index, MetafileRecord record, GraphicsContext commands);

	public abstract void playAll(GraphicsContext gc, AffineTransform transform)
			throws BlockException;

	public abstract void rejectRecord(MetafileRecord record);

	protected final void playRecord(MetafileRecord record, AbstractRenderer graphics, ExceptionAwareIterator records, int index)
	{
		try 
		{
			record.play(graphics, this, index);
		}
		catch (BlockException e) 
		{
			// Releases the renderer's resources before wrapping the error, because the caller's
			// cleanup may not run for this path.
			graphics.reloadResources();
			throw new InvalidStateException("Error playing metafile", 
					new BlockException("Error rendering record number " + record.getRecordType(), e));
		}
		catch (Exception e) 
		{
			records.onException(e);
		}
	}

	public abstract void finish(GraphicsContext commands);

	public int getPixelFormat()
	{
		return this.pixelFormat;
	}

	public void setPixelFormat(int value)
	{
		this.pixelFormat = value;
	}

	public abstract boolean isCropped();

	public abstract int getType();

	public float getX()
	{
		return this.bounds.x;
	}

	public float getY()
	{
		return this.bounds.y;
	}

	public int getWidth()
	{
		return (int)this.bounds.width;
	}

	public int getHeight()
	{
		return (int)this.bounds.height;
	}

	public abstract float getDpiX();

	public abstract float getDpiY();

	public Rectangle2D.Float getBounds()
	{
		return this.bounds;
	}

	public RenderedImage toImage()
	{
		Rectangle2D.Float r = getBounds();
		// The frame uses the truncated width and height, while the image size is rounded; the
		// three points map the frame's corners onto (0,0), (width,0) and (0,height) of the image.
		FloatRect frame = new FloatRect(getX(), getY(), getWidth(), getHeight());
		FloatPoint origin = new FloatPoint(0.0F, 0.0F);
		FloatPoint right = new FloatPoint((float)r.getWidth(), 0.0F);
		FloatPoint down = new FloatPoint(0.0F, (float)r.getHeight());

		AffineMatrix transform = new AffineMatrix(frame, new FloatPoint[] { origin, right, down });

		return renderToImage(Math.round(r.width), Math.round(r.height), null, transform.getTransform());
	}
}
