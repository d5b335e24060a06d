/*
 * Copies the contents of a seekable source, filled by a subclass through prepare, to an output
 * stream. copyTo creates the source on demand, backed by tempPath when that is set or by memory
 * otherwise, and then copies it from the start. A finally block closes the source, releases the
 * output and deletes any temporary file.
 */
package app.stream;

import app.io4.FileIOException;
import app.io4.FileStream;
import app.io4.MemoryStream;
import app.io4.SeekableStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class SourceCopier {
    private SeekableStream source;
    private String tempPath;
    private OutputStream output;
    
	public SourceCopier(OutputStream outputStream) {
		this.output = outputStream;
	}
	
    public abstract void prepare(SeekableStream seekableStream);    
    public final void copyTo() {
    	if (source == null) {
    		if (tempPath != null) {
    			source = new FileStream(tempPath, 2, 3, 3);	
    		} else { source = new MemoryStream(); }
    	}    	
    	
        try {
            prepare(source);
    		
    		//input stream -> @source
    		//output stream -> @output
			if (source == null) { throw new NullPointerException ("srcStream"); }
			if (output == null) { throw new NullPointerException ("dstStream"); }
			
			// Saves the position, copies from 0 in 64 KiB chunks until read returns 0, then
			// restores it, so the copy covers the whole stream wherever prepare left it.
			long ir_pos = source.getPosition();
			source.setPosition(0L);
			byte[] buf = new byte [65536];
			int len;				
			while ((len = source.read(buf, 0, buf.length)) != 0) {
				try {
					output.write(buf, 0, len); }
				catch (IOException e) {
					// A write IOException is wrapped in FileIOException.
					throw new FileIOException("exception", e);
				}
			}
			source.setPosition(ir_pos);			
        } finally {
        	source.close();
        	// Clearing output means any later call that gets past prepare fails the dstStream
        	// check.
        	output = null;
	        if (tempPath != null) {
	        	File f = new File(tempPath);
	        	if (f.isFile() && f.exists())
	        		f.delete();
	        }
        }
	}
}
