/*
 * Base for raster images whose pixels come from a replaceable source, with brightness, contrast,
 * resize and pixel-writing operations. Pixel writes either go straight to a source that is a
 * PixelWriter, or are rasterized into a fresh CachedRasterizer session that drawAndRelease then
 * installs as the new source, after which it calls the subclass's renderRegion and the
 * onRenderStart hook. The public editing methods share one pattern: lock streamLock,
 * beginOperation, check not disposed, run an operation over getBounds through EvaluationGuard,
 * save, and call endOperation in a finally. TileRenderer lets a caller stream spans into its own
 * session and install it the same way when it calls onDone.
 */
package app.imaging;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.CombinedSource;
import app.geometry.util.EvaluationGuard;
import app.geometry.util.EventHandler;
import app.geometry.util.PixelWriter;
import app.geometry.util.RegionListener;
import app.geometry.util.Resampler;
import app.geometry.util.TranslatingFilter;
import app.geometry.util.TripleConsumer;
import image.palette.PaletteQuantizer;
import a.a.a.x5.b.a.pathops.FloatOffsetOp;
import a.a.a.x5.b.a.pathops.IntOffsetOp;
import app.raster.io.CachedRasterizer;
import state.StateHelper;
import xmp.error.XmpRuntimeException;

public abstract class AdjustableImage extends RasterImageBase
{
   /**
    * Optional hook that receives the target width, height and flags before each resize; null means
    * no hook.
    */
   private TripleConsumer filter;

   protected AdjustableImage() {
      super();
   }

   protected AdjustableImage(PathSegments segments) {
      super(segments);
   }

   /**
    * Installs renderer as the image source and lets the subclass draw width × height pixels only
    * when the renderer is non-null, then runs onRenderStart. saveInternal(true) sits in finally,
    * so state is saved even when drawing throws. Both renderPixels and TileRenderer.onDone end
    * here.
    */
   private void drawAndRelease(Renderer renderer, int width, int height) {
      try {
         this.setSourceUnwrapped(renderer);
         if(renderer != null) {
            this.renderRegion(width, height);
         }

         this.onRenderStart();
      } finally {
         this.saveInternal(true);
      }

   }

   /**
    * Hook run inside drawAndRelease after any renderRegion call; empty by default.
    */
   protected void onRenderStart() {
   }

   @Override
   protected void onColorSpaceChanged(PathSegments oldValue, PathSegments newValue) {
      // The source is notified of the new value before the base class handles the change; a source
      // that cannot be coerced to EventHandler is not notified.
      EventHandler handler = ValueConverter.coerce(this.getSource(), EventHandler.class);
      if(handler != null) {
         handler.onEvent(newValue);
      }

      super.onColorSpaceChanged(oldValue, newValue);
   }

   /**
    * Subclasses draw into the source that drawAndRelease has just set; this is called only when
    * that source is non-null.
    */
   protected abstract void renderRegion(int width, int height);

   @Override
   protected final void renderPixels(IntRect rect, int[] pixels) {
      // A PixelWriter source takes the pixels directly and no new session is made; a null pixel
      // array is then ignored.
      if(this.getSource() instanceof PixelWriter) {
         if(pixels != null) {
            ((PixelWriter)this.getSource()).writePixels(rect, pixels);
         }
      } else {
         // Only a write covering the whole image while isLockedInChain holds rederives the color
         // space from the written pixels; partial writes keep the current one.
         if(IntRect.equalTo(rect, this.getBounds()) && this.isLockedInChain()) {
            this.setColorSpace(PaletteQuantizer.quantize(pixels, rect, 8));
         }

         CombinedSource session = null;

         // The new source is kept on success and only released when writing fails.
         try {
            CachedRasterizer rasterizer = new CachedRasterizer(this.getWidth(), this.getHeight(), this.getColorSpace(), this.getPolicy());
            // Set before createProcessor so that, if that call throws, the catch disposes the
            // plain rasterizer.
            session = rasterizer;
            session = rasterizer.createProcessor(this);
            // For a partial rect, the whole current image is first copied into the session so that
            // pixels outside rect survive. For example, writing a 10×10 rect into a 100×100 image
            // keeps the other 9,900 pixels.
            if(!IntRect.equalTo(rect, this.getBounds())) {
               EvaluationGuard.evaluate(this, this.getBounds(), new TranslatingFilter(session));
            }

            session.writePixels(rect, pixels);
            // From here the session is the image's source and belongs to the image.
            this.drawAndRelease(session, this.getWidth(), this.getHeight());
         } catch (Throwable e) {
            if(session instanceof Disposable2) {
               ((Disposable2)session).dispose();
            }

            throw e;
         }

      }
   }

   /**
    * Pushes the full image bounds through a TranslatingFilter over this image while holding
    * streamLock; endOperation pairs with beginOperation even on failure.
    */
   @Override
   public final void writeData() {
      synchronized(this.streamLock) {
         try {
            this.beginOperation(true);
            EvaluationGuard.evaluate(this, this.getBounds(), new TranslatingFilter(this));
         } finally {
            this.endOperation(true);
         }
      }

   }

   /**
    * The offset operation is disposed whether or not evaluation succeeds, but saveInternal runs
    * only on success. A RuntimeException from building or running the operation, or from saving,
    * is rethrown wrapped in XmpRuntimeException; one from checkNotDisposed propagates unwrapped.
    */
   public void setBrightness(int brightness) {
      synchronized(this.streamLock) {
         try {
            this.beginOperation(true);
            this.checkNotDisposed();

            try {
               IntOffsetOp op = new IntOffsetOp(this, this.getBounds(), brightness);

               try {
                  StateHelper.increase(this, 1);
                  StateHelper.checkValue(this, 4);
                  EvaluationGuard.evaluate(this, this.getBounds(), op);
               } finally {
                  op.dispose();
               }

               this.saveInternal(true);
            } catch (RuntimeException e) {
               throw new XmpRuntimeException("Can\'t change brigthness.", e);
            }
         } finally {
            this.endOperation(true);
         }
      }

   }

   /**
    * Same sequence and error handling as setBrightness, with a float offset operation.
    */
   public void setContrast(float contrast) {
      synchronized(this.streamLock) {
         try {
            this.beginOperation(true);
            this.checkNotDisposed();

            try {
               FloatOffsetOp op = new FloatOffsetOp(this, this.getBounds(), contrast);

               try {
                  StateHelper.increase(this, 1);
                  StateHelper.checkValue(this, 4);
                  EvaluationGuard.evaluate(this, this.getBounds(), op);
               } finally {
                  op.dispose();
               }

               this.saveInternal(true);
            } catch (RuntimeException e) {
               throw new XmpRuntimeException("Can\'t change contrast.", e);
            }
         } finally {
            this.endOperation(true);
         }
      }

   }

   /**
    * Not synchronized; resizeWithFlags reads the field once per call.
    */
   public final void setFilter(TripleConsumer filter) {
      this.filter = filter;
   }

   /**
    * The filter, if any, sees the requested size before resampling. saveInternal in finally also
    * runs when the filter or the resampling throws, and endOperation runs outside the lock block.
    */
   @Override
   public void resizeWithFlags(int width, int height, int flags) {
      try {
         synchronized(this.streamLock) {
            this.beginOperation(true);
            this.checkNotDisposed();

            try {
               TripleConsumer currentFilter = this.filter;
               if(currentFilter != null) {
                  currentFilter.accept(width, height, flags);
               }

               Resampler.resample(this, width, height, flags);
               this.saveInternal(true);
            } finally {
               this.saveInternal(true);
            }
         }
      } finally {
         this.endOperation(true);
      }

   }

   /**
    * True exactly when the source is a PixelWriter, which is the same test that sends renderPixels
    * down its direct path.
    */
   @Override
   public final boolean isStreamCurrent() {
      return this.getSource() instanceof PixelWriter;
   }

   /**
    * The returned listener expects onSpan calls followed by a single onDone; if onDone is never
    * called, disposing the listener frees its session.
    */
   public final RegionListener createTileRenderer(int width, int height) {
      return new TileRenderer(this, width, height);
   }

   /**
    * Collects spans into its own rasterizer session sized to the tile and hands that session to
    * the owner at the end.
    */
   static final class TileRenderer extends DisposableBase implements RegionListener
   {
      private final AdjustableImage owner;
      private int tileHeight;
      private int tileWidth;
      private CombinedSource session;

      TileRenderer(AdjustableImage owner, int width, int height) {
         super();
         this.owner = owner;
         this.tileHeight = height;
         this.tileWidth = width;
         CombinedSource created = null;

         try {
            // Passes a null color space, unlike renderPixels, which passes the image's own. As
            // there, only the rasterizer is disposed if createProcessor throws.
            CachedRasterizer rasterizer = new CachedRasterizer(this.tileWidth, this.tileHeight, null, owner.getPolicy());
            created = rasterizer;
            created = rasterizer.createProcessor(owner);
            this.session = created;
         } catch (Throwable e) {
            if(ValueConverter.isInstanceOfType(created, Disposable2.class)) {
               ((Disposable2)created).dispose();
            }

            throw e;
         }

      }

      @Override
      public final void onSpan(int[] pixels, IntRect rect, IntPoint origin, IntPoint offset) {
         // Must come before onDone, since onDone clears the session.
         this.session.writePixels(rect, pixels);
      }

      @Override
      public final void onDone() {
         this.owner.drawAndRelease(this.session, this.tileWidth, this.tileHeight);
         // Cleared so that disposeUnmanaged does not dispose the session the owner now uses as its
         // source.
         this.session = null;
      }

      @Override
      protected final void disposeUnmanaged() {
         // Only a session that onDone has not yet handed over is disposed here.
         if(this.session instanceof Disposable2) {
            ((Disposable2)this.session).dispose();
         }

         super.disposeUnmanaged();
      }
   }
}
