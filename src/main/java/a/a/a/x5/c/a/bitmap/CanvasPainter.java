/*
 * Draws fills and bitmaps onto a target image through a Canvas that is created on first use, on
 * the target's bitmap, after locking the target.
 */
package a.a.a.x5.c.a.bitmap;

import app.convert.Disposable2;
import app.imaging.codec.ImageCodecStub;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasPainter
  implements Disposable2
{
  private Canvas canvas;
  private ImageCodecStub mask;
  private int offsetX = 0;
  private int offsetY = 0;
  private int clipX = 0;
  private int clipY = 0;
  private int step = 1;
  private float scale = 1.0F;
  private BitmapImage2 target;
  private Paint paint;

  private CanvasPainter(BitmapImage2 target) {
    this.target = target;
    this.paint = new Paint();
  }

  public static CanvasPainter of(BitmapImage2 target)
  {
    return new CanvasPainter(target);
  }

  /**
   * Acts only when BitmapUtil.isEnabled returns true, which it never does. So the canvas from the
   * first draw is reused, and unlock is not called here.
   */
  private void releaseCanvas() {
    if (BitmapUtil.isEnabled()) {
      canvas = null;
      target.unlock();
      canvas = null;
    }
  }

  private void ensureCanvas() {
    if (canvas != null) return;

    target.lock();

    canvas = new Canvas(target.getBitmap());
  }

  public void fill(ArgbColor color)
  {
    Paint colorPaint = new Paint();
    colorPaint.setColor(color.toArgbInt());

    ensureCanvas();

    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), colorPaint);

    // The fill covers the canvas from 0,0 to its full size; the color is then stored as the
    // target's background.
    target.background = color;

    releaseCanvas();
  }

  public void drawBitmap(BitmapImage2 bitmap, int x, int y) {
    ensureCanvas();

    canvas.drawBitmap(bitmap.getBitmap(), x, y, paint);

    if (mask != null) {
      throw null;
    }

    releaseCanvas();
  }

  @Override
  public void dispose()
  {
    paint = null;
    target = null;
  }
}
