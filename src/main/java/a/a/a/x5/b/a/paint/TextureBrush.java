/*
 * Builds a tiling java.awt TexturePaint from a rectangle of a Bitmap2 or metafile image. The
 * constructors check the rectangle against the image bounds and store a cropped copy. createPaint
 * builds the paint lazily: it mirrors the tile for wrap modes 1 to 3, copies the pixels, and then
 * applies the color scaling and color map held in an optional GraphicsState. multiply, setWrapMode
 * and setOpacity drop the cached paint so that the next createPaint rebuilds it. After dispose,
 * every method that calls checkNotDisposed throws.
 */
package a.a.a.x5.b.a.paint;

import java.awt.Image;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.TooLargeException;
import app.convert.InvalidValueException;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.WrapMode;
import app.lib.imaging.internal.enums.Enum;
import app.graphics.units.ImageUnits;
import app.imaging.Matrix5;
import a.a.a.x5.b.a.paint.FormatFlags;
import app.pdf.graphics.GraphicsState;
import app.imaging.bitmask.ImageFormat;
import app.pdf.graphics.ImageFrame;
import app.imaging.bitmask.ImageKind;
import app.pdf.graphics.MetafileImage;

public final class TextureBrush
  extends AbstractPaint
{
  /**
   * The brush owns this object; its size, not the image's, sets the tile size that mirrorImage
   * uses.
   */
  private final FloatRect bounds = new FloatRect();
  /**
   * Holds the cropped image when the constructor is given flag true; it is null after dispose.
   */
  private ImageEncoder image = null;
  private GraphicsState adjustment = null;
  /**
   * Cached paint; null means that createPaint2 must rebuild it from image, wrapMode and
   * adjustment.
   */
  private TexturePaint texture;
  private int opacity = 0;
  private int wrapMode;
  /**
   * These five fields hold the GraphicsContext settings captured by restoreState; saveState writes
   * them back. Their starting values are the same as the ones restoreState forces.
   */
  private int quality = 3;
  private int antialiasing = 0;
  private int dithering = 0;
  private int compositing = 0;
  private int strokeMode = 0;
  
  public TextureBrush(ImageEncoder sourceImage, int mode)
  {
    // With the whole image as the rectangle, the tile is the full picture.
    this(sourceImage, mode, boundsOf(sourceImage));
  }
  
  public TextureBrush(ImageEncoder sourceImage, int mode, FloatRect rect)
  {
    // Passing flag true makes the private constructor crop the image to rect.
    this(sourceImage, mode, rect, null, true);
  }
  
  private TextureBrush(ImageEncoder sourceImage, int mode, FloatRect rect, GraphicsState state, boolean flag) {
    if (sourceImage == null) {
      throw new NullArgumentException("image");
    }
    if (rect == null) {
      throw new NullArgumentException("image");
    }
    // The rectangle must be non-empty and lie within 0,0,width,height. Example: a 100x50 image
    // accepts (10, 10, 80, 40) but rejects (10, 10, 100, 40), whose right edge reaches 110.
    if ((rect.isEmpty()) || (!boundsOf(sourceImage).contains(rect))) {
      throw new TooLargeException("Out of memory");
    }
    if (!Enum.isValidValue(WrapMode.class, mode)) {
      throw new InvalidValueException("wrapMode");
    }
    rect.copyTo(bounds);
    if ((sourceImage instanceof Bitmap2)) {
      // The float rectangle is converted by IntRect.fromRectangleF before cropping; with flag
      // false the source is kept as it is.
      image = (flag ? ((Bitmap2)sourceImage).crop(IntRect.fromRectangleF(rect)) : sourceImage);
    }
    else
      if ((sourceImage instanceof MetafileImage)) {
        MetafileImage metafile = (MetafileImage)sourceImage;
        IntRect cropRect = IntRect.fromRectangleF(rect);
        // The metafile's current frame is cast to BufferedImage, cropped, and wrapped in a new
        // Bitmap2 with default format, resolution and kind.
        BufferedImage croppedImage = Bits.crop((BufferedImage)metafile.getCurrentFrame().getImage(), cropRect.getX(), cropRect.getY(), cropRect.getWidth(), cropRect.getHeight());
        ImageFrame frame = new ImageFrame(croppedImage, null, ImageFormat.getDefault(), ImageUnits.getDefaultDpi(), ImageUnits.getDefaultDpi(), ImageKind.getDefault());
        image = new Bitmap2(frame);
      }
      else {
        throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
      }
    
    wrapMode = mode;
    adjustment = state;
  }
  
  public TextureBrush(ImageEncoder sourceImage, FloatRect rect, GraphicsState params) {
    // A GraphicsState selects wrap mode 4; mirrorImage has no case for 4, so the tile stays
    // unmirrored, as it does for mode 0.
    this(sourceImage, params != null ? 4 : 0, rect.copy(), params, true);
  }
  
  /**
   * The rectangle always starts at 0,0. Metafiles are measured by their current frame image, other
   * images by getWidth and getHeight.
   */
  private static FloatRect boundsOf(ImageEncoder sourceImage) {
    if (sourceImage == null) {
      throw new NullArgumentException("image");
    }
    if ((sourceImage instanceof MetafileImage)) {
      Image frameImage = sourceImage.getCurrentFrame().getImage();
      return new FloatRect(0.0F, 0.0F, frameImage.getWidth(null), frameImage.getHeight(null));
    }
    return new FloatRect(0.0F, 0.0F, sourceImage.getWidth(), sourceImage.getHeight());
  }
  
  // Scales and offsets every ARGB channel of the texture, then swaps mapped colors.
  private void applyColorMatrix() {
    if ((adjustment != null) && (texture != null) && (texture.getImage() != null)) {
      // Only entry 1 of the state is read; without it neither the scaling nor the color map runs.
      GraphicsState.StateEntry entry = adjustment.getEntry(1);
      if (entry == null) {
        return;
      }
      Matrix5 matrix = entry.brush;
      if (matrix != null)
      {
        BufferedImage bufferedImage = texture.getImage();
        float redScale = matrix.getRedScale();
        float greenScale = matrix.getGreenScale();
        float blueScale = matrix.getBlueScale();
        float alphaScale = matrix.getAlphaScale();
        float redOffset = matrix.getRedOffset();
        float greenOffset = matrix.getGreenOffset();
        float blueOffset = matrix.getBlueOffset();
        float alphaOffset = matrix.getAlphaOffset();
        int width = bufferedImage.getWidth();
        int[] row = new int[width];
        int height = bufferedImage.getHeight();
        for (int y = 0; y < height; y++) {
          bufferedImage.getRGB(0, y, width, 1, row, 0, width);
          for (int x = 0; x < width; x++) {
            int argb = row[x];
            // The unsigned shift keeps alpha within 0 to 255 even when the top bit is set.
            int alpha = argb >>> 24;
            int green = argb >> 8 & 0xFF;
            int blue = argb & 0xFF;
            int red = argb >> 16 & 0xFF;
            // The absolute values of scale and offset are used, so a channel never drops below 0,
            // and each step caps at 255. Example: red 200 with scale -1.5 gives 300, which is
            // capped to 255; red 100 with offset 20 gives 120.
            red = (int)(Math.abs(redScale) * red > 255.0F ? 255.0F : red * Math.abs(redScale));
            green = (int)(Math.abs(greenScale) * green > 255.0F ? 255.0F : green * Math.abs(greenScale));
            blue = (int)(Math.abs(blueScale) * blue > 255.0F ? 255.0F : blue * Math.abs(blueScale));
            alpha = (int)(Math.abs(alphaScale) * alpha > 255.0F ? 255.0F : Math.abs(alphaScale) * alpha);
            red = (int)(Math.abs(redOffset) + red > 255.0F ? 255.0F : red + Math.abs(redOffset));
            green = (int)(Math.abs(greenOffset) + green > 255.0F ? 255.0F : green + Math.abs(greenOffset));
            blue = (int)(Math.abs(blueOffset) + blue > 255.0F ? 255.0F : blue + Math.abs(blueOffset));
            alpha = (int)(Math.abs(alphaOffset) + alpha > 255.0F ? 255.0F : Math.abs(alphaOffset) + alpha);
            // Each shifted channel is masked into its own byte before the four are joined into one
            // ARGB int.
            row[x] = (alpha << 24 & 0xFF000000 | red << 16 & 0xFF0000 | green << 8 & 0xFF00 | blue & 0xFF);
          }
          bufferedImage.setRGB(0, y, width, 1, row, 0, width);
        }
      }
      // The color map runs even when the matrix is null, and after the scaling, so old colors must
      // match the pixels as already adjusted.
      app.pdf.graphics.Stop[] colorMap = entry.stops;
      if (colorMap != null) {
        BufferedImage bufferedImage = texture.getImage();
        int[] oldColors = new int[colorMap.length];
        int[] newColors = new int[colorMap.length];
        for (int index = 0; index < colorMap.length; index++) {
          oldColors[index] = colorMap[index].getOldColor().toArgb();
          newColors[index] = colorMap[index].getNewColor().toArgb();
        }
        int width = bufferedImage.getWidth();
        int height = bufferedImage.getHeight();
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
          bufferedImage.getRGB(0, y, width, 1, row, 0, width);
          boolean changed = false;
          for (int x = 0; x < width; x++) {
            int pixel = row[x];
            for (int index = 0; index < oldColors.length; index++) {
              // Matching needs exact ARGB equality, and the first matching entry wins if an old
              // color appears twice.
              if (oldColors[index] == pixel) {
                row[x] = newColors[index];
                changed = true;
                break;
              }
            }
          }
          // Only rows where some pixel changed are written back.
          if (changed)
            bufferedImage.setRGB(0, y, width, 1, row, 0, width);
        }
      }
    }
  }
  
  // Builds a tile mirrored horizontally (1), vertically (2) or both ways (3); other modes keep the image.
  public static ImageEncoder mirrorImage(ImageEncoder sourceImage, int mode, FloatRect rect) {
    Object result = sourceImage;
    int width = (int)rect.getWidth();
    int height = (int)rect.getHeight();
    switch (mode) {
    case 1:
      // The tile width is doubled to hold the image and its flipped copy: a 40-wide rectangle
      // gives an 80-wide tile. A 1-wide rectangle stays 1 wide and gets no flipped copy.
      width = width == 1 ? 1 : width << 1;
      result = new Bitmap2(width, height, true);
      GraphicsContext graphics = GraphicsContext.fromTarget((ImageEncoder)result);
      graphics.drawImage(sourceImage, 0, 0);
      if (width != 1) {
        graphics.drawImage(sourceImage, new AffineMatrix(-1.0F, 0.0F, 0.0F, 1.0F, width, 0.0F));
      }
      break;
    case 2:
      height = height == 1 ? 1 : height << 1;
      result = new Bitmap2(width, height, true);
      graphics = GraphicsContext.fromTarget((ImageEncoder)result);
      graphics.drawImage(sourceImage, 0, 0);
      if (height != 1) {
        graphics.drawImage(sourceImage, new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, height));
      }
      break;
    case 3:
      width = width == 1 ? 1 : width << 1;
      height = height == 1 ? 1 : height << 1;
      result = new Bitmap2(width, height, true);
      graphics = GraphicsContext.fromTarget((ImageEncoder)result);
      graphics.drawImage(sourceImage, 0, 0);
      if (width != 1) {
        graphics.drawImage(sourceImage, new AffineMatrix(-1.0F, 0.0F, 0.0F, 1.0F, width, 0.0F));
      }
      if (height != 1) {
        graphics.drawImage(sourceImage, new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, height));
      }
      // The copy flipped both ways is drawn only when both sides were doubled.
      if ((width != 1) && (height != 1)) {
        graphics.drawImage(sourceImage, new AffineMatrix(-1.0F, 0.0F, 0.0F, -1.0F, width, height));
      }
      break;
    }
    // Modes other than 1 to 3 return sourceImage itself, not a copy.
    return (ImageEncoder)result;
  }
  
  private void createPaint2()
  {
    if (texture == null) {
      ImageEncoder source = image;
      if (wrapMode != 0) {
        source = mirrorImage(image, wrapMode, bounds);
      }
      BufferedImage bufferedImage = (BufferedImage)source.getFrames().current().getImage();
      java.awt.image.ColorModel colorModel = bufferedImage.getColorModel();
      boolean premultiplied = colorModel.isAlphaPremultiplied();
      // copyData(null) makes a new raster, so the color adjustment edits a private copy.
      // Rebuilding after a cache reset therefore starts again from the unadjusted image rather
      // than adjusting it a second time.
      WritableRaster raster = bufferedImage.copyData(null);
      bufferedImage = new BufferedImage(colorModel, raster, premultiplied, null);
      // The anchor sits at the origin with the tile's size, so the tiles repeat from user-space
      // 0,0.
      Rectangle2D.Double anchor = new Rectangle2D.Double(0.0D, 0.0D, source.getWidth(), source.getHeight());
      texture = new TexturePaint(bufferedImage, anchor);
      // This call must come after texture is assigned, because applyColorMatrix reads the texture
      // image.
      applyColorMatrix();
    }
  }

  private void checkNotDisposed()
  {
    // dispose sets this flag through markModified.
    if (isModified()) {
      throw new ArgumentException("TextureBrush object already disposed.");
    }
  }

  /**
   * This writes back the settings that restoreState captured. Called before any restoreState, it
   * sets 3, 0, 0, 0, 0.
   */
  public final void saveState(GraphicsContext gc) {
    gc.setSmoothingMode(quality);
    gc.setTextRenderingHint(antialiasing);
    gc.setCompositingQuality(dithering);
    gc.setCompositingMode(compositing);
    gc.setInterpolationMode(strokeMode);
  }

  public final void translateTransform(float offsetX, float offsetY) {
    checkNotDisposed();
    translate(offsetX, offsetY);
  }

  public final void scale(float scaleY, float scaleX, int order) {
    checkNotDisposed();
    scaleOrdered(scaleY, scaleX, order);
  }

  public final void multiply(AffineMatrix matrix) {
    checkNotDisposed();
    transform(matrix);
    // Dropping the cache makes the next createPaint rebuild the texture.
    texture = null;
  }

  public final void resetTransform(AffineMatrix matrix) {
    checkNotDisposed();
    multiplyTransform(matrix);
  }

  @Override
  public final void dispose() {
    // Afterwards the checked methods throw; saveState, restoreState and setOpacity do no check.
    texture = null;
    image = null;
    markModified();
  }

  @Override
  public final Paint createPaint() {
    checkNotDisposed();
    createPaint2();
    return texture;
  }

  public final void setWrapMode(int mode) {
    checkNotDisposed();
    if (!Enum.isValidValue(WrapMode.class, mode)) {
      throw new InvalidValueException("wrapMode");
    }
    wrapMode = mode;
    texture = null;
  }

  /**
   * This records the context's five current settings and then forces 3, 0, 0, 0, 0, so it is
   * paired with a later saveState to put them back.
   */
  public final void restoreState(GraphicsContext gc) {
    quality = gc.getSmoothingMode();
    antialiasing = gc.getTextRenderingHint();
    dithering = gc.getCompositingQuality();
    compositing = gc.getCompositingMode();
    strokeMode = gc.getInterpolationMode();
    gc.setSmoothingMode(3);
    gc.setTextRenderingHint(0);
    gc.setCompositingQuality(0);
    gc.setCompositingMode(0);
    gc.setInterpolationMode(0);
  }

  public final ImageEncoder getImage() {
    checkNotDisposed();
    // The caller gets image.copy() rather than the field.
    return (ImageEncoder)image.copy();
  }

  public final AffineMatrix getTransform() {
    checkNotDisposed();
    return getMatrix();
  }

  public final int getWrapMode() {
    checkNotDisposed();
    return wrapMode;
  }

  @Override
  public final Object duplicate()
  {
    checkNotDisposed();
    // The image copy replaces the shared reference, so the two brushes do not hold the same image
    // object.
    TextureBrush result = (TextureBrush)copy();
    if (image != null) {
      result.image = ((ImageEncoder)image.copy());
    }
    return result;
  }

  /** The deep copy, as duplicate makes it. */
  @Override
  public final Object deepClone() {
    return duplicate();
  }

  public final void setOpacity(int value) {
    // Clearing the cache makes the next createPaint rebuild the texture.
    opacity = value;
    texture = null;
  }
}
