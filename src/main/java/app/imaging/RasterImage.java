package app.imaging;

import app.io.files.StreamOutputStream;
import a.a.a.x5.b.a.alloc.AllocSources;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.fax.tasks.ObjectList;
import app.geometry.util.LongArrayOp;
import app.geometry.util.LongPixelProcessor;
import app.geometry.util.SharedStream;
import app.geometry.util.StreamRegistry;
import app.io.FileOps;
import app.io.files.FileStream;
import app.io.files.Stream;
import app.io3.StreamUtils;
import app.progress.ProgressTracker;
import app.psd.stream.ScratchStreamSource;
import state.Source;
import state.StateHolder;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;
import xmp.error.XmpEncodingException;
import xmp.error.XmpIoException;
import xmp.error.XmpRuntimeException;
import xmp.error.XmpWrappedException;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides a base for all raster images.
 */
public abstract class RasterImage extends AbstractStream implements Source, StateHolder, Bounded {
   /**
    * These registries are shared by all images. The static hooks below are read on each open or
    * create.
    */
   public static final ObjectList<LongPixelProcessor> loaderFactories = new FontCallbackRegistrar();
   public static final ObjectList<LongArrayOp> trackerFactories = new CompositeOpRegistry();
   /**
    * Both hooks may be null, and null means no memory tracking or limiting. Callers copy a hook to
    * a local once, so the null check and the call use the same value.
    */
   static LongPixelProcessor memoryHook;
   static LongArrayOp memoryLimiter;
   private ProgressTracker progress;
   private RasterImage container;
   private Object tag;
   private boolean locked;
   private boolean dirty = false;
   /**
    * The policy is swapped atomically, so with setPolicy and disposal racing, the old scope is
    * disposed by only one of them.
    */
   private AtomicReference<MemoryScope> policyRef = new AtomicReference(null);
   private PathSegments colorSpace;
   /**
    * Whether the image is disposed together with the loader that made it; false by default.
    */
   private boolean autoDispose;

   protected RasterImage() {
   }

   public boolean isAutoDispose() {
      return this.autoDispose;
   }

   public void setAutoDispose(boolean value) {
      this.autoDispose = value;
   }

   protected RasterImage(PathSegments colorSpace) {
      this.colorSpace = colorSpace;
   }

   /**
    * Opens an image from the specified file with default parameters.
    *
    * @param fileName The input file name.
    * @return The image object instance.
    */
   public static RasterImage open(String fileName) {
      // The file is opened with semiSequential set to true. Loading then runs with null options.
      SeekableStream stream = FileSource.fromPath(fileName, true);
      return openImage(stream, (ContentState)null);
   }

   /**
    * The caller has already checked the options, the target and a positive size.
    */
   private static RasterImage createImageInternal(ImageOptions imageOptions, int width, int height) {
      ScratchStreamSource memorySource = ValueConverter.coerce(imageOptions.getTarget(), ScratchStreamSource.class);
      Stream memoryStream = null;
      if(memorySource != null) {
         memoryStream = memorySource.getStream();
      }

      ProgressTracker tracker = null;
      // When the target yields no memory stream, a new object is passed as the fallback lock.
      Object syncObject = memoryStream != null?memoryStream:new Object();
      Object lockObject = SharedStream.lockOf(memoryStream, syncObject);
      synchronized(lockObject) {
         if(imageOptions.getMask() != null) {
            // A tracker exists only when a mask listener is supplied; reportProgress ignores null.
            tracker = ProgressTracker.create(4);
            tracker.addListener(imageOptions.getMask());
         }

         reportProgress(tracker, 2);
         // From here the stream must be disposed on any failure. On success the image keeps it.
         SeekableStream seekableStream = imageOptions.getTarget().create();

         // The stream is disposed only when creation fails.
         try {
            // The inner catches wrap runtime exceptions and errors in XmpWrappedException. The
            // outer catch disposes the stream and rethrows.
            try {
               LayoutFactory codecFactory = ImageCodecRegistry.createDecoder(imageOptions);
               if(codecFactory == null) {
                  throw new XmpIoException("Cannot create a new image. The image file format may be not supported at the moment.");
               }

               reportProgress(tracker, 3);
               RasterImage image = codecFactory.create(seekableStream, imageOptions, width, height);
               // The tracker is attached before the stream and policy, so it is in place for the
               // rest of setup.
               image.progress = tracker;
               reportProgress(tracker, 4);
               image.setStream(seekableStream);
               image.setPolicy(AllocSources.fromFirstSource(imageOptions));
               reportProgress(tracker, 5);
               if(!imageOptions.isLossless()) {
                  // The one-element array is an in/out slot: the limiter may replace the position.
                  long[] positionRef = new long[]{image.position};
                  // Pixel count example: a 4000 x 3000 image gives 12,000,000.
                  long imageSize = (long)(image.getWidth() * image.getHeight());
                  LongArrayOp scopeLimiter = memoryLimiter;
                  if(scopeLimiter != null) {
                     scopeLimiter.apply(positionRef, imageSize);
                  }

                  image.position = positionRef[0];
               }

               return image;
            } catch (RuntimeException ex) {
               throw new XmpWrappedException("Image creation failed.", ex);
            } catch (Error ex) {
               throw new XmpWrappedException("Image creation failed.", ex);
            }
         } catch (Throwable ex) {
            seekableStream.dispose();
            throw ex;
         }
      }
   }

   /**
    * The stream is released through StreamRegistry whenever loading does not reach the success
    * flag.
    */
   private static RasterImage openImage(SeekableStream seekableStream, ContentState options) {
      boolean success = false;

      ImageFactory factory;
      RasterImage image;
      try {
         Object lock = seekableStream.getLock();
         synchronized(lock) {
            ProgressTracker progress = null;
            if(options != null && options.getMask() != null) {
               progress = ProgressTracker.create(4);
               progress.addListener(options.getMask());
            }

            reportProgress(progress, 2);
            // If no handler recognizes the data, the call fails with XmpIoException.
            factory = HandlerRegistry.createHandler(seekableStream.getStream(), options, false);
            if(factory == null) {
               throw new XmpIoException("Cannot open an image. The image file format may be not supported at the moment.");
            }

            reportProgress(progress, 3);
            MemoryScope scope = AllocSources.fromSecondSource(options);
            // The memory scope is handed to the factory before decoding, but only when the factory
            // is a Slot.
            if(ValueConverter.isInstanceOfType(factory, Slot.class)) {
               ((Slot)factory).setValue(scope);
            }

            reportProgress(progress, 4);
            image = factory.createImage(seekableStream, options);
            // If the factory bound the image to another stream, that stream is disposed unless
            // already disposed, and the caller's stream is attached instead.
            if(image.getStream() != seekableStream) {
               DisposableBase oldStream = image.getStream();
               if(oldStream != null && !oldStream.isDisposed()) {
                  oldStream.dispose();
               }

               image.setStream(seekableStream);
            }

            image.setPolicy(scope);
            image.progress = progress;
            reportProgress(progress, 5);
            // The memory hook runs only when options are null or not visible.
            if(options == null || !options.isVisible()) {
               long[] positionRef = new long[]{image.position};
               trackMemory(positionRef, seekableStream.getStream());
               image.position = positionRef[0];
            }

            // A freshly loaded image starts clean.
            image.dirty = false;
            success = true;
         }
      } catch (XmpBadValueException baseEx) {
         throw baseEx;
      } catch (XmpRuntimeException libEx) {
         throw libEx;
      } catch (Error e1) {
         throw new XmpIoException("Image loading failed.", e1);
      } catch (RuntimeException wrapped) {
         wrapped.printStackTrace();
         throw new XmpIoException("Image loading failed.", wrapped);
      } finally {
         if(!success) {
            StreamRegistry.releaseStream(seekableStream);
         }

      }

      return image;
   }

   /**
    * A null tracker makes this a no-op.
    */
   private static void reportProgress(ProgressTracker progress, int counter) {
      if(progress != null) {
         progress.advance(counter);
      }

   }

   /**
    * Element 0 of the array is read and may be replaced by the hook.
    */
   protected static void trackMemory(long[] allocDescriptor, Stream source) {
      LongPixelProcessor initializer = memoryHook;
      if(initializer != null) {
         initializer.process(allocDescriptor, source);
      }

   }

   /**
    * Opens an image from the stream.
    *
    * @param cachedStream The stream to load image from.
    * @param streamPos    The position within stream the image starts.
    * @param options      Loading options.
    * @return The loaded image.
    */
   public static RasterImage openAtOffset(Stream cachedStream, long streamPos, ContentState options) {
      SeekableStream seekableStream = new SeekableStream(cachedStream, streamPos, false);
      return openImage(seekableStream, options);
   }

   /**
    * Opens an image from the stream.
    *
    * @param cachedStream The stream to load image from.
    * @param options      Loading options.
    * @return The loaded image.
    */
   public static RasterImage openWithOptions(Stream cachedStream, ContentState options) {
      // Reading starts at offset 0 of the given stream.
      SeekableStream seekableStream = new SeekableStream(cachedStream, 0L, false);
      return openImage(seekableStream, options);
   }

   /**
    * Creates a new image with specified parameters and options.
    *
    * @param imageOptions The imageOptions.
    * @param width        The width.
    * @param height       The height.
    * @return The produced image instance.
    */
   public static RasterImage createImage(ImageOptions imageOptions, int width, int height) {
      // Checks run in order: null options, missing target, then width, then height. Zero and
      // negative sizes are rejected.
      if(imageOptions == null) {
         throw new NullArgumentException("imageOptions");
      } else if(imageOptions.getTarget() == null) {
         throw new NullArgumentException("imageOptions", "Please specify source for the image creation.");
      } else if(width <= 0) {
         throw new ArgumentOutOfRangeException("width", "Expected positive width value.");
      } else if(height <= 0) {
         throw new ArgumentOutOfRangeException("height", "Expected positive height value.");
      } else {
         return createImageInternal(imageOptions, width, height);
      }
   }

   /**
    * Opens an image from the stream.
    *
    * @param stream The stream.
    * @return The image instance.
    */
   public static RasterImage openStream(Stream stream) {
      return openWithOptions(stream, null);
   }

   /**
    * Opens an image from the stream, starting at offset zero.
    *
    * @param stream The stream to load image from.
    * @return The loaded image.
    */
   public static RasterImage openStreamAtStart(Stream stream) {
      return openAtOffset(stream, 0L, (ContentState)null);
   }

   /**
    * Adjusts the area for processing to match the actual image dimensions.
    * Throws an exception if intersection between area and actual dimensions gives no rectangle to process.
    *
    * @param area   The area to process.
    * @param width  The actual image width.
    * @param height The actual image height.
    * @return The adjusted area.
    */
   public static IntRect intersectRegion(IntRect area, int width, int height) {
      // Negative dimensions count by their absolute value. Example: an area at (10,10) of size
      // 100x100 with width 50 and height -40 gives (10,10) of size 40x30.
      IntRect adjustedArea = IntRect.intersection(area, new IntRect(new IntPoint(), new IntSize(MathOps.absInt(width), MathOps.absInt(height))));
      // If the area lies outside the image or has no size, the call fails.
      if(adjustedArea.width() <= 0 || adjustedArea.height() <= 0) {
         throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
      }
      return adjustedArea;
   }

   /**
    * Validates specified pixel buffer against the given area. Adjusts specified area based on the image dimensions as described in {@link #intersectRegion(IntRect, int, int)}.
    *
    * @param area   The area to process.
    * @param pixels Pixels array to be checked.
    * @param width  The width of the image.
    * @param height The height of the image.
    * @return The adjusted area.
    */
   public static IntRect checkPixelBuffer(IntRect area, int[] pixels, int width, int height) {
      if(pixels == null) {
         throw new NullArgumentException("pixels");
      } else {
         IntRect adjArea = intersectRegion(area, width, height);
         // The requirement uses the adjusted area. For 40x30, at least 1200 ints are needed;
         // longer arrays are accepted.
         int requiredCapacity = adjArea.width() * adjArea.height();
         if(pixels.length < requiredCapacity) {
            String message = StringUtils.formatMessage("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", new Object[]{Integer.valueOf(adjArea.width() * adjArea.height()), Integer.valueOf(pixels.length)});
            throw new XmpRuntimeException(message);
         } else {
            return adjArea;
         }
      }
   }

   /**
    * Returns image bounds.
    *
    * @return The {@link IntRect} instance.
    */
   public IntRect getBounds4() {
      return getBounds();
   }

   @Override
   public IntRect getBounds() {
      // Calling this after disposal throws ObjectDisposedException.
      this.checkNotDisposed();
      return new IntRect(IntPoint.zero(), this.getSize());
   }

   /**
    * Called after the color space has changed.
    *
    * @param oldSpace The old value.
    * @param newSpace The new value.
    */
   protected void onColorSpaceChanged(PathSegments oldSpace, PathSegments newSpace) {
   }

   /**
    * Gets a message which indicates that the image format is not supported for saving.
    *
    * @param options The image options which specify the target format.
    * @return The message.
    */
   protected String getUnsupportedSaveMessage(ImageOptions options) {
      return "Cannot save to the specified format as it is not supported at the moment";
   }

   /**
    * This only stores the flag; isDirty below does not read it.
    */
   public void saveInternal(boolean dirty) {
      this.dirty = dirty;
   }

   /**
    * Called before the color space changes.
    *
    * @param oldSpace The old value.
    * @param newSpace The new value.
    */
   protected void onColorSpaceChanging(PathSegments oldSpace, PathSegments newSpace) {
   }

   @Override
   public boolean isDirty() {
      // This reports the memory policy's hasLimit.
      return this.getPolicy().hasLimit();
   }

   /**
    * Prepares the image for save with the specified options.
    *
    * @param options The image codec options.
    * @return The image which can be saved using specified options.
    */
   protected RasterImage prepareForSave(ImageOptions options) {
      return this;
   }

   /**
    * Tells whether the given operation is supported; none is by default.
    *
    * @param operation The operation code.
    * @return Always <c>false</c> here.
    */
   protected boolean supportsOperation(int operation) {
      return false;
   }

   /**
    * The same question under the name the image classes override: whether the given code is
    * supported.
    */
   protected boolean supportsPixelFormat(int pixelFormat) {
      return supportsOperation(pixelFormat);
   }

   /**
    * Method which correctly supports setting the size of the image.
    *
    * @param width  The new image width.
    * @param height The new image height.
    */
   public void resize(int width, int height) {
      // The stream lock is held across the whole operation, and endOperation runs even when
      // resizing throws.
      synchronized(this.streamLock) {
         try {
            this.beginOperation(true);
            this.resizeWithFlags(width, height, 7);
         } finally {
            this.endOperation(true);
         }

      }
   }

   /**
    * Sets the size of the image. For the public behavior use {@link #resize(int, int)} instead.
    *
    * @param width  The new image width.
    * @param height The new image height.
    * @param flags  The resize flags.
    */
   public abstract void resizeWithFlags(int width, int height, int flags);

   /**
    * Saves the image to {@link OutputStream} using specified {@link ImageOptions} instance.
    *
    * @param stream  The stream to save image to.
    * @param options The save options to use.
    */
   public void saveToStream(OutputStream stream, ImageOptions options) {
      // A StreamAdapter is unwrapped and written directly. Any other OutputStream goes through a
      // SaveToStreamTask.
      if(stream instanceof StreamOutputStream) {
         Stream stream1 = ((StreamOutputStream)stream).getStream();
         this.writeImage(stream1, options, IntRect.empty());
      } else {
         StreamUtils.run(new ImageOutputStream2(this, stream, options));
      }

   }

   /**
    * Saves the image to the file.
    *
    * @param filePath    The full path to a file to save the image to.
    * @param saveOptions The {@link ImageOptions} to control saving.
    */
   public void saveToFile(String filePath, ImageOptions saveOptions) {
      // An empty bounds rectangle passes the size check in writeImage.
      this.saveToFileRegion(filePath, saveOptions, IntRect.empty());
   }

   /**
    * Saves the image to the file.
    *
    * @param filePath        The full path to a file to save the image to.
    * @param saveOptions     The {@link ImageOptions} to control saving.
    * @param boundsRectangle The bounds region.
    */
   public void saveToFileRegion(String filePath, ImageOptions saveOptions, IntRect boundsRectangle) {
      this.checkNotDisposed();
      if(saveOptions == null) {
         throw new NullArgumentException("options");
      } else {
         try {
            // The file stream is disposed even if writing fails. It is flushed only after a
            // successful write.
            FileStream fileStream = FileOps.openForWrite(filePath);

            try {
               // A copy is passed, so the writer never shares the caller's rectangle.
               this.writeImage(fileStream, saveOptions, boundsRectangle.copy());
               fileStream.flush();
            } finally {
               fileStream.dispose();
            }

         } catch (XmpBadValueException e1) {
            throw e1;
         } catch (Error e2) {
            throw new XmpIoException("Image saving failed.", e2);
         } catch (XmpEncodingException e2) {
            throw e2;
         } catch (RuntimeException e3) {
            throw new XmpEncodingException("Image saving failed.", e3);
         }
      }
   }

   /**
    * Sets the color space of the image.
    *
    * @param colorSpace The color space that will occur in the image as a result.
    */
   public void setColorSpace(PathSegments colorSpace) {
      PathSegments oldSpace = this.colorSpace;
      // Instances are compared by reference; assigning the same instance calls neither hook.
      if(oldSpace != colorSpace) {
         this.onColorSpaceChanging(oldSpace, colorSpace);
         this.colorSpace = colorSpace;
         this.onColorSpaceChanged(oldSpace, colorSpace);
      }

   }

   /**
    * Saves the image; not allowed while the image belongs to a container.
    */
   @Override
   public final void save() {
      // An image inside a container must be saved through the container.
      if(this.container != null) {
         throw new XmpBaseException("The result of this method is unpredictable since the current image has Container defined. Use the parent Container\'s Save() method instead.");
      } else {
         super.save();
      }
   }

   public final void setPolicy(MemoryScope value) {
      MemoryScope oldScope = this.policyRef.getAndSet(value);
      // The old scope is disposed unless it is the one being installed.
      if(oldScope != null && !ArrayUtil.isSame(oldScope, value)) {
         oldScope.dispose();
      }

   }

   public void setContainer(RasterImage value) {
      this.container = value;
   }

   public void writeImage(Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
      this.checkNotDisposed();
      if(optionsBase == null) {
         throw new NullArgumentException("optionsBase");
      }

      // An empty rectangle is allowed; a non-empty one needs positive width and height.
      if(!boundsRectangle.isEmpty() && (boundsRectangle.width() <= 0 || boundsRectangle.height() <= 0)) {
         throw new ArgumentOutOfRangeException("boundsRectangle", "Rectangle should have positive width and height");
      }

      boolean operationBlocked = false;

      try {
         Object syncObj = this.streamLock;
         synchronized(syncObj) {
            // Writing into this image's own stream marks the operation mutually exclusive.
            operationBlocked = this.isSameAs(stream);
            this.mutuallyExclusive = operationBlocked;
            this.mutexEvent.set();
            // A mask in the options gets a new tracker. Otherwise an existing tracker is advanced
            // by 4 and its listener is stored into the caller's options.
            if(optionsBase.getMask() != null) {
               this.progress = ProgressTracker.create(4);
               this.progress.addListener(optionsBase.getMask());
            } else if(this.progress != null) {
               this.progress.setProgress(this.progress.getProgress() + 4);
               optionsBase.setMask(this.progress.getListener());
            }

            synchronized(this.operationLock) {
               // This counts writes in progress; the event stays set while the count is above
               // zero.
               if(this.operationCount.incrementAndGet() > 0) {
                  this.nonMutexEvent.set();
               }
            }
         }

         reportProgress(this.progress, 2);
         ImageWriter2 writer = WriterRegistry.createWriter(this, optionsBase);
         if(writer == null) {
            throw new ArgumentException(this.getUnsupportedSaveMessage(optionsBase), "optionsBase");
         }

         // prepareForSave may return another image, and everything below loads and writes that
         // one.
         RasterImage recombined = this.prepareForSave(optionsBase);
         SharedStream sharedStream = null;

         try {
            reportProgress(this.progress, 3);
            sharedStream = StreamRegistry.getInstance().obtain(stream);
            Object content = sharedStream.getContent();
            synchronized(content) {
               // The shared stream is rewound before the image loads from it.
               sharedStream.setPosition(0L);
               recombined.loadFrom(sharedStream);
               reportProgress(this.progress, 4);
               writer.writeWithOptions(recombined, sharedStream.asOutputStream(), optionsBase, boundsRectangle);
               reportProgress(this.progress, 5);
               this.notifyListeners(sharedStream);
            }
         } finally {
            StreamRegistry.getInstance().recycle(sharedStream);
         }
      } catch (XmpBadValueException badValueEx) {
         throw badValueEx;
      } catch (RuntimeException runtimeEx) {
         throw new XmpEncodingException("Image export failed.", runtimeEx);
      } finally {
         // The exclusive flag is cleared only if this call set it. The event is reset once the
         // count drops to zero.
         synchronized(this.operationLock) {
            if(operationBlocked) {
               this.mutuallyExclusive = false;
            }

            if(this.operationCount.decrementAndGet() <= 0) {
               this.nonMutexEvent.reset();
            }
         }
      }

   }

   @Override
   public final ImageFilter getSettings() {
      // This returns null when no tracker is attached.
      return this.progress == null?null:this.progress.getListener();
   }

   @Override
   public abstract int getHeight();

   @Override
   public abstract int getWidth();

   public Color2 getDefaultOptions() {
      return Color2.getDefault();
   }

   public abstract int getFrameCount();

   /**
    * Gets the own limit of the current memory policy.
    *
    * @return The limit.
    */
   public final int getPolicyLevel() {
      // Through getPolicy, this falls back to MemoryScope.LOCK (the root scope) when no policy is set.
      return this.getPolicy().getOwnLimit();
   }

   public RasterImage getContainer() {
      return this.container;
   }

   /**
    * Returns load options for the given arguments; none by default.
    *
    * @param key The arguments.
    * @return Always null here.
    */
   public ImageOptions createLoadOptions(Object[] key) {
      return null;
   }

   public long getMemoryUsage() {
      return 0L;
   }

   /**
    * Sets the attached user data.
    *
    * @param value The general data. Value can be null if there is no data provided by user.
    */
   public void setTag(Object value) {
      this.tag = value;
   }

   /**
    * Gets the color space of the image.
    *
    * @return The color space.
    */
   public PathSegments getColorSpace() {
      return this.colorSpace;
   }

   public IntSize getSize() {
      this.checkNotDisposed();
      return new IntSize(this.getWidth(), this.getHeight());
   }

   /**
    * Gets the memory policy of the image, or the default one when none is set.
    *
    * @return The object which contains memory policy settings. Used internally.
    */
   public final MemoryScope getPolicy() {
      MemoryScope scope = this.policyRef.get();
      // Never returns null.
      return scope != null?scope:MemoryScope.LOCK;
   }

   /**
    * Gets the processing tracker which corresponds to the object.
    *
    * @return The {@link ProgressTracker} instance.
    */
   @Override
   public final ProgressTracker getState() {
      return this.progress;
   }

   public boolean isLayered() {
      return false;
   }

   public Object getTag() {
      return this.tag;
   }

   @Override
   protected void disposeUnmanaged() {
      this.container = null;
      this.colorSpace = null;
      // getAndSet ensures the scope is disposed at most once, even if setPolicy runs concurrently.
      MemoryScope oldPolicy = this.policyRef.getAndSet((MemoryScope) null);
      if(oldPolicy != null) {
         oldPolicy.dispose();
      }

      // The base hook runs after this class has released its references.
      super.disposeUnmanaged();
   }

   public RasterImage getSelf() {
      return this;
   }

   public boolean isLockedInChain() {
      // True if this image or any container above it is locked; the check walks up the container
      // chain.
      return this.locked || this.container != null && this.container.isLockedInChain();
   }
}
