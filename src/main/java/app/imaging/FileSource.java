/*
 * Seekable stream backed by a file on disk, opened by path through fromPath. The path is kept so
 * that disposal can delete the file, but only when both the keepOpen and fileHeld flags are set.
 * Base-class disposal always follows.
 */
package app.imaging;

import a.a.a.x5.b.a.array.StringUtils;
import app.convert.NullArgumentException;
import app.io.FileOps;
import app.io.files.FileStream;

/**
 * Custom {@link SeekableStream} implementation which is backed by file on the disk.
 */
public final class FileSource extends SeekableStream {
   private final boolean keepOpen;
   private boolean fileHeld;
   private final String fileName;

   private FileSource(FileStream fileStream, boolean temporary, boolean fileHeld, boolean createdInternally, boolean semiSequential) {
      super(fileStream, true, semiSequential);
      this.keepOpen = false;
      this.fileHeld = false;
      // The path comes from the opened stream, so onDisposed can delete the file by name after the
      // stream is gone.
      this.fileName = fileStream.getPath();
   }

   static FileSource fromPath(String fileLocation, boolean semiSequential) {
      // A null or empty path is rejected before any file is opened.
      if(!StringUtils.isNullOrEmpty(fileLocation)) {
         return new FileSource(FileOps.openWithMode(fileLocation, 3, 3, 3), false, false, true, true);
      } else {
         throw new NullArgumentException("fileLocation");
      }
   }

   /**
    * Deletes the file when required, then disposes this stream instance.
    */
   @Override
   protected final void onDisposed() {
      // Deletion needs both flags. Clearing fileHeld means a repeated disposal does not try to
      // delete the file again.
      if(this.keepOpen && this.fileHeld) {
         FileOps.deleteFile(this.fileName);
         this.fileHeld = false;
      }

      super.onDisposed();
   }
}
