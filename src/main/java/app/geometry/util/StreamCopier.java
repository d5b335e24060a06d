/*
 * Copies the whole of a source stream into a seekable stream in chunks of 1 MiB. Each read starts
 * at the running offset, and a short read throws instead of being retried.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.NullArgumentException;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import xmp.error.XmpEncodingException;

public final class StreamCopier {
    
    public static void copy(Stream srcStream, SeekableStream streamContainer) {
        if (srcStream == null) {
            throw new NullArgumentException("srcStream");
        }
        
        if (streamContainer == null) {
            throw new NullArgumentException("streamContainer");
        }

        long length = srcStream.getLength();
       
        byte[] buffer = new byte[1048576];
       
        srcStream.setPosition(0L);
       
        long copied = 0L;
        
        while (length > 0L) {
            // Example: a 2.5 MiB source is read as 1 MiB, 1 MiB and then 0.5 MiB. A zero-length
            // source writes nothing.
            int bytesToRead = (int)MathOps.minLong(length, 1048576L);
            
            // Seeking before every chunk keeps each read at the offset already copied, even if
            // something else moves the source position.
            srcStream.setPosition(copied);
            int actualRead = srcStream.read(buffer, 0, bytesToRead);
            
            // Any short read, including hitting the end early, stops the copy. The chunks already
            // written stay in the target.
            if (actualRead != bytesToRead) {
                throw new XmpEncodingException(StringUtils2.formatMessage("Failed to read {0} bytes from stream. Only {1} were read", bytesToRead, actualRead));
            }

            streamContainer.write(buffer, 0, actualRead);
            length -= actualRead;
            copied += actualRead;
        }
    }
}
