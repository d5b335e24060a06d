package app.imaging;

import app.debug.Log2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NullArgumentException;
import app.fax.tasks.ObjectList;
import app.geometry.util.IntAction;
import app.geometry.util.LongPixelFilter;
import app.geometry.util.SharedStream;
import app.geometry.util.StreamRegistry;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.io3.StreamUtils;
import app.io.files.StreamOutputStream;
import app.util.thread.AutoResetEvent;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import xmp.error.XmpBaseException;
import xmp.error.XmpEncodingException;

/**
 *    Represents abstract data structure which includes binary stream.
 *     
 */
public abstract class AbstractStream extends DisposableBase {
  /**
   *  
   *  Shared lock object.
   *      
   */
  static final Object LOCK = new Object();
  /**
   *  Registry of source filters.
   *       
   */
  public static final ObjectList<LongPixelFilter> SOURCE_FACTORY = 
    new ColorRegistry();
  /**
   *  Registry of sink actions.
   *       
   */
  public static final ObjectList<IntAction> SINK_FACTORY = new ProgressHost();
  /**
   *  Current source filter notified on writes.
   *       
   */
  static LongPixelFilter currentSource;
  /**
   *  Current sink action notified on writes.
   *       
   */
  static IntAction currentSink;
  /**
   *  
   *  Lock object for the stream.
   *      
   */
  protected final Object streamLock = new Object();
  /**
   *  Mutex event stream.
   *       
   */
  final AutoResetEvent mutexEvent = new AutoResetEvent(true);
  /**
   *  Non mutex event stream.
   *       
   */
  final AutoResetEvent nonMutexEvent = new AutoResetEvent(true);
  /**
   *  Count of background operations.
   *       
   */
  final AtomicInteger operationCount = new AtomicInteger(0);
  /**
   *  Synchronization object for concurrent threads.
   *       
   */
  final Object operationLock = new Object();
  /**
   *  boolean value that represents type of operation.
   *       
   */
  boolean mutuallyExclusive = false;
  /**
   *  Stream position.
   *       
   */
  protected long position;
  /**
   *  
   *  Underlying stream.
   *      
   */
  private SeekableStream stream;
  /**
   *  Indicates suspended listeners notification.
   *       
   */
  private boolean suspended = false;
  /**
   *  boolean value that represents state of source.If true, there is 
   *  active execution in progress.
   *       
   */
  private boolean busy = false;

  /**
   *    
   *  Initializes a new instance of the AbstractStream class.
   *    
   */
  protected AbstractStream() {
  }

  /**
   *    
   *  Saves internal stream processing.
   *  
   *  @param truncate Truncate or release stream contents.
   *   
   */
  private void saveInternal(boolean truncate) {
    // This branch is taken only when a subclass overrides isDirty(), because the base class always
    // returns false.
    if (isDirty()) {
      synchronized (this.stream.getLock()) {
        if (!isStreamCurrent()) {
          // The position is saved around writeData() so that flushing pending data does not move
          // the caller's position.
          long pos = this.stream.getStream().getPosition();
          writeData();
          this.stream.getStream().setPosition(pos);
        }
        // With truncate, the stream is emptied and rewound, so it ends up holding only this
        // object's data. Without truncate, the data is appended.
        if (truncate) {
          this.stream.setLength(0L);
          this.stream.rewind();
        }
        else {
          // Seek to the end of the stream.
          this.stream.seek(0L, 2);
        }
        writeTo(this.stream.getStream());
      }
    }
    else {
      synchronized (this.stream.getLock()) {
        // The other branch serializes into memory first, so the underlying stream is truncated or
        // moved only after writeTo() has succeeded.
        ByteArraySource dstStream = new ByteArraySource();
        try {
          if (!isStreamCurrent()) {
            long pos = this.stream.getStream().getPosition();
            writeData();
            this.stream.getStream().setPosition(pos);
          }
          // Save to internal memory stream.
          writeTo(dstStream);
          if (truncate) {
            this.stream.setLength(0L);
            this.stream.rewind();
          }
          else {
            // Seek to the end of the stream.
            this.stream.seek(0L, 2);
            // Copy from internal memory stream to user stream.
          }
          long length = dstStream.getLength();
          // The copy runs in chunks of up to 1048576 bytes (1 MiB). For example, 2.5 MiB is copied
          // as 1 MiB, 1 MiB and then 0.5 MiB.
          byte[] buffer = new byte[1048576];
          dstStream.setPosition(0L);
          while (length > 0L) {
            int num2 = (int)MathOps.minLong(length, 1048576L);
            int num3 = dstStream.read(buffer, 0, num2);
            // A short read throws instead of retrying. By then the stream may already be truncated
            // and partly written.
            if (num3 == num2) {
              this.stream.write(buffer, 0, num3);
              length -= num3;
            }
            else {
              throw new XmpEncodingException(
                StringUtils2.formatMessage(
                  "Failed to read {0} bytes from stream. Only {1} were read",
                  num2, num3));
            }
          }
        }
        finally {
          // The memory buffer is disposed even when the copy throws.
          dstStream.dispose();
        }
      }
    }
  }

  public void setStream(SeekableStream val) {
    // null is rejected, and passing the current stream again is a no-op, so it is not released
    // while still in use.
    if (val == null) {
      throw new NullArgumentException("value");
    }
    if (val != this.stream) {
      try {
        StreamRegistry.releaseStream(this.stream);
      }
      finally {
        // The field is replaced inside finally, so the new stream is kept even if releasing the
        // old one throws.
        this.stream = val;
      }
    }
  }

  /**
   *    
   *  Disables listeners (callbacks) invocation.
   *    
   */
  public void setSuspended(boolean value) {
    this.suspended = value;
  }

  /**
   *    
   *  Notifies all listeners (callbacks) about processing state.
   *    
   */
  public void notifyListeners(Stream outStream) {

    if (!suspended) {
      // The static listeners are read into locals once, so a concurrent change is not seen halfway
      // through a notification.
      LongPixelFilter src = currentSource;
      if (src != null) {
        long pos = this.position;
        // The position travels in a one-element array so that the source filter can write back a
        // new value.
        long[] args = new long[]{pos};
        src.process(args, outStream);
        // in case if listener changed stream position
        this.position = args[0];
      }
      IntAction action = currentSink;
      if (action != null) {
        // Each notification counts as one unit for the sink.
        action.runWithValue(1);
      }
    }
  }

  /**
   *  Begin operation processing.
   *    
   *  @param exclusive flag indicates whether current operation is operation
   *    which does not support multi-threading execution.
   */
  protected final void beginOperation(boolean exclusive) {
    if (!this.mutuallyExclusive) {
      // Each wait is capped at 5000 ms. A timeout only reports a diagnostic, and the operation
      // still goes ahead.
      if (this.nonMutexEvent.waitOne(5000)) {
      }
      else {
        Log2.logLine(
          "Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
      }
    }
    if (!this.busy) {
      this.busy = true;
      // The first operation clears mutexEvent, so later callers wait until endOperation signals it
      // again.
      this.mutexEvent.clearSignal();
    }
    else {
      // in case if there are non-mutually exclusive operations in progress we should wait current proccessing
      if (!this.mutuallyExclusive) {
        if (this.mutexEvent.waitOne(5000)) {
        }
        else {
          Log2.logLine(
            "Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
        }
      }
      // mark current operation is in progress
      this.busy = true;
    }
    // in case if we start mutually exclusive operation lock all non-mutually exclusive operations
    if (exclusive) {
      // Only an exclusive operation sets this flag, which makes later callers skip the non-mutex
      // wait until endOperation(true) clears it.
      if (!this.mutuallyExclusive) {
        this.mutuallyExclusive = true;
      }
    }
  }

  /**
   *  End operation processing
   *    
   *  @param exclusive flag indicates whether current operation
   *    is operation which does not support multi-threading
   *    execution
   *   
   */
  protected final void endOperation(boolean exclusive) {
    // in case we finish mutually exclusive operation lock release all non-mutually exclusive operations
    if (exclusive) {
      // busy is cleared before the signal, so a woken caller sees the operation as finished.
      this.mutuallyExclusive = false;
    }
    // mark the operation has been finished
    this.busy = false;
    this.mutexEvent.signal();
  }

  /**
   *    
   *  Writes data to the stream.
   *    
   */
  public abstract void writeData();

  /**
   *    
   *  Gets a value indicating whether this instance is dirty.
   *     
   *  @return 
   *    true if dirty; otherwise, false.
   *    
   */
  public boolean isDirty() {
    return false;
  }

  /**
   *   
   *  Begins a non-exclusive operation.
   *  
   *   
   */
  protected final void beginExclusive() {
    // This passes false, so it never sets mutuallyExclusive.
    beginOperation(false);
  }

  /**
   *   
   *  Ends a non-exclusive operation.
   *  
   *   
   */
  protected final void endExclusive() {
    endOperation(false);
  }

  /**
   *  Gets the underlying stream.
   *   
   */
  public SeekableStream getStream() {
    return this.stream;
  }

  /**
   *    
   *  Gets a value indicating whether the stream is current.
   *     
   *  @return 
   *    true if the stream is current; otherwise, false.
   *    
   */
  public abstract boolean isStreamCurrent();

  /**
   *  Writes pending data if the specified stream is the underlying stream.
   *   
   *  @param value Source stream.
   *   
   */
  final void loadFrom(Stream value) {
    checkNotDisposed();
    SharedStream src = SharedStream.sharedFor(value);
    try {
      synchronized (src.getContent()) {
        SharedStream sharedStream;
        SharedStream[] refSharedStream = new SharedStream[]{null};
        // Pending data is flushed only when value shares the tracked stream found for the
        // underlying stream and that stream is not current.
        boolean success = SharedStream.findSharedStream(this.stream, refSharedStream);
        sharedStream = refSharedStream[0];
        if (success && this.stream != null && src == sharedStream
          && !isStreamCurrent()) {
          // Save internal changes before overriding current stream.
          long pos = src.getPosition();
          writeData();
          src.setPosition(pos);
        }
      }
    }
    finally {
      // The shared wrapper is recycled in finally, so it is returned even if writeData() throws.
      StreamRegistry.getInstance().recycle(src);
    }
  }

  /**
   *    
   *  Abstract method that is to be implemented in inherited classes.
   *    
   *  @param value Stream for data processing.
   */
  protected abstract void readData(Stream value);

  /**
   *  Checks whether the specified stream is the underlying stream.
   *   
   *  @param value Stream to check.
   *   
   */
  final boolean isSameAs(Stream value) {
    checkNotDisposed();
    boolean isSameAs = false;
    SharedStream src = SharedStream.sharedFor(value);
    try {
      synchronized (src.getContent()) {
        isSameAs = false;
        SharedStream sharedStream;
        SharedStream[] refSharedStream = new SharedStream[]{null};
        boolean success = SharedStream.findSharedStream(this.stream, refSharedStream);
        sharedStream = refSharedStream[0];
        // The result stays false when no shared stream is found for the underlying stream.
        if (success) {
          isSameAs = src == sharedStream;
        }
      }
    }
    finally {
      StreamRegistry.getInstance().recycle(src);
    }
    return isSameAs;
  }

  /**
   *  Saves changes to the underlying stream.
   *   
   */
  public void save() {
    this.checkNotDisposed();
    if (this.stream == null) {
      throw new XmpBaseException(
        "Cannot perform save operation when underlying stream is not defined.");
    }
    // save() always truncates, so the underlying stream is replaced rather than appended to.
    this.saveInternal(true);
  }

  /**
   *  Saves changes to specified stream.
   *   
   *  @param streamElement Output stream.
   *   
   */
  public void saveTo(OutputStream streamElement) {
    // A wrapped stream is written to directly.
    if (streamElement instanceof StreamOutputStream) {
      Stream wrappingStream = ((StreamOutputStream)streamElement).getStream();
      this.writeTo(wrappingStream);
    }
    else {
      StreamUtils.run(new ExportStream(this, streamElement, this));
    }
  }

  public void writeTo(Stream streamElement) {
    checkNotDisposed();
    SharedStream tracked = SharedStream.sharedFor(streamElement);
    try {
      synchronized (tracked.getContent()) {
        // Pending changes are written first so that readData() works on the current content. The
        // position is restored afterwards.
        if (this.stream != null && tracked == this.stream.getStream()
          && !isStreamCurrent()) {
          long pos = tracked.getPosition();
          writeData();
          tracked.setPosition(pos);
        }
        // readData() runs before listeners are notified, so listeners see the finished output.
        readData(tracked);
        // Notify listeners.
        notifyListeners(tracked);
      }
    }
    finally {
      // The tracked wrapper is recycled in finally, so it is returned even if readData() throws.
      StreamRegistry.getInstance().recycle(tracked);
    }
  }

  /**
   *  Releases the underlying stream and disposes the object.
   */
  @Override 
  protected void disposeUnmanaged() {
    // The stream is released before the base disposal runs.
    StreamRegistry.releaseStream(this.stream);
    super.disposeUnmanaged();
  }
}
