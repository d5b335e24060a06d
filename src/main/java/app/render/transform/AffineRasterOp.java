/*
 * Applies one affine transform, fixed at construction together with an interpolation hint, to
 * images and rasters. Whole images are transformed by drawing the source onto a destination image
 * through Graphics2D with that transform and hint. Rasters instead go to a
 * java.awt.image.AffineTransformOp built from the same transform and hints. Bounds queries and
 * destination rasters come from transforming the source raster's bounding rectangle in
 * getTransformedBounds.
 */
package app.render.transform;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImagingOpException;
import java.awt.image.Raster;
import java.awt.image.RasterFormatException;
import java.awt.image.RasterOp;
import java.awt.image.WritableRaster;

/**
 * This class performs an affine transformation of images by drawing them
 * with Graphics2D.
 */
public class AffineRasterOp implements BufferedImageOp, RasterOp {
	private AffineTransform transform;
	private RenderingHints hints;

	/**
	 * Constructs an AffineRasterOp given an AffineTransform and an
	 * interpolation type.
	 * 
	 * @param xform
	 *            the transform to apply.
	 * @param interpolationType
	 *            one of the interpolation types defined in AffineTransformOp.
	 */
	public AffineRasterOp(AffineTransform xform, int interpolationType) {
		this.transform = xform;

		// If the determinant is zero, then we let an exception be thrown
		if (xform.getDeterminant() == 0.0) {
			throw new ImagingOpException(null);
		}

		// Determine the rendering hints to use
		switch (interpolationType) {
		case AffineTransformOp.TYPE_NEAREST_NEIGHBOR:
			this.hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			break;
		case AffineTransformOp.TYPE_BILINEAR:
			this.hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			break;
		case AffineTransformOp.TYPE_BICUBIC:
			this.hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			break;
		// Unknown interpolation types fall back to nearest neighbor, the same as
		// TYPE_NEAREST_NEIGHBOR.
		default:
			this.hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			break;
		}
	}

        @Override
        public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel dstCM) {
		// With an explicit color model the destination raster is sized to the transformed bounds
		// of the source; without one, the new image keeps the source width and height.
		if (dstCM != null)
			return new BufferedImage(dstCM, createDestRaster(src.getRaster()),
					src.isAlphaPremultiplied(), null);
		// Only these three alpha-carrying source types are kept; any other type becomes
		// TYPE_INT_ARGB, so this branch always yields an image with an alpha channel.
		if( (src.getType() == BufferedImage.TYPE_INT_ARGB_PRE)
                        || (src.getType() == BufferedImage.TYPE_4BYTE_ABGR)
                        || (src.getType() == BufferedImage.TYPE_4BYTE_ABGR_PRE)
			)
			return new BufferedImage(src.getWidth(), src.getHeight(), src
					.getType());
		else
			return new BufferedImage(src.getWidth(), src.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
	}

        public WritableRaster createDestRaster(Raster src) {
		// Example: a scale of 2 on a 10x5 raster gives 20x10 bounds; the width and height are then
		// truncated to int for the new raster.
		Rectangle2D r = getTransformedBounds(src);
                // A zero-sized result cannot back a raster, so it is rejected with
                // RasterFormatException.
                if(r.getWidth() == 0 || r.getHeight() == 0)
                    throw new java.awt.image.RasterFormatException("width or height is 0");
		WritableRaster newDest = src.createCompatibleWritableRaster((int) r
				.getWidth(), (int) r.getHeight());

		return newDest;
	}

	public final BufferedImage drawInto(BufferedImage src, BufferedImage dst) {
		// Source and destination must be distinct images, since drawing would otherwise read
		// pixels it is overwriting.
		if (dst == src)
			throw new java.lang.IllegalArgumentException(
					"src image cannot be the same as the dst image");

		// is the destination image null?
		if (dst == null) {
			dst = createCompatibleDestImage(src, null);
		}
		// Get the graphics and draw the image
		Graphics2D g = dst.createGraphics();
		// The destination is not cleared first, so transformed pixels are composited over what dst
		// already holds, and parts landing outside dst are clipped.
		g.setRenderingHints(this.hints);
		g.drawImage(src, this.transform, null);

		return dst;
	}

	public final Rectangle2D getTransformedBounds(Raster src) {
		// The raster's bounds include its minX and minY, so the result may be offset or have
		// negative coordinates, for example after a rotation.
		return transform.createTransformedShape(src.getBounds()).getBounds2D();
	}

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		return drawInto(src, dst);
	}

	@Override
	public WritableRaster filter(Raster src, WritableRaster dst) {
		// Rasters have no Graphics2D, so this path uses AffineTransformOp with the same transform
		// and interpolation hints.
		return new AffineTransformOp(transform, hints).filter(src, dst);
	}

	@Override
	public Rectangle2D getBounds2D(BufferedImage src) {
		return getTransformedBounds(src.getRaster());
	}

	@Override
	public Rectangle2D getBounds2D(Raster src) {
		return getTransformedBounds(src);
	}

	@Override
	public WritableRaster createCompatibleDestRaster(Raster src) {
		return createDestRaster(src);
	}

	@Override
	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		// Uses AffineTransform.transform, which allocates a new point when dstPt is null.
		return transform.transform(srcPt, dstPt);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return hints;
	}

}
